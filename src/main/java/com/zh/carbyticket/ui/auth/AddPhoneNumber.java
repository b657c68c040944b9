/*
 * Binds a phone number, proven by a six-digit SMS code, to an account identified by an open id.
 * Requesting a code starts a 60-second Handler countdown on the code button. A failed request or
 * an in-app SMS broadcast cuts that countdown short. Two debounced text streams enable the
 * next-step button only while both fields look complete. Submitting sends the binding, then either
 * opens AddPassword when the account has no password or reloads the user info. A result code 10,
 * from this screen or from AddPassword, finishes it with that same code.
 */
package com.zh.carbyticket.ui.auth;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.SharedPrefsUtils;
import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.BaseResult;
import com.zh.carbyticket.data.entity.LoginThird;
import com.zh.carbyticket.data.entity.OpenId;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.data.entity.UserInfoResult;
import com.zh.carbyticket.data.enums.VerificationType;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;
import com.zh.carbyticket.ui.widget.Title;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import com.jakewharton.rxbinding.widget.RxTextView;

/**
 * Suppresses the lint warning about switching on resource ids, which onClick does.
 */
@SuppressLint("NonConstantResourceId")
public class AddPhoneNumber extends BaseActivity{

    @BindView(R.id.title) Title title;
    /**
     * Despite its name, this field holds the phone number; every check and request reads it as the
     * phone.
     */
    @BindView(R.id.input_name) InputPhoneEdit inputName;
    @BindView(R.id.input_code) InputPhoneEdit inputCode;
    @BindView(R.id.click_code) TextView clickCode;
    @BindView(R.id.login) TextView login; // 登录按钮
    @BindView(R.id.secret_icon) ImageView secretIcon;
    @BindView(R.id.secret_text) TextView secretText;
    @BindView(R.id.secret_layout) LinearLayout secretLayout;

    private Handler handler;
    /**
     * Seconds left before another code can be requested: 60 when idle, decremented by
     * countdownTask, and set to -1 to make the next run stop the timer.
     */
    private int countdown = 60;
    /**
     * Read from the "type" extra, with -1 when absent. The value 1 means openId came straight from
     * the intent and is sent as "openId". Any other value means it came from a LoginThird and is
     * sent as "userId".
     */
    private int loginType;// 登录类型标识
    /**
     * Channel taken from the LoginThird; stays null when loginType is 1.
     */
    private String loginChannel;
    private String openId;
    /**
     * Set by submitPhoneBinding and read later by onPhoneBindingResult, so it carries the
     * submitted number across the network call.
     */
    private String phone;

    private SmsReceiver smsReceiver;//短信接收监听者

