/*
 * Runs the phone-number sign-up screen: the user enters a number, requests an SMS code, accepts
 * the agreements and submits the number and code to the server. Two debounced text streams keep
 * the submit button enabled only while a number is present and the code has at least six
 * characters. Requesting a code starts countdownTask on the shared handler. An SMS broadcast or a
 * failed request can cut that countdown short. A successful registration stores the returned open
 * id with the phone in the application user info and opens AddPassword; that screen's result code
 * 10 closes this screen too.
 */
package com.zh.carbyticket.ui.auth;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.RxTextView;

import app.util.IntentUtils;
import app.util.KeyboardUtils;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.BaseResult;
import com.zh.carbyticket.data.entity.Notice;
import com.zh.carbyticket.data.entity.OpenId;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.data.enums.VerificationType;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.widget.ConfirmDialog;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;
import com.zh.carbyticket.ui.widget.Title;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

@SuppressLint("NonConstantResourceId")
public class Register extends BaseActivity {

    /**
     * Last phone number read by submitRegister or requestVerificationCode.
     * onVerificationCodeResult saves the send limit under this value, so it is set before a code
     * request goes out.
     */
    private String phone;
    /**
     * Seconds left on the resend button. It is 60 when idle, and setting it to -1 makes the next
     * countdownTask run take its reset branch.
     */
    private int countdownSeconds = 60;
    /**
     * Created in initContent on the main thread. countdownTask posts itself here, so its view
     * updates run on that thread.
     */
    private Handler handler;
    /**
     * Built by showProtocolDialog the first time it is needed and reused on later taps.
     */
    private ConfirmDialog protocolDialog;
    /**
     * Agreement state. The icon and the leading words of the agreement text flip it, and the
     * dialog's agree button forces it to true. onClick submits only while it is true.
     */
    private boolean agreed = false;
    /**
     * Held so that onDestroy can unregister it exactly once.
     */
    private SmsReceiver smsReceiver;

