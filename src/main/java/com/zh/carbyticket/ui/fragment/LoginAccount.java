/*
 * Drives the phone-and-password login screen hosted by the Login activity. Clicking login needs
 * the agreement flag (secretVisible), which is set by the icon, by the leading phrase of the
 * agreement text, or by the dialog's agree button. login() then checks the input, posts the
 * encoded password and compares the returned salted hash locally. On a match it stores a UserInfo
 * in MyApplication and calls loadUserInfo, which fills in the profile and either finishes the host
 * or opens AddPhoneNumber. Two debounced text streams keep the login button enabled only while
 * both fields are filled and the password has at least six characters.
 */
package com.zh.carbyticket.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.security.PasswordEncoder;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.LoginResult;
import com.zh.carbyticket.data.entity.Notice;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.data.entity.UserInfoResult;
import com.zh.carbyticket.service.networks.CallBack;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.auth.AddPhoneNumber;
import com.zh.carbyticket.ui.auth.FindPassword;
import com.zh.carbyticket.ui.auth.Login;
import com.zh.carbyticket.ui.widget.ConfirmDialog;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import com.jakewharton.rxbinding.widget.RxTextView;

@SuppressLint("NonConstantResourceId")
public class LoginAccount extends Fragment implements View.OnClickListener {
    private final String TAG = LoginAccount.class.getSimpleName();
    private Activity activity;
    @BindView(R.id.input_name)
    InputPhoneEdit inputName;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.input_password)
    InputPhoneEdit inputPassword;
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    /**
     * Kept in a field so the asynchronous login callback can re-hash and store the exact text that
     * was submitted; it is overwritten on every attempt, including ones rejected by validation.
     */
    private String password;
    @BindView(R.id.secret_icon)
    ImageView secretIcon;
    @BindView(R.id.secret_text)
    TextView secretText;
    /**
     * Agreement-accepted flag: onClick reaches login() directly only while it is true, and
     * updateSecretIcon mirrors it in the icon.
     */
    private boolean secretVisible = false;
    /**
     * Created on first use in showAgreementDialog and reused afterwards, so its spans and button
     * handlers are built only once.
     */
    private ConfirmDialog agreementDialog;

    private void updateSecretIcon() {
        secretIcon.setImageResource(secretVisible ? R.mipmap.secret_icon : R.mipmap.no_secret);
    }

    private void openFindPassword() {
        Intent intent = new Intent(getActivity(), FindPassword.class);
        startActivityForResult(intent, 0);
    }

    /**
     * The blank check runs before the password format check, and both run before any request is
     * sent, so an invalid entry never reaches the network.
     */
    private void login() {
        String phone = inputName.getText();
        password = inputPassword.getText();
        if (StringUtils.isBlank(phone) || StringUtils.isBlank(password)) {
            ToastUtils.showToast(getActivity(), R.string.phone_or_password_cant_be_empty);
            return;
        }
        if (!StringUtils.isValidPassword(password)) {
            ToastUtils.showToast(getActivity(), R.string.invalid_password);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", PasswordEncoder.encode(password));
        NetWorks.login(true, activity.getResources().getString(R.string.login_tip), params, new CallBack<LoginResult>() {
            @Override
            public void onResult(LoginResult response) {
                // A failed response is ignored here, and so is a success whose stored password is
                // null, so the user stays on the screen with no message from this callback.
                if (response.isSucceed()) {
                    String oldPassword = response.getPassword();
                    if (oldPassword == null) {
                        return;
                    }
                    // the salt sits between the first and the last '$' of the stored password
                    String dynamic = oldPassword.substring(oldPassword.indexOf("$") + 1, oldPassword.lastIndexOf("$"));
                    // Salt example: the stored value "x$ab12$hash" gives indexOf 1 and lastIndexOf
                    // 6, so dynamic is "ab12". With no '$' at all, substring(0, -1) throws. Login
                    // counts as successful only when encoding the typed password with that salt
                    // reproduces the stored string exactly.
                    if (oldPassword.equals(PasswordEncoder.encodeWithSalt(dynamic, password))) {
                        // A fresh UserInfo replaces whatever MyApplication held, and saveUserInfo
                        // later mutates this same object in place, so it must exist before
                        // loadUserInfo runs.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setOpenId(response.getOpenId());
                        userInfo.setBindPhone(response.isBindingPhone());
                        userInfo.setPassword(password);
                        userInfo.setLogin(true);
                        MyApplication.getInstance().setUserInfo(userInfo);
                        loadUserInfo(response.getOpenId());
                    } else {
                        ToastUtils.showToast(getActivity(), activity.getResources().getString(R.string.password_or_account_wrong));
                    }
                }
            }
        });
    }

    /**
     * Called with p_register or p_transport; the result goes to showNotice, which opens a page
     * only on success.
     */
    private void showProtocolDetail(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        NetWorks.queryProtocolDetail(true, params, this::showNotice);
    }

    /**
     * Span offsets come from the text itself. The leading phrase is exactly 9 characters (0 to 9),
     * and each bracketed title, brackets included, is 8 characters, hence end = start + 8.
     */
    private void setupAgreementText() {
        String content = "登录即代表您已同意《用户隐私协议》和《软件服务协议》";
        SpannableString spannableString = new SpannableString(content);
        // Tapping the leading phrase flips the agreement flag just as the icon does, so the phrase
        // acts as the checkbox label.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                secretVisible = !secretVisible;
                updateSecretIcon();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState replaces the link colour and underline that
                // ClickableSpan would otherwise draw.
                ds.setColor(getResources().getColor(R.color.color_FFFA2C38));
                ds.setUnderlineText(false);    //去掉下划线
            }
        }, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = spannableString.toString().indexOf("《用户隐私协议》");
        int end = start + 8;
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_FF3399FF)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置部分文字颜色
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showProtocolDetail("p_register");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_FF3399FF));
                ds.setUnderlineText(false);    //去掉下划线
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = spannableString.toString().indexOf("《软件服务协议》");
        end = start + 8;
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_FF3399FF)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置部分文字颜色
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showProtocolDetail("p_transport");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_FF3399FF));
                ds.setUnderlineText(false);    //去掉下划线
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        secretText.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
        // highlight hides the press background it would otherwise paint.
        secretText.setMovementMethod(LinkMovementMethod.getInstance());
        secretText.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void loadUserInfo(String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        NetWorks.getUserInfo(false, params, new CallBack<UserInfoResult>() {
            @Override
            public void onResult(UserInfoResult result) {
                // Only a successful response continues. saveUserInfo merges the profile into the
                // stored UserInfo before the phone check below reads it.
                if (result.isSucceed()) {
                    saveUserInfo(result);
                    UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                    // Both the bind flag and a non-blank phone are needed to finish. If either is
                    // missing, the user goes to AddPhoneNumber with type 1 and the openId, started
                    // with request code 0.
                    if (userInfo.isBindPhone() && !StringUtils.isBlank(userInfo.getPhone())) {
                        userInfo.setLogin(true);
                        MyApplication.getInstance().setUserInfo(userInfo);
                        // The cast requires the host activity to be Login. The null check covers
                        // the case where neither getActivity nor the application's current
                        // activity supplied one.
                        if (activity != null) {
                            ((Login) activity).finishWithResult();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), AddPhoneNumber.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("openId", userInfo.getOpenId());
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
    }

    private void bindListeners() {
        login.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        // In RxJava 1, debounce emits on a computation thread, so observeOn returns to the main
        // thread before the button is touched.
        RxTextView.textChanges(inputPassword.getInput())
                .debounce(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<CharSequence, String>() {
                    @Override
                    public String call(CharSequence s) {
                        // Each stream collapses to "" when the other field is blank, so the button
                        // stays disabled unless both fields hold text.
                        return StringUtils.isBlank(inputName.getText()) ? "" : s.toString();
                    }
                }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Example: with the name filled and the password "12345", the length is 5, so the
                // button gets the outline background and stops taking clicks. A sixth character
                // enables it.
                if (StringUtils.isBlank(s) || s.length() < 6) {
                    login.setBackgroundResource(R.drawable.ff4654_rd100_stroke);
                    login.setClickable(false);
                } else {
                    login.setBackgroundResource(R.drawable.fill_color);
                    login.setClickable(true);
                }
            }
        });
        RxTextView.textChanges(inputName.getInput())
                .debounce(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<CharSequence, String>() {
                    @Override
                    public String call(CharSequence s) {
                        return StringUtils.isBlank(inputPassword.getText()) ? "" : s.toString();
                    }
                }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Here the emitted value is the name, so the six-character rule reads the password
                // field directly.
                if (StringUtils.isBlank(s) || inputPassword.getText().length() < 6) {
                    login.setBackgroundResource(R.drawable.ff4654_rd100_stroke);
                    login.setClickable(false);
                } else {
                    login.setBackgroundResource(R.drawable.fill_color);
                    login.setClickable(true);
                }
            }
        });
        secretIcon.setOnClickListener(view -> toggleSecretVisible(view));
        // Runs only after the bindings exist, because it writes into secretText.
        setupAgreementText();
    }

    /**
     * Failed responses are dropped silently; on success the notice's title and HTML URL are handed
     * to a web page.
     */
    private void showNotice(Notice response) {
        if (response.isSucceed()) {
            IntentUtils.openWebPage(activity, response.getTitle(), response.getHtmlUrl());
        }
    }

    private void toggleSecretVisible(View view) {
        secretVisible = !secretVisible;
        updateSecretIcon();
    }

    private void onDisagreeClick(View view) {
        agreementDialog.dismiss();
    }

    /**
     * Accepting sets the flag rather than toggling it, then logs in straight away.
     */
    private void onAgreeClick(View view) {
        secretVisible = true;
        updateSecretIcon();
        login();
    }

    /**
     * Uses the same offsets as setupAgreementText, located by indexOf in this longer text. Here
     * the leading phrase carries no click span.
     */
    private void showAgreementDialog() {
        if (agreementDialog == null) {
            String content = "进入下一步，请认真阅读并同意《用户隐私协议》和《软件服务协议》";
            SpannableString spannableString = new SpannableString(content);
            int start = spannableString.toString().indexOf("《用户隐私协议》");
            int end = start + 8;
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_FF3399FF)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置部分文字颜色
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    showProtocolDetail("p_register");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.color_FF3399FF));
                    ds.setUnderlineText(false);    //去掉下划线
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = spannableString.toString().indexOf("《软件服务协议》");
            end = start + 8;
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_FF3399FF)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置部分文字颜色
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    showProtocolDetail("p_transport");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.color_FF3399FF));
                    ds.setUnderlineText(false);    //去掉下划线
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementDialog = new ConfirmDialog(activity);
            agreementDialog.setTitleText("");
            agreementDialog.setMessage(spannableString);
            agreementDialog.setMessageMovementMethod(LinkMovementMethod.getInstance());
            // The agree label and handler sit on the negative button, and the disagree ones on the
            // positive button.
            agreementDialog.setNegativeButton("同意并登录", view -> onAgreeClick(view))
                    .setPositiveButton("不同意", view -> onDisagreeClick(view));
        }
        agreementDialog.show();
    }

    public void hideKeyboard() {
        KeyboardUtils.toggleSoftInput(activity, inputName);
        KeyboardUtils.toggleSoftInput(activity, inputPassword);
    }

    @Override
    public void onClick(View view) {
        // The keyboard helper runs for every click before the switch; ids other than the two
        // listed do nothing further.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.login:
                // Without the agreement flag the dialog is shown instead, and its agree button
                // calls login() itself.
                if (secretVisible) {
                    login();
                } else {
                    showAgreementDialog();
                }
                break;
            case R.id.forget_password:
                openFindPassword();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When getActivity is null, the application's current activity is used, so later code that
        // reads activity has a fallback.
        activity = getActivity();
        if (activity == null) {
            activity = MyApplication.getInstance().getCurrentActivity();
        }
        View rootView = inflater.inflate(R.layout.login_account, container, false);
        // Binding must come before bindListeners and restoreInputName, because both dereference
        // the bound views.
        ButterKnife.bind(this, rootView);
        bindListeners();
        restoreInputName();
        return rootView;
    }

    /**
     * Copies profile fields onto the existing UserInfo instead of replacing it, so the openId,
     * password and bind flag set in login() survive. It expects getUserInfo to be non-null.
     */
    protected void saveUserInfo(UserInfoResult response) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        userInfo.setAccessHeadUrl(response.getAccessHeadUrl());
        userInfo.setBirthday(response.getBirthday());
        userInfo.setcServicePhoneTime(response.getcServicePhoneTime());
        userInfo.setEmail(response.getEmail());
        userInfo.setUserName(response.getUserName());
        userInfo.setGender(response.getGender());
        userInfo.setIdNumber(response.getIdNumber());
        userInfo.setMsgLastPublishTime(response.getMsgLastPublishTime());
        userInfo.setPhone(response.getPhone());
        userInfo.setRealName(response.getRealName());
        userInfo.setIdType(response.getIdType());
        MyApplication.getInstance().setUserInfo(userInfo);
    }

    /**
     * Prefills the phone field from the stored user info; nothing happens when none is stored.
     */
    public void restoreInputName() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            inputName.setText(userInfo.getPhone());
        }
    }
}