    @Override protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_phone_number);
        ButterKnife.bind(this);
        // Assigned before anything that reads context, including countdownTask and the network
        // callbacks.
        context = this;
        title.setTitleResWithBackListener(R.string.perfect_phone_number, this);
        // Created on the main thread, so countdownTask runs there and may update clickCode.
        handler = new Handler();

        Intent intent = getIntent();
        loginType = intent.getIntExtra("type", -1);

        // Any type other than 1, including the default -1, expects a LoginThird under "third".
        if (loginType == 1) {
            openId = getIntent().getStringExtra("openId");
        } else {
            LoginThird third = (LoginThird) intent.getSerializableExtra("third");
            openId = third.getOpenId();
            loginChannel = third.getChannel();
        }

        applyStatusBarColor(R.color.auth_status_bar);
        // The receiver registered here is unregistered in onDestroy.
        registerSmsReceiver();//注册短信接收监听者
        setupListeners();
    }

    // 倒计时任务
    Runnable countdownTask = new Runnable() {
        // While countdown is positive, each run shows the count, schedules itself one second later
        // and decrements. Otherwise it restores the button and resets to 60. Starting from 60, the
        // label reads 60, then 59, down to 1, and the 61st run, about 60 seconds in, re-enables
        // the button.
        @Override public void run() {
            if (countdown > 0) {
                handler.postDelayed(this, 1000);
                clickCode.setText(countdown + context.getResources().getString(R.string.id_code_send));
                clickCode.setBackgroundResource(R.drawable.common_button_dissable);// 设置按钮不可用的背景
                countdown--;
            } else {
                countdown = 60;
                // Drops any still-pending delayed run, which matters when the task was posted
                // early with countdown at -1 to stop the timer.
                handler.removeCallbacks(countdownTask);
                clickCode.setText(R.string.id_code_get);
                clickCode.setBackgroundResource(R.drawable.regist_code_bg);
                clickCode.setClickable(true);
            }
        }
    };

    // 发送验证码
    protected void sendVerificationCode(final String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // This codeType value differs from the change-phone screen's change_phone_code.
        map.put("codeType", "complete_phone_code");
        NetWorks.getVerificationCode(true, map, baseResult -> onVerificationCodeResult(phone, baseResult));

        // The countdown starts at once, without waiting for the reply; onVerificationCodeResult
        // cuts it short on failure.
        clickCode.setText(countdown + context.getResources().getString(R.string.id_code_send));
        clickCode.setBackgroundResource(R.drawable.common_button_dissable);// 设置按钮不可用的背景
        clickCode.setClickable(false);
        // Posting at the front makes the first tick run ahead of other queued messages.
        handler.postAtFrontOfQueue(countdownTask);
    }

    private void onClickCode() {
        String phone = inputName.getText(); // 输入的号码
        // A blank number shows phone_not_null, a failed isPhoneNumber check shows
        // phone_format_error, and only a valid number reaches sendVerificationCode.
        int msg = R.string.phone_not_null;
        if (StringUtils.isBlank(phone)) { // 号码不能为空
            ToastUtils.showToast(this, msg);
        } else if (StringUtils.isPhoneNumber(phone)) {
            sendVerificationCode(phone);
        } else {
            msg = R.string.phone_format_error;
            ToastUtils.showToast(this, msg);
        }
    }

    // 注册监听短信广播
    private void registerSmsReceiver() {
        smsReceiver = new SmsReceiver();// 注册监听短信广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aedu.vi.ui.REVICE_SMS");
        // RECEIVER_NOT_EXPORTED limits deliveries to broadcasts from this app or the system.
        ContextCompat.registerReceiver(this, smsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    // 验证码接口返回
    private void onVerificationCodeResult(final String phone, final BaseResult baseResult) {
        // Status code "2034" is handled exactly like success: toast, record the send time and keep
        // the countdown running.
        if (baseResult.isSucceedWithOutMsg() || "2034".equals(baseResult.getHead().getStatusCode())) { // 正常获取验证码，或状态码为2034
            ToastUtils.showToast(context, R.string.toast_verification_code_sended);
            // 保存验证码获取限制
            SharedPrefsUtils.saveLimit(context, phone, VerificationType.ADD_PHONE.getValue(), System.currentTimeMillis());
        } else {
            // Setting -1 sends the next countdownTask run into its reset branch, which re-enables
            // the button at once so the user can retry.
            countdown = -1;
            handler.postAtFrontOfQueue(countdownTask);
            ToastUtils.showToast(context, baseResult.getStatusMessage());
        }
    }

    private void setupListeners() {
        // The shared layout's secret row is hidden on this screen.
        secretLayout.setVisibility(View.GONE);
        clickCode.setOnClickListener(this);
        login.setOnClickListener(this);
        // The layout's login button is relabelled here and serves as the next-step button.
        login.setText(getResources().getString(R.string.id_next_step));

        // 设置号码输入框输入监听
        RxTextView.textChanges(inputName.getInput())
                .debounce(50, TimeUnit.MILLISECONDS)
                .map(new Func1<CharSequence, String>() {
                    @Override public String call(CharSequence charSequence) {
                        return charSequence.toString();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateLoginButtonByPhone);
        // 设置验证码输入框输入监听
        RxTextView.textChanges(inputCode.getInput())
                .debounce(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::filterCode)
                .subscribe(this::updateLoginButtonByCode);
    }

    // 绑定手机号
    private void submitPhoneBinding() {
        // Checks stop at the first failure, in this order: blank phone, bad phone format, blank
        // code, length other than 6, then isSixDigitCode.
        phone = inputName.getText(); // 输入的号码
        String code = inputCode.getText(); // 验证码

        int msg = R.string.phone_not_null;
        if (StringUtils.isBlank(phone)) { // 号码不能为空
            ToastUtils.showToast(this, msg);
        } else if (!StringUtils.isPhoneNumber(phone)) { // 验证手机号码格式
            msg = R.string.phone_format_error;
            ToastUtils.showToast(this, msg);
        } else if (StringUtils.isBlank(code)) { // 验证码不能为空
            ToastUtils.showToast(this, R.string.toast_send_code_null_hint);
        } else if (code.length() != 6) {
            ToastUtils.showToast(this, R.string.hint_count_code);// 验证码有效长度不等于6位
        } else if (!StringUtils.isSixDigitCode(code)) { // 验证码格式校验
            ToastUtils.showToast(this, R.string.hint_incorrect_code);
        } else {
            // 完善手机号
            Map<String, String> map = new HashMap<>();
            // The same openId field is sent under "openId" for type 1 and under "userId"
            // otherwise.
            map.put(loginType == 1 ? "openId" : "userId", openId);
            map.put("phone", phone);
            map.put("verificationCode", code);
            map.put("channel", "Android");
            map.put("loginChannel", loginChannel);
            // The lambda parameter openId is the OpenId reply and shadows the String field of the
            // same name.
            NetWorks.perfectPhone(true, map, openId -> onPhoneBindingResult(openId));
        }
    }

    // 完善手机号接口返回回调处理
    private void onPhoneBindingResult(OpenId openId) {
        // Only a successful reply is acted on. The application's UserInfo takes the returned open
        // id and the submitted phone. A blank password then leads to AddPassword, whose result is
        // handled in onActivityResult; otherwise the user info is reloaded.
        if (openId.isSucceed()) {
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            userInfo.setOpenId(openId.getOpenId());
            userInfo.setPhone(phone);
            MyApplication.getInstance().setUserInfo(userInfo);
            if (StringUtils.isBlank(userInfo.getPassword())) {
                Intent intent = new Intent(context, AddPassword.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 0);
            } else {
                fetchUserInfo();
            }
        }
    }

    // 获取用户信息
    private void fetchUserInfo() {
        Map<String, String> map = new HashMap<>();
        // Relies on the open id just stored by onPhoneBindingResult, so it must run after that
        // update.
        map.put("openId", MyApplication.getInstance().getUserInfo().getOpenId());
        NetWorks.getUserInfo(true, map, userInfoResult -> onUserInfoResult(userInfoResult));
    }

    // 获取用户信息回调
    private void onUserInfoResult(final UserInfoResult userInfoResult) {
        if (userInfoResult.isSucceed()) {
            saveUserInfo(userInfoResult);
            // The login flag is set on the UserInfo read back after saveUserInfo, not on the reply
            // itself.
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            userInfo.setLogin(true);
            MyApplication.getInstance().setUserInfo(userInfo);
            returnToLogin();
        }
    }

    private void returnToLogin() {
        // Code 10 is the one onActivityResult watches for from AddPassword, so the caller gets the
        // same code from either path; the intent names Login as its component.
        setResult(10,new Intent(this, Login.class));
        KeyboardUtils.toggleSoftInput(this, inputName);
        finish();
    }

    /**
     * Fills the code from the "sms" extra, stops the countdown and sets it back to 60 for the next
     * send.
     */
    private class SmsReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("sms")) {
                inputCode.setText(intent.getStringExtra("sms"));
                // The pending tick is removed before the reset so it cannot overwrite the restored
                // label.
                handler.removeCallbacks(countdownTask);
                countdown = 60;
                clickCode.setText(R.string.id_code_get);
                clickCode.setBackgroundResource(R.drawable.regist_code_bg);
                clickCode.setClickable(true);
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10 closes this screen; any other result from AddPassword leaves it
        // open.
        if (resultCode == 10) {
            returnToLogin();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override protected void onDestroy() {
        // Unregistering and removing the pending tick keep the receiver and countdown from
        // touching views after the activity is gone.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    @Override public void onClick(View v) {
        // This activity listens to clickCode, login and the Title set up in initContent; other ids
        // do nothing, and super.onClick is not called.
        switch (v.getId()) {
            case R.id.click_code:
                onClickCode();
                break;
            case R.id.login:
                submitPhoneBinding();
                break;
            case R.id.back:
                KeyboardUtils.toggleSoftInput(this, inputName);
                finish();
                break;
        }
    }

    private void updateLoginButtonByPhone(String text) { // 号码改变
        // Example: a non-blank phone with a five-character code disables the button; typing a
        // sixth character enables it.
        boolean enable = !StringUtils.isBlank(text) && inputCode.getText().length() >= 6;
        login.setBackgroundResource(enable ? R.drawable.regist_code_bg : R.drawable.common_button_dissable);
        login.setClickable(enable);
    }

    private String filterCode(CharSequence charSequence) { // 验证码改变
        // A blank phone field maps any code to "", which updateLoginButtonByCode treats as
        // disabled.
        return StringUtils.isBlank(inputName.getText()) ? "" : charSequence.toString();
    }

    private void updateLoginButtonByCode(String text) { // 过滤后的验证码
        // At least six characters enables the button, so a longer code still does;
        // submitPhoneBinding rejects it later with hint_count_code.
        boolean enable = !StringUtils.isBlank(text) && text.length() >= 6;
        login.setBackgroundResource(enable ? R.drawable.regist_code_bg : R.drawable.common_button_dissable);
        login.setClickable(enable);
    }
}