    @BindView(R.id.title)
    Title title;
    @BindView(R.id.input_name)
    InputPhoneEdit inputName;
    @BindView(R.id.input_code)
    InputPhoneEdit inputCode;
    @BindView(R.id.click_code)
    TextView clickCode;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.secret_icon)
    ImageView secretIcon;
    @BindView(R.id.secret_text)
    TextView secretText;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView because the bound views are looked up in the
        // inflated layout, and every later step here uses them.
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        handler = new Handler();
        title.setTitleResWithBackListener(R.string.register, this);
        applyStatusBarColor(R.color.brand_blue);
        // The receiver is registered as not exported, so other apps cannot deliver to it. It is
        // unregistered in onDestroy.
        registerSmsReceiver();
        bindListeners();
    }

    private void registerSmsReceiver() {
        smsReceiver = new SmsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aedu.vi.ui.REVICE_SMS");
        ContextCompat.registerReceiver(this, smsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void bindListeners() {
        // This plain text is replaced by the spanned version at the end of setupProtocolText.
        secretText.setText("注册即代表您已同意");
        register.setText(R.string.register);
        // Both buttons go to onClick, which tells them apart by view id.
        register.setOnClickListener(this);
        clickCode.setOnClickListener(this);

        // The submit button is enabled only when the debounced phone text is non-blank and the
        // code field already holds six or more characters. In RxJava 1, debounce emits off the
        // main thread, so observeOn must come before any view change.
        RxTextView.textChanges(inputName.getInput())
                .debounce(50, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPhoneChanged);

        // Here observeOn comes before the map, so textIfNameFilled reads the phone field on the
        // main thread. A blank phone turns any code into an empty string, for example 123456
        // becomes "", and the button is disabled.
        RxTextView.textChanges(inputCode.getInput())
                .debounce(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::textIfNameFilled)
                .subscribe(this::onCodeChanged);

        secretIcon.setOnClickListener(v -> {
            agreed = !agreed;
            updateSecretIcon();
        });

        setupProtocolText();
    }

    private void setupProtocolText() {
        // Spans are placed by character offset. Range 0 to 9 covers the nine characters of the
        // leading sentence. The first bracketed title runs from 9 to 17 and the second from 18 to
        // 26. The fixed 0 to 9 range must change with the text, while both titles are found with
        // indexOf.
        SpannableString spannableString = new SpannableString("注册即代表您已同意《用户隐私协议》和《软件服务协议》");
        // The leading sentence toggles the agreement checkbox
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                agreed = !agreed;
                updateSecretIcon();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.agreement_toggle_text));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color span and the clickable span cover the same range. The clickable span's
        // updateDrawState also removes the underline that a ClickableSpan draws by default.
        int userStart = spannableString.toString().indexOf("《用户隐私协议》");
        int userEnd = userStart + "《用户隐私协议》".length();
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.brand_blue)), userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openProtocol("p_register");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.brand_blue));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int softwareStart = spannableString.toString().indexOf("《软件服务协议》");
        int softwareEnd = softwareStart + "《软件服务协议》".length();
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.brand_blue)), softwareStart, softwareEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openProtocol("p_transport");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.brand_blue));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, softwareStart, softwareEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        secretText.setText(spannableString);
        // LinkMovementMethod lets the clickable spans receive taps. The transparent highlight
        // stops the tapped range from being shaded.
        secretText.setMovementMethod(LinkMovementMethod.getInstance());
        secretText.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Called from the phone stream. The code length is read straight from the field, so a
     * five-character code keeps the button disabled whatever the phone text is.
     */
    private void onPhoneChanged(String text) {
        if (StringUtils.isBlank(text) || inputCode.getText().length() < 6) {
            register.setBackgroundResource(R.drawable.button_bg_disabled);
            register.setClickable(false);
        } else {
            register.setBackgroundResource(R.drawable.button_bg_enabled);
            register.setClickable(true);
        }
    }

    /**
     * Returns the code text only when the phone field is non-blank, so the code stream also tracks
     * the phone state.
     */
    private String textIfNameFilled(CharSequence s) {
        if (StringUtils.isBlank(inputName.getText())) {
            return "";
        }
        return s.toString();
    }

    /**
     * Whichever of the two streams emits last decides the button's state.
     */
    private void onCodeChanged(String text) {
        if (StringUtils.isBlank(text) || text.length() < 6) {
            register.setBackgroundResource(R.drawable.button_bg_disabled);
            register.setClickable(false);
        } else {
            register.setBackgroundResource(R.drawable.button_bg_enabled);
            register.setClickable(true);
        }
    }

    // Ticks the resend button down once per second, then restores it
    Runnable countdownTask = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // While seconds remain, each run reposts itself one second later, shows the current
            // value and then decrements it. Starting from 60, the button shows 60, 59 and so on
            // down to 1. The run that finds 0 resets the counter to 60 and re-enables the button.
            if (countdownSeconds > 0) {
                handler.postDelayed(countdownTask, 1000);
                clickCode.setText(countdownSeconds + getResources().getString(R.string.code_resend_countdown));
                clickCode.setBackgroundResource(R.drawable.button_bg_disabled);
                clickCode.setClickable(false);
                countdownSeconds--;
            } else {
                countdownSeconds = 60;
                // Removes any tick still queued, such as one posted a second ahead before a forced
                // reset.
                handler.removeCallbacks(countdownTask);
                clickCode.setText(R.string.request_code);
                clickCode.setBackgroundResource(R.drawable.button_bg_enabled);
                clickCode.setClickable(true);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the launched screen returns result code 10, that code is passed back to this
        // screen's caller, the keyboard is toggled and this screen closes. Other results go only
        // to the superclass.
        if (resultCode == 10) {
            setResult(10, new Intent(this, Login.class));
            KeyboardUtils.toggleSoftInput(this, inputName);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.register) {
            // Without agreement, the dialog is shown instead. Its agree button sets the flag and
            // then submits.
            if (agreed) {
                submitRegister();
            } else {
                showProtocolDialog();
            }
        } else if (viewId == R.id.click_code) {
            requestVerificationCode();
        } else if (viewId == R.id.back) {
            KeyboardUtils.toggleSoftInput(this, inputName);
            finish();
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: blank phone,
     * malformed phone, blank code, length other than six, then the digit pattern. For example,
     * 12345 fails the length check before reaching the pattern check.
     */
    private void submitRegister() {
        phone = inputName.getText();
        if (StringUtils.isBlank(phone)) {
            ToastUtils.showToast(this, R.string.toast_phone_empty);
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, R.string.toast_phone_invalid);
            return;
        }
        String code = inputCode.getText();
        if (StringUtils.isBlank(code)) {
            ToastUtils.showToast(this, R.string.toast_code_empty);
            return;
        }
        if (code.length() != 6) {
            ToastUtils.showToast(this, R.string.toast_code_six_digits);
            return;
        }
        if (!StringUtils.isSixDigitCode(code)) {
            ToastUtils.showToast(this, R.string.toast_code_invalid);
            return;
        }
        doRegister(phone, code);
    }

    /**
     * The dialog repeats the two clickable agreement titles, found with indexOf in its own longer
     * sentence.
     */
    private void showProtocolDialog() {
        if (protocolDialog == null) {
            SpannableString spannableString = new SpannableString("进入下一步，请认真阅读并同意《用户隐私协议》和《软件服务协议》");
            int userStart = spannableString.toString().indexOf("《用户隐私协议》");
            int userEnd = userStart + "《用户隐私协议》".length();
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.brand_blue)), userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openProtocol("p_register");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.brand_blue));
                    ds.setUnderlineText(false);
                }
            }, userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int softwareStart = spannableString.toString().indexOf("《软件服务协议》");
            int softwareEnd = softwareStart + "《软件服务协议》".length();
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.brand_blue)), softwareStart, softwareEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openProtocol("p_transport");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.brand_blue));
                    ds.setUnderlineText(false);
                }
            }, softwareStart, softwareEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            protocolDialog = new ConfirmDialog(context);
            protocolDialog.setTitleText("");
            protocolDialog.setMessage(spannableString);
            protocolDialog.setMessageMovementMethod(LinkMovementMethod.getInstance());
            // The negative button is the one that agrees and submits, through onAgreeAndRegister.
            // The positive button only dismisses the dialog.
            protocolDialog.setNegativeButton("同意并登录", this::onAgreeAndRegister)
                    .setPositiveButton("不同意", this::dismissProtocolDialog);
        }
        protocolDialog.show();
    }

    /**
     * The flag and icon are set first, so a failed check in submitRegister still leaves the box
     * ticked.
     */
    private void onAgreeAndRegister(View v) {
        agreed = true;
        updateSecretIcon();
        submitRegister();
    }

    private void dismissProtocolDialog(View v) {
        protocolDialog.dismiss();
    }

    private void updateSecretIcon() {
        if (agreed) {
            secretIcon.setImageResource(R.mipmap.agreement_checked);
        } else {
            secretIcon.setImageResource(R.mipmap.agreement_unchecked);
        }
    }

    /**
     * The callback captures the phone passed here rather than reading the field, so the stored
     * user info holds the number actually submitted.
     */
    private void doRegister(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("channel", "Android");
        NetWorks.register(true, getResources().getString(R.string.registering_wait), params, openId -> onRegisterResponse(phone, openId));
    }

    private void onRegisterResponse(String phone, OpenId openId) {
        // Nothing happens here on failure. On success, the user info in the application singleton
        // is replaced before AddPassword starts, and that screen's result comes back through
        // onActivityResult.
        if (openId.isSucceed()) {
            UserInfo userInfo = new UserInfo();
            userInfo.setOpenId(openId.getOpenId());
            userInfo.setPhone(phone);
            MyApplication.getInstance().setUserInfo(userInfo);
            Intent intent = new Intent(context, AddPassword.class);
            intent.putExtra("type", 0);
            startActivityForResult(intent, 0);
        }
    }

    @SuppressLint("SetTextI18n")
    private void requestVerificationCode() {
        // Uses the same phone checks as submitRegister. The field is set here so that
        // onVerificationCodeResult saves the limit for this number.
        phone = inputName.getText();
        if (StringUtils.isBlank(phone)) {
            ToastUtils.showToast(this, R.string.toast_phone_empty);
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, R.string.toast_phone_invalid);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("codeType", "regist_code");
        // The button is disabled and the countdown started without waiting for the reply. Posting
        // at the front of the queue runs the first tick ahead of other pending messages; it shows
        // 60 again and then drops the counter to 59.
        NetWorks.getVerificationCode(true, params, this::onVerificationCodeResult);
        clickCode.setText(countdownSeconds + getResources().getString(R.string.code_resend_countdown));
        clickCode.setBackgroundResource(R.drawable.button_bg_disabled);
        clickCode.setClickable(false);
        handler.postAtFrontOfQueue(countdownTask);
    }

    @Override
    protected void onDestroy() {
        // The null check and reset prevent a second unregister. Removing the task stops ticks from
        // touching views after destruction.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    // Fills in the code delivered by SMS and stops the countdown
    private class SmsReceiver extends BroadcastReceiver {

        /**
         * Intents without the sms extra are ignored. Otherwise the code is filled in and the
         * button gets the same reset as the final countdown tick.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("sms")) {
                inputCode.setText(intent.getStringExtra("sms"));
                handler.removeCallbacks(countdownTask);
                countdownSeconds = 60;
                clickCode.setText(R.string.request_code);
                clickCode.setBackgroundResource(R.drawable.button_bg_enabled);
                clickCode.setClickable(true);
            }
        }
    }

    private void onVerificationCodeResult(BaseResult result) {
        // A status code of 2034 is handled the same as success: a toast is shown and a timestamp
        // is saved for this phone and the register verification type.
        if (result.isSucceedWithOutMsg() || "2034".equals(result.getHead().getStatusCode())) {
            ToastUtils.showToast(context, R.string.toast_code_sent);
            SharedPrefsUtils.saveLimit(context, phone, VerificationType.REGISTER.getValue(), System.currentTimeMillis());
        } else {
            // Ends the countdown at once so the button can be used again
            countdownSeconds = -1;
            // -1 fails the greater-than-zero test, so this run takes the reset branch, which also
            // removes the tick queued a second ahead.
            handler.postAtFrontOfQueue(countdownTask);
            ToastUtils.showToast(context, result.getStatusMessage());
        }
    }

    /**
     * Asks the server for the agreement with the given code, p_register or p_transport.
     * onProtocolResult opens its page only when the reply succeeds.
     */
    private void openProtocol(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        NetWorks.queryProtocolDetail(true, params, this::onProtocolResult);
    }

    private void onProtocolResult(Notice notice) {
        if (notice.isSucceed()) {
            IntentUtils.openWebPage(context, notice.getTitle(), notice.getHtmlUrl());
        }
    }
}
