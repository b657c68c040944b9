/*
 * Runs phone-based password recovery. The user enters a phone number, requests a reset code and
 * enters the six-digit code, and both are sent to the server; a successful reply gives an open id,
 * which is passed with the phone to ResetPassword. Two debounced text watchers keep the submit
 * button enabled only while a phone is present and the code has at least six characters.
 * Requesting a code disables the code button and starts a per-second countdown on a Handler, and a
 * failed send cuts that countdown short. Result codes 10 or 11 from child screens close this
 * screen and pass the same code back.
 */
package com.zh.carbyticket.ui.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.IntentUtils;
import app.util.KeyboardUtils;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.BaseResult;
import com.zh.carbyticket.data.entity.OpenId;
import com.zh.carbyticket.data.enums.VerificationType;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;
import com.zh.carbyticket.ui.widget.Title;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

@SuppressLint("NonConstantResourceId")
public class FindPassword extends BaseActivity {
    @BindView(R.id.title)
    Title title;
    @BindView(R.id.inputPhone)
    InputPhoneEdit inputPhone;
    @BindView(R.id.inputCode)
    InputPhoneEdit inputCode;
    @BindView(R.id.clickCode)
    TextView clickCode;
    @BindView(R.id.findPassword)
    TextView findPassword;
    @BindView(R.id.findByEmail)
    TextView findByEmail;
    @BindView(R.id.secretLayout)
    LinearLayout secretLayout;

    /**
     * Phone read at the last code request or submit. The later network callbacks use this stored
     * value, not the live field, so edits made after the click don't reach them.
     */
    private String phone;
    private Handler handler;
    private int countdown = 60;
    /**
     * Each run shows the current count, decrements it and schedules itself one second later; at
     * zero it restores 60, removes pending runs and re-enables the button. Trace: the first run
     * shows 60, and after 60 delayed runs the count is 0, so the button unlocks after about 60
     * seconds, having shown 60 down to 1. A count below zero takes the reset branch at once.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if ((countdown > 0)) {
                handler.postDelayed(countdownRunnable, 1000);
                clickCode.setText(countdown + context.getResources().getString(R.string.activity_register_clickCode_secondary));
                countdown--;
            } else {
                countdown = 60;
                handler.removeCallbacks(countdownRunnable);
                clickCode.setText(R.string.activity_register_clickCode_click);
                clickCode.setClickable(true);
                clickCode.setBackgroundResource(R.drawable.shape_text_red_radius8);
            }
        }
    };

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_password);

        ButterKnife.bind(FindPassword.this);

        title.setTitleResWithBackListener(R.string.activity_login_FindPassword_text, this);

        handler = new Handler();

        applyStatusBarColor(R.color.colorPrimary);

        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11 is what FindPasswordByEmail sets when its popup is confirmed; either code is handed
        // on to this screen's own caller before closing.
        if (resultCode == 10 || resultCode == 11) {
            setResult(resultCode, new Intent(this, Login.class));
            KeyboardUtils.toggleSoftInput(this, inputPhone);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the runnable doesn't touch the button after the
        // activity is gone.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.findPassword:
                verifyAndSubmit();
                break;
            case R.id.clickCode:
                sendVerificationCode();
                break;
            case R.id.findByEmail:
                IntentUtils.startActivityForResult(this, FindPasswordByEmail.class, 1, 1);
                break;
            case R.id.back:
                KeyboardUtils.toggleSoftInput(this, inputPhone);
                finish();
                break;
        }
    }

    private void initViews() {
        secretLayout.setVisibility(View.GONE);

        inputPhone.getInput().setHint(context.getResources().getString(R.string.activity_register_inputPhone_hint));

        findPassword.setText(context.getResources().getString(R.string.activity_login_findPassword));
        findByEmail.setVisibility(View.VISIBLE);

        findByEmail.setOnClickListener(this);
        findPassword.setOnClickListener(this);
        clickCode.setOnClickListener(this);

        // Debounce delivers on its own timer scheduler, so observeOn returns to the main thread
        // before the button changes; keystrokes under 50 ms apart collapse into the last value.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(inputPhone.getInput())
                .debounce(50, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateFindButtonByPhone);

        // Here observeOn comes before map because getPhoneOrEmpty reads the phone view, which must
        // happen on the main thread. While the phone is blank, the code text becomes an empty
        // string.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(inputCode.getInput())
                .debounce(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::getPhoneOrEmpty)
                .subscribe(this::updateFindButtonByCode);
    }

    private String getPhoneOrEmpty(CharSequence charSequence) {
        if (StringUtils.isBlank(inputPhone.getText())) {
            return "";
        }
        return charSequence.toString();
    }

    /**
     * Receives the code text, or empty, from the code watcher. Example: "12345" disables the
     * button and "123456" enables it.
     */
    private void updateFindButtonByCode(String phone) {
        if (StringUtils.isBlank(phone) || phone.length() < 6) {
            findPassword.setBackgroundResource(R.drawable.shape_text_bg_radius8);
            findPassword.setClickable(false);
        } else {
            findPassword.setBackgroundResource(R.drawable.shape_text_red_radius8);
            findPassword.setClickable(true);
        }
    }

