/*
 * Lets a logged-in user replace the account phone with a new number proven by an SMS code. It
 * reuses the add-phone layout, where a code request starts a 60-second Handler countdown. A failed
 * request or an in-app SMS broadcast cuts that countdown short. Two debounced text streams enable
 * the update button only while the phone is non-blank and the code has at least six characters. On
 * success, the application's UserInfo takes the new number and the screen finishes with result
 * code 3.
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
import android.view.KeyEvent;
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
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.data.enums.VerificationType;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.ticket.UpdatePersonalInfo;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;
import com.zh.carbyticket.ui.widget.Title;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import com.jakewharton.rxbinding.widget.RxTextView;

@SuppressLint("NonConstantResourceId")
public class ChangePhone extends BaseActivity{

    @BindView(R.id.title) Title title;
    @BindView(R.id.input_name) InputPhoneEdit inputPhone;
    @BindView(R.id.input_code) InputPhoneEdit inputCode;
    @BindView(R.id.click_code) TextView clickCode;
    /**
     * The layout's login button is bound here as change and relabelled to id_update_phone in
     * setupListeners.
     */
    @BindView(R.id.login) TextView change;
    @BindView(R.id.secret_icon) ImageView secretIcon;
    @BindView(R.id.secret_text) TextView secretText;
    @BindView(R.id.secret_layout) LinearLayout secretLayout;

    private Handler handler;
    /**
     * Seconds left before another code can be requested: 60 when idle, and -1 forces the next
     * countdown run to reset.
     */
    private int countdown = 60;

    // 短信接收监听者
    private SmsReceiver smsReceiver;

    @Override protected void initContent(Bundle savedInstanceState) {
        // Inflates the same layout as the add-phone screen, so ids such as login and secret_layout
        // are shared.
        setContentView(R.layout.activity_add_phone_number);
        ButterKnife.bind(this);
        title.setTitleResWithBackListener(R.string.id_identification, this);
        // Created on the main thread, so countdownTask is posted and runs there.
        handler = new Handler();

        applyStatusBarColor(R.color.auth_status_bar);
        registerSmsReceiver();//注册短信接收监听者
        setupListeners();
    }

    // 倒计时任务
    Runnable countdownTask = new Runnable() {
        // While positive, each run shows the count, reschedules in one second and decrements; at 0
        // or below it resets to 60 and re-enables the button. From 60, the label runs from 60 down
        // to 1 and resets on the 61st run, about 60 seconds later.
        @Override public void run() {
            if (countdown > 0) {
                handler.postDelayed(this, 1000);
                clickCode.setText(countdown + context.getResources().getString(R.string.id_code_send));
                clickCode.setClickable(false);
                clickCode.setBackgroundResource(R.drawable.common_button_dissable);
                countdown--;
            } else {
                countdown = 60;
                // Clears a pending delayed run, needed when the task is posted early with
                // countdown at -1.
                handler.removeCallbacks(countdownTask);
                clickCode.setText(R.string.id_code_get);
                clickCode.setClickable(true);
                clickCode.setBackgroundResource(R.drawable.regist_code_bg);
            }
        }
    };

    // 发送验证码
    protected void sendVerificationCode(final String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // This code type differs from the add-phone screen's complete_phone_code.
        map.put("codeType", "change_phone_code");
        NetWorks.getVerificationCode(true, map, baseResult -> onVerificationCodeResult(phone, baseResult));

        // The countdown starts before the reply arrives; onVerificationCodeResult cuts it short on
        // failure.
        clickCode.setText(countdown + context.getResources().getString(R.string.id_code_send));
        clickCode.setClickable(false);
        clickCode.setBackgroundResource(R.drawable.common_button_dissable);
        // Posting at the front runs the first tick ahead of other queued work.
        handler.postAtFrontOfQueue(countdownTask);
    }

    private class SmsReceiver extends BroadcastReceiver {
        @Override public void onReceive(final Context context, Intent intent) {
            if (intent.hasExtra("sms")) {
                inputCode.setText(intent.getStringExtra("sms"));
                // The pending tick is removed before the reset so it cannot overwrite the restored
                // label.
                handler.removeCallbacks(countdownTask);
                countdown = 60;
                clickCode.setText(R.string.id_code_get);
                clickCode.setClickable(true);
                clickCode.setBackgroundResource(R.drawable.regist_code_bg);
            }
        }
    }

    // 点击事件
    @Override public void onClick(View v) {
        // Every click first goes to super.onClick and toggles the soft input for both fields, then
        // is dispatched by id.
        super.onClick(v);
        KeyboardUtils.toggleSoftInput(this, inputPhone);
        KeyboardUtils.toggleSoftInput(this, inputCode);
        switch (v.getId()) {
            case R.id.click_code:
                requestCode();
                break;
            case R.id.login:
                submitChangePhone();
                break;
        }
    }

    // 请求验证码
    private void requestCode() {
        // A blank number is rejected first, then a failed isPhoneNumber check; only a valid number
        // requests a code.
        int msg = R.string.phone_not_null;
        String phone = inputPhone.getText(); // 输入的号码
        if (StringUtils.isBlank(phone)) { // 号码不能为空
            ToastUtils.showToast(this, msg);
        } else if (!StringUtils.isPhoneNumber(phone)) {
            msg = R.string.phone_format_error;
            ToastUtils.showToast(this, msg);
        } else {
            sendVerificationCode(phone);
        }
    }

    // 提交更换手机号
    private void submitChangePhone() {
        // No separate length check is made here; isSixDigitCode alone decides whether the code is
        // accepted.
        String phone = inputPhone.getText(); // 输入的号码
        // 号码不能为空
        if (StringUtils.isBlank(phone)) {
            ToastUtils.showToast(this, R.string.phone_not_null);
        } else if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, R.string.phone_format_error);
        } else {
            String code = inputCode.getText(); // 验证码
            if (StringUtils.isBlank(code)) {
                ToastUtils.showToast(this, R.string.toast_send_code_null_hint);
            } else if (!StringUtils.isSixDigitCode(code)) {
                ToastUtils.showToast(this, R.string.hint_incorrect_code);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("phone", phone);
                map.put("verificationCode", code);
                // The account is identified by the stored user's open id, not by anything typed on
                // this screen.
                map.put("openId", MyApplication.getInstance().getUserInfo().getOpenId());
                NetWorks.ChangePhone(true, context.getResources().getString(R.string.updating), map, this::onChangePhoneResult);
            }
        }
    }

    // 修改手机号
    private void onChangePhoneResult(BaseResult baseResult) {
        // Only success is acted on, and the new phone is read from the field again when the reply
        // arrives.
        if (baseResult.isSucceed()) {
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            userInfo.setPhone(inputPhone.getText());
            MyApplication.getInstance().setUserInfo(userInfo);
            // The caller receives result code 3 with an intent naming UpdatePersonalInfo.
            setResult(3, new Intent(context, UpdatePersonalInfo.class));
            // 隐藏输入法
            KeyboardUtils.toggleSoftInput(context, inputPhone);
            finish();
        }
    }

    // 获取验证码回调
    private void onVerificationCodeResult(String phone, BaseResult baseResult) {
        // Status "2034" is handled like success: toast, record the send time under CHANGE_PHONE,
        // and keep counting.
        if (baseResult.isSucceedWithOutMsg() || "2034".equals(baseResult.getHead().getStatusCode())) { // 正常获取验证码，或状态码为2034
            ToastUtils.showToast(context, R.string.toast_verification_code_sended);
            SharedPrefsUtils.saveLimit(context, phone, VerificationType.CHANGE_PHONE.getValue(), System.currentTimeMillis());
        } else {
            // Setting -1 sends the next run into the reset branch, so the user can request a code
            // again at once.
            countdown = -1;
            handler.postAtFrontOfQueue(countdownTask);
            ToastUtils.showToast(context, baseResult.getStatusMessage());
        }
    }

    private void setupListeners() {
        // The shared layout's secret row is hidden on this screen.
        secretLayout.setVisibility(View.GONE);
        change.setText(context.getResources().getString(R.string.id_update_phone));
        clickCode.setOnClickListener(this);
        change.setOnClickListener(this);

        // 设置输入监听
        RxTextView.textChanges(inputPhone.getInput())
                .debounce(50, TimeUnit.MILLISECONDS)
                .map(new Func1<CharSequence, String>() {
                    @Override public String call(CharSequence charSequence) {return charSequence.toString();}})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateChangeButtonByPhone);
        // 设置验证码输入框输入监听
        RxTextView.textChanges(inputCode.getInput())
                .debounce(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::filterCode)
                .subscribe(this::updateChangeButtonByCode);
    }

    private void updateChangeButtonByPhone(String text) { // 号码变化
        // Example: a non-blank phone with a five-character code disables the button; a sixth
        // character enables it.
        boolean enable = !StringUtils.isBlank(text) && inputCode.getText().length() >= 6;
        change.setBackgroundResource(enable ? R.drawable.regist_code_bg : R.drawable.common_button_dissable);
        change.setClickable(enable);
    }

    // 号码为空时忽略输入的验证码
    private String filterCode(CharSequence charSequence) {
        return StringUtils.isBlank(inputPhone.getText()) ? "" : charSequence.toString();
    }

    private void updateChangeButtonByCode(String text) { // 输入的验证码变化
        // At least six characters enables the button; a longer code still has to pass
        // isSixDigitCode on submit.
        boolean enable = !StringUtils.isBlank(text) && text.length() >= 6;
        change.setBackgroundResource(enable ? R.drawable.regist_code_bg : R.drawable.common_button_dissable);
        change.setClickable(enable);
    }

    // 注册监听短信广播
    private void registerSmsReceiver() {
        smsReceiver = new SmsReceiver();// 注册监听短信广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aedu.vi.ui.REVICE_SMS");
        // RECEIVER_NOT_EXPORTED limits deliveries to broadcasts from this app or the system.
        ContextCompat.registerReceiver(this, smsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override protected void onDestroy() {
        // Unregistering and removing the pending tick stop callbacks from touching views after
        // destruction.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key toggles the soft input for both fields before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KeyboardUtils.toggleSoftInput(this, inputPhone);
            KeyboardUtils.toggleSoftInput(this, inputCode);
        }
        return super.onKeyDown(keyCode, event);
    }
}
