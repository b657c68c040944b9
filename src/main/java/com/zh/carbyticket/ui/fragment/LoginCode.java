/*
 * Runs the phone-plus-code login screen. requestVerificationCode checks the phone, sends the code
 * request and starts a one-second countdown on the code button; onVerificationCodeResult either
 * saves a timestamp or ends the countdown at once. Text watchers enable the login button once a
 * phone is present and the code has at least six characters. A tap then goes through the agreement
 * check to dynamicLogin, whose response runs onOpenIdResult, fetchUserInfo, handleUserInfo and
 * saveUserInfo in that order. The agreed flag, phone, openId and countdownSeconds are shared
 * across these steps and callbacks.
 */
package com.zh.carbyticket.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.IntentUtils;
import app.util.SharedPrefsUtils;
import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.BaseResult;
import com.zh.carbyticket.data.entity.Notice;
import com.zh.carbyticket.data.entity.OpenId;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.data.entity.UserInfoResult;
import com.zh.carbyticket.data.enums.VerificationType;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.auth.Login;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;
import com.zh.carbyticket.ui.widget.ConfirmDialog;
import com.zh.carbyticket.ui.widget.popup.ConfirmPopup;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import com.jakewharton.rxbinding.widget.RxTextView;

/**
 * @Describe 验证码登录
 */

@SuppressLint("NonConstantResourceId")
public class LoginCode extends Fragment implements View.OnClickListener {

	/**
	 * These view fields are filled when ButterKnife.bind runs in onCreateView and are cleared by
	 * the binding's unbind, so they are null before binding.
	 */
	@BindView(R.id.input_name)
	InputPhoneEdit inputName;
	@BindView(R.id.input_code)
	InputPhoneEdit inputCode;
	@BindView(R.id.click_code)
	TextView clickCode;
	@BindView(R.id.login)
	TextView login;
	@BindView(R.id.secret_icon)
	ImageView secretIcon;//同意协议
	@BindView(R.id.secret_text)
	TextView secretText;//展示协议内容

	private Activity activity;
	private ConfirmPopup newRegisterPopup = null;
	/**
	 * Flipped by the icon and by the leading words of the agreement text, and forced true by the
	 * dialog's agree button; onClick checks it before any login.
	 */
	private boolean agreed = false;//是否同意协议
	/**
	 * Overwritten by both requestVerificationCode and dynamicLogin; the saved request time is
	 * keyed by this value.
	 */
	private String phone;//手机号
	/**
	 * Assigned only on a successful login response, before fetchUserInfo is called, so
	 * handleUserInfo can read its isNewRegister value.
	 */
	private OpenId openId;//用户c端唯一编号
	private ConfirmDialog agreementDialog;//提示的对话框

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Runs on every click, before the id is matched.
		hideKeyboard();
		if (id == R.id.login) {//登录
			if (agreed) {//同意协议
				dynamicLogin();
			} else {//弹出协议确认框
				showAgreementDialog();
			}
		} else if (id == R.id.click_code) {//请求验证码
			requestVerificationCode();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The activity is used for toasts, resources, dialogs and the final cast to Login; it
		// falls back to the application's current activity when none is attached.
		this.activity = getActivity();
		if (null == activity) {
			this.activity = MyApplication.getInstance().getCurrentActivity();
		}
		View view = inflater.inflate(R.layout.fragment_login_code, container, false);
		// ButterKnife finds LoginCode_ViewBinding for this class, which fills the annotated
		// fields; bindListeners must come after this because it uses those views.
		ButterKnife.bind(this, view);

		bindListeners();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Drops any pending countdown tick so it cannot touch this view after it is gone, and
		// resets the counter so the next view starts again at 60.
		handler.removeCallbacks(countdownTask);
		countdownSeconds = 60;
		super.onDestroyView();
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		KeyboardUtils.toggleSoftInput(activity, inputName);
		KeyboardUtils.toggleSoftInput(activity, inputCode);
	}

	//验证码请求结果回调
	private void onVerificationCodeResult(BaseResult rsp) {
		// A success, or the status code "2034", shows the success toast and records the time. Any
		// other result sets the counter to -1 and posts the task at the front of the queue, so its
		// next run takes the reset branch and makes the button usable at once.
		if (rsp.isSucceedWithOutMsg() || "2034".equals(rsp.getHead().getStatusCode())) {
			ToastUtils.showToast(activity, R.string.toast_msg_success);
			//纪录验证的时间
			SharedPrefsUtils.saveLimit(getActivity(), phone, VerificationType.LOGIN_DYNAMIC.getValue(), System.currentTimeMillis());
		} else {
			countdownSeconds = -1;
			handler.postAtFrontOfQueue(countdownTask);
		}
	}