    private void updateFindButtonByPhone(String phone) {
        if (StringUtils.isBlank(phone) || inputCode.getText().length() < 6) {
            findPassword.setBackgroundResource(R.drawable.shape_text_bg_radius8);
            findPassword.setClickable(false);
        } else {
            findPassword.setBackgroundResource(R.drawable.shape_text_red_radius8);
            findPassword.setClickable(true);
        }
    }

    /**
     * Checks, in order, a blank phone, the phone format, a blank code and a six-digit code,
     * toasting and stopping at the first failure.
     */
    private void verifyAndSubmit() {
        phone = inputPhone.getText();
        if (StringUtils.isBlank(phone)) {
            ToastUtils.showToast(this, R.string.activity_register_input_phone);
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, R.string.activity_register_check_phone_and_input_again);
            return;
        }
        String verificationCode = inputCode.getText();
        if (StringUtils.isBlank(verificationCode)) {
            ToastUtils.showToast(this, R.string.activity_login_null_verification_code);
            return;
        }
        if (!StringUtils.isSixDigitCode(verificationCode)) {
            ToastUtils.showToast(this, R.string.activity_login_input_six_code);
            return;
        }
        requestPhoneFindPassword(verificationCode);
    }

    /**
     * Validates the phone as verifyAndSubmit does, then requests a reset_pwd_code and starts the
     * countdown without waiting for the reply.
     */
    private void sendVerificationCode() {
        phone = inputPhone.getText();
        if (StringUtils.isBlank(phone)) {
            ToastUtils.showToast(this, R.string.activity_register_input_phone);
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, R.string.activity_register_check_phone_and_input_again);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("codeType", "reset_pwd_code");

        NetWorks.getVerificationCode(true, map, this::onCodeSent);

        clickCode.setText(countdown + context.getResources().getString(R.string.activity_register_clickCode_secondary));
        clickCode.setBackgroundResource(R.drawable.shape_text_bg_radius8);
        clickCode.setClickable(false);
        // Front of the queue makes the first tick run ahead of other pending messages.
        handler.postAtFrontOfQueue(countdownRunnable);
    }

    private void onCodeSent(BaseResult baseResult) {
        // status code 2034 is handled like a successful send
        if (baseResult.isSucceedWithOutMsg() || "2034".equals(baseResult.getHead().getStatusCode())) {
            ToastUtils.showToast(context, R.string.send_verification_code_success);
            SharedPrefsUtils.saveLimit(context, phone, VerificationType.PASSWORD_RESET.getValue(), System.currentTimeMillis());
        } else {
            // A negative count makes the next run restore 60, remove the tick still waiting and
            // re-enable the button immediately.
            countdown = -1;
            handler.postAtFrontOfQueue(countdownRunnable);
            ToastUtils.showToast(context, baseResult.getStatusMessage());
        }
    }

    private void requestPhoneFindPassword(String verificationCode) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verificationCode", verificationCode);

        NetWorks.phoneFindPassword(true, context.getResources().getString(R.string.wait_while_loading), map, this::navigateToReset);
    }

    /**
     * Only a successful reply opens ResetPassword; its result comes back through onActivityResult.
     */
    private void navigateToReset(OpenId openId) {
        if (openId.isSucceed()) {
            Intent intent = new Intent(context, ResetPassword.class);
            intent.putExtra("openId", openId.getOpenId());
            intent.putExtra("phone", phone);
            startActivityForResult(intent, 0);
        }
    }
}