	//请求验证的倒计时
	private int countdownSeconds = 60;//60秒;
	/**
	 * A Handler made with no arguments uses the Looper of the thread that builds the fragment, so
	 * the ticks run there.
	 */
	private Handler handler = new Handler();
	Runnable countdownTask = new Runnable() {

		@SuppressLint("SetTextI18n")
		@Override
		public void run() {
			// Each tick queues the next one 1000 ms later, shows the current count, then
			// decrements it. Starting from 60, the button shows 60 down to 1, and the tick that
			// finds 0 restores it.
			if (countdownSeconds > 0) {
				handler.postDelayed(countdownTask, 1000);//间隔1000毫秒
				clickCode.setText(countdownSeconds + activity.getResources().getString(R.string.count_down));
				countdownSeconds--;
			} else {
				// Resets the counter for the next request, removes any queued tick, and restores
				// the label, clickability and background.
				countdownSeconds = 60;
				handler.removeCallbacks(countdownTask);
				clickCode.setText(R.string.get_verification_code);
				clickCode.setClickable(true);
				clickCode.setBackgroundResource(R.mipmap.my_app_defaul_bt);
			}
		}
	};

	//用户登录
	private void dynamicLogin() {
		// The checks run in order: blank phone, phone format, blank code, six-digit code. The
		// first failure shows its toast and returns, so no request is sent.
		phone = inputName.getText();
		if (StringUtils.isBlank(phone)) {
			ToastUtils.showToast(activity, R.string.release_msg_input_phone_hint);
			return;
		}
		if (!StringUtils.isPhoneNumber(phone)) {
			ToastUtils.showToast(activity, R.string.phone_error_hint);
			return;
		}

		String code = inputCode.getText();
		if (StringUtils.isBlank(code)) {
			ToastUtils.showToast(activity, R.string.verification_code_hint);
			return;
		}
		if (!StringUtils.isSixDigitCode(code)) {
			ToastUtils.showToast(activity, R.string.verification_code_error_hint);
			return;
		}

		Map<String, String> param = new HashMap<>();
		param.put("phone", phone);
		param.put("vrificationCode", code);
		// The response is handed to onOpenIdResult.
		NetWorks.dynamicLogin(true, activity.getResources().getString(R.string.net_msg_logining), param, (OpenId rsp) -> onOpenIdResult(rsp));
	}

	/**
	 * 查询协议详情并展示HTML
	 */
	private void openProtocol(String code) {
		// The code chooses the document; a successful reply opens its page through showNoticeHtml.
		Map<String, String> param = new HashMap<>();
		param.put("code", code);
		NetWorks.queryProtocolDetail(true, param, (Notice rsp) -> {
			showNoticeHtml(rsp);
		});
	}

	private void initAgreementText() {
		SpannableString ss = new SpannableString("登录即代表您已同意《用户隐私协议》和《软件服务协议》");

		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				agreed = !agreed;
				updateSecretIcon();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.gray_g1));
				ds.setUnderlineText(false);
			}
		};

		int start, end;
		// Covers the first nine characters of the text; tapping them flips the agreement like the
		// icon does, and they are drawn in gray with no underline.
		ss.setSpan(clickableSpan, 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The end is start + 8 because the bracketed title, brackets included, is eight characters
		// long. The title gets a colour span plus a clickable span that opens "p_register".
		start = ss.toString().indexOf("《用户隐私协议》");
		end = start + 8;
		ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ss.setSpan(new ClickableSpan() {

			@Override public void onClick(View widget) {
				openProtocol("p_register");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.colorPrimary));
				ds.setUnderlineText(false);
			}
		}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Same as above for the second title, which opens "p_transport".
		start = ss.toString().indexOf("《软件服务协议》");
		end = start + 8;
		ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ss.setSpan(new ClickableSpan() {

			@Override public void onClick(View widget) {
				openProtocol("p_transport");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.colorPrimary));
				ds.setUnderlineText(false);
			}
		}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		secretText.setText(ss);
		// The ClickableSpans only receive taps with LinkMovementMethod set; the transparent
		// highlight keeps the tapped range from being tinted.
		secretText.setMovementMethod(LinkMovementMethod.getInstance());
		secretText.setHighlightColor(getResources().getColor(android.R.color.transparent));
	}

	private void fetchUserInfo(String openId) {
		Map<String, String> param = new HashMap<>();
		param.put("openId", openId);
		NetWorks.getUserInfo(true, param, (UserInfoResult rsp) -> handleUserInfo(rsp));
	}

	private void handleUserInfo(UserInfoResult rsp) {
		// On failure nothing changes, so the stored UserInfo still holds only the openId and is
		// not marked as logged in.
		if (rsp.isSucceed()) {
			saveUserInfo(rsp);
			UserInfo userInfo = MyApplication.getInstance().getUserInfo();
			userInfo.setLogin(true);
			MyApplication.getInstance().setUserInfo(userInfo);

			// An isNewRegister of "0" finishes the Login activity at once. Any other value shows
			// the registration popup first, which finishes the activity when confirmed. Either
			// path needs the fragment to be hosted by Login.
			if ("0".equals(openId.getIsNewRegister())) {//非新注册用户
				((Login) activity).finishWithResult();
			} else {
				showNewRegisterPopup(rsp.getPhone());
			}
		}
	}

	private void bindListeners() {
		login.setOnClickListener(this);
		clickCode.setOnClickListener(this);

		// Phone edits are debounced by 50 ms, which delivers them off the main thread. observeOn
		// brings them back before any view is touched. The first value is emitted on subscribe, so
		// the button state is set at start.
		RxTextView.textChanges(inputName.getInput())
				.debounce(50, TimeUnit.MILLISECONDS)
				.map(CharSequence::toString)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((String text) -> updateLoginButtonState(text));

		// Here observeOn comes before map, so filterCodeText reads the phone field on the main
		// thread. A blank phone turns the code into "", which keeps the button disabled.
		RxTextView.textChanges(inputCode.getInput())
				.debounce(50, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.map((CharSequence text) -> filterCodeText(text))
				.subscribe((String text) -> updateLoginButtonByCode(text));

		secretIcon.setOnClickListener((View v) -> toggleSecretVisibility(v));
		initAgreementText();
	}

	private void updateLoginButtonState(String nameText) {
		// Enabled only when the phone is not blank and the code has at least six characters. For
		// example, a code of "12345" disables the button, and setClickable(false) stops taps from
		// reaching onClick.
		if (StringUtils.isBlank(nameText) || StringUtils.isBlank(inputCode.getText()) || inputCode.getText().length() < 6) {// 验证码不足6位时禁用按钮
			login.setBackgroundResource(R.mipmap.my_app_default_bt);
			login.setClickable(false);
		} else {
			login.setBackgroundResource(R.mipmap.my_app_defaul_bt);
			login.setClickable(true);
		}
	}

	private String filterCodeText(CharSequence text) {
		// Lets the code watcher also require a phone, mirroring the code check in
		// updateLoginButtonState.
		if (StringUtils.isBlank(inputName.getText())) {
			return "";
		} else {
			return text.toString();
		}
	}

	private void updateLoginButtonByCode(String codeText) {
		if (StringUtils.isBlank(codeText) || codeText.length() < 6) {
			login.setBackgroundResource(R.mipmap.my_app_default_bt);
			login.setClickable(false);
		} else {
			login.setBackgroundResource(R.mipmap.my_app_defaul_bt);
			login.setClickable(true);
		}
	}

	private void toggleSecretVisibility(View v) {
		agreed = !agreed;
		updateSecretIcon();
	}

	private void dismissAgreementDialog(View v) {
		// Only closes the dialog; agreed stays false.
		agreementDialog.dismiss();
	}

	private void agreeAndLogin(View v) {
		// Marks the agreement before dynamicLogin, so the same validation runs as for a normal
		// login tap.
		agreed = true;
		updateSecretIcon();
		dynamicLogin();
	}

	/**
	 * 当未同意协议时，如果点击登录按钮，会出现确认对话框
	 */
	private void showAgreementDialog() {
		// Built once and reused. Its message carries the same two clickable titles as the screen's
		// agreement text. "同意并登录" is wired to the negative button and "不同意" to the positive one.
		if (null == agreementDialog) {
			SpannableString spannableString = new SpannableString("进入下一步，请认真阅读并同意《用户隐私协议》和《软件服务协议》");
			int start, end;
			start = spannableString.toString().indexOf("《用户隐私协议》");
			end = start + 8;
			spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					openProtocol("p_register");
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(getResources().getColor(R.color.colorPrimary));
					ds.setUnderlineText(false);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			start = spannableString.toString().indexOf("《软件服务协议》");
			end = start + 8;
			spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					openProtocol("p_transport");
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(getResources().getColor(R.color.colorPrimary));
					ds.setUnderlineText(false);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			agreementDialog = new ConfirmDialog(activity);
			agreementDialog.setTitleText("");
			agreementDialog.setMessage(spannableString);
			agreementDialog.setMessageMovementMethod(LinkMovementMethod.getInstance());
			agreementDialog.setNegativeButton("同意并登录", this::agreeAndLogin)
					.setPositiveButton("不同意", this::dismissAgreementDialog);
		}

		agreementDialog.show();
	}

	/**
	 * 当新注册用户登录(动态验证码登录)成功后，显示新用户注册成功的提示框
	 */
	private void showNewRegisterPopup(String phone) {
		// Inflated on every call to serve as the anchor for showAtLocation.
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null);
		if (null == newRegisterPopup) {
			// The message is the success string plus the last six characters of the phone; for
			// 13812345678 that is "345678". The popup and its message are built only on the first
			// call.
			newRegisterPopup = new ConfirmPopup(activity,
					rootView,
					getString(R.string.registered_successfully) + phone.substring(phone.length() - 6, phone.length()),
					-1,
					-1,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Confirming closes the popup and finishes the Login activity with its
							// result.
							newRegisterPopup.dismiss();
							((Login) activity).finishWithResult();
						}

					});
		}
		// A call while the popup is showing closes it instead of showing it again.
		if (newRegisterPopup.isShowing()) {
			newRegisterPopup.dismiss();
		} else {
			newRegisterPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 更新同意协议图标
	 */
	private void updateSecretIcon() {
		if (agreed) {
			secretIcon.setImageResource(R.mipmap.login_fixed);
		} else {
			secretIcon.setImageResource(R.mipmap.login_fix);
		}
	}

	/**
	 * 请求验证码
	 */
	@SuppressLint("SetTextI18n")
	private void requestVerificationCode() {
		// Uses the same phone checks as dynamicLogin. The countdown starts right after the request
		// is sent, without waiting for the reply. The result callback can cut it short.
		phone = inputName.getText();
		if (StringUtils.isBlank(phone)) {
			ToastUtils.showToast(activity, R.string.release_msg_input_phone_hint);
			return;
		}
		if (!StringUtils.isPhoneNumber(phone)) {
			ToastUtils.showToast(activity, R.string.phone_error_hint);
			return;
		}
		Map<String, String> param = new HashMap<>();
		param.put("phone", phone);
		param.put("codeType", "dynamic_login_code");
		NetWorks.getVerificationCode(true, param, (BaseResult rsp) -> onVerificationCodeResult(rsp));
		// Shows 60 immediately; the first tick, run from the front of the queue, shows 60 again
		// and then starts decrementing.
		clickCode.setText(countdownSeconds + activity.getResources().getString(R.string.count_down));
		clickCode.setClickable(false);
		clickCode.setBackgroundResource(R.mipmap.my_app_default_bt);
		handler.postAtFrontOfQueue(countdownTask);
	}

	//登录
	private void onOpenIdResult(OpenId id) {
		// A failed response leaves everything as it was.
		if (id.isSucceed()) {
			this.openId = id;

			//更新userInfo
			UserInfo userInfo = new UserInfo();
			userInfo.setOpenId(openId.getOpenId());
			MyApplication.getInstance().setUserInfo(userInfo);

			fetchUserInfo(openId.getOpenId());
		}
	}

	//显示HTML
	private void showNoticeHtml(Notice rsp) {
		// The page opens only on success; otherwise nothing happens.
		if (rsp.isSucceed()) {
			IntentUtils.openWebPage(activity, rsp.getTitle(), rsp.getHtmlUrl());
		}
	}

	protected void saveUserInfo(UserInfoResult rsp) {
		// Depends on the UserInfo stored by onOpenIdResult. The profile fields from the response
		// are copied onto it, and it is stored back.
		UserInfo userInfo = MyApplication.getInstance().getUserInfo();
		userInfo.setAccessHeadUrl(rsp.getAccessHeadUrl());
		userInfo.setBirthday(rsp.getBirthday());
		userInfo.setcServicePhoneTime(rsp.getcServicePhoneTime());
		userInfo.setEmail(rsp.getEmail());
		userInfo.setUserName(rsp.getUserName());
		userInfo.setGender(rsp.getGender());
		userInfo.setIdNumber(rsp.getIdNumber());
		userInfo.setMsgLastPublishTime(rsp.getMsgLastPublishTime());
		userInfo.setPhone(rsp.getPhone());
		userInfo.setRealName(rsp.getRealName());
		userInfo.setIdType(rsp.getIdType());
		MyApplication.getInstance().setUserInfo(userInfo);
	}

}
