/*
 * Lets a newly registered or phone-bound user set a password, or skip it and keep an initial one
 * derived from the phone number. fromType, read from the "type" extra, picks the path. Two
 * debounced watchers enable the ensure button once both fields hold at least six characters;
 * ensure validates, sends addPassword and, on success, stores the returned value on the shared
 * UserInfo and finishes. Skip, the back view and the back key open a popup stating the initial
 * password. Confirming it either logs in with that password and reloads user info, or marks the
 * current user as logged in, and then finishes with result 10.
 */
package com.zh.carbyticket.ui.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.RxTextView;

import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.security.PasswordEncoder;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.BaseResult;
import com.zh.carbyticket.data.entity.LoginResult;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.data.entity.UserInfoResult;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.popup.ConfirmPopup;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

@SuppressLint("NonConstantResourceId")
public class AddPassword extends BaseActivity {

    @BindView(R.id.title)
    Title title;

    @BindView(R.id.input_password)
    InputPhoneEdit inputPassword;

    @BindView(R.id.input_password_repeat)
    InputPhoneEdit inputPasswordRepeat;

    @BindView(R.id.ensure)
    TextView ensure;

    @BindView(R.id.pass)
    TextView pass;

    private int fromType;// 0 register, 1 add phone number
    /**
     * Shared UserInfo taken in initContent; onPasswordSet updates it and stores it back.
     */
    private UserInfo user;
    /**
     * Created on the first togglePopup that has a valid phone; later calls only show or hide it.
     */
    private ConfirmPopup popup;

    /**
     * The keyboard is toggled first. A blank phone or one shorter than 11 characters returns
     * before any popup appears. For an 11-digit number, the last six digits shown here match
     * substring(5, 11), the initial password used at login.
     */
    private void togglePopup() {
        KeyboardUtils.toggleSoftInput(this, this.inputPassword);

        String phone = this.user.getPhone();
        if (StringUtils.isBlank(phone) || phone.length() < 11) {
            return;
        }

        // A view is inflated on every call, but only the first one becomes the popup content;
        // later ones serve just as the anchor for showAtLocation.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_add_password, null);

        if (this.popup == null) {
            this.popup = new ConfirmPopup(this, contentView, context.getResources()
                    .getString(R.string.register_success_initial_password) + phone.substring(phone.length() - 6, phone.length()), -1, -1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.dismiss();

                    // The register path logs in with the initial password. Every other type marks
                    // the current user as logged in and finishes directly.
                    if (fromType == 0) {
                        loginWithPhone();
                    } else {

                        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                        userInfo.setLogin(true);
                        MyApplication.getInstance().setUserInfo(userInfo);

                        finishWithResult();
                    }
                }
            });
        }

        if (this.popup.isShowing()) {
            this.popup.dismiss();
        } else {
            this.popup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Sends the openId with the typed password and shows the waiting text while the request runs;
     * the reply goes to onPasswordSet.
     */
    private void submitPassword(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", user.getOpenId());
        params.put("password", password);

        String label = context.getResources().getString(R.string.setting_password_wait);
        NetWorks.addPassword(true, label, params, this::onPasswordSet);
    }

    private void fetchUserInfo(String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);

        NetWorks.getUserInfo(true, params, this::onUserInfoLoaded);
    }

    /**
     * Both watchers apply the same rule. The map turns the text into "" while the other field is
     * blank, and the subscriber enables ensure only when both lengths are at least 6, so editing
     * either field re-checks the button. debounce emits off the main thread, so observeOn is
     * needed before views are changed.
     */
    private void bindInputListeners() {
        this.ensure.setOnClickListener(this);
        this.pass.setOnClickListener(this);

        RxTextView.textChanges(this.inputPassword.getInput())
                .debounce(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(s -> {
                    if (StringUtils.isBlank(inputPasswordRepeat.getText())) {
                        return "";
                    }

                    return s.toString();
                })
                .subscribe(password -> {
                    if (!StringUtils.isBlank(password) && inputPasswordRepeat.getText().length() >= 6 && password.length() >= 6) {
                        this.ensure.setBackgroundResource(R.drawable.button_bg_enabled);
                        this.ensure.setClickable(true);
                    } else {
                        this.ensure.setBackgroundResource(R.drawable.button_bg_disabled);
                        this.ensure.setClickable(false);
                    }
                });

        RxTextView.textChanges(this.inputPasswordRepeat.getInput())
                .debounce(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(s -> {
                    if (StringUtils.isBlank(inputPassword.getText())) {
                        return "";
                    }

                    return s.toString();
                })
                .subscribe(password -> {
                    if (!StringUtils.isBlank(password) && inputPassword.getText().length() >= 6 && password.length() >= 6) {
                        this.ensure.setBackgroundResource(R.drawable.button_bg_enabled);
                        this.ensure.setClickable(true);
                    } else {
                        this.ensure.setBackgroundResource(R.drawable.button_bg_disabled);
                        this.ensure.setClickable(false);
                    }
                });
    }

    /**
     * Reached after the register login. The loaded info is saved, then the login flag is forced on
     * the stored UserInfo before finishing.
     */
    private void onUserInfoLoaded(UserInfoResult userInfoResult) {
        if (!userInfoResult.isSucceed()) {
            return;
        }

        saveUserInfo(userInfoResult);

        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        userInfo.setLogin(true);
        MyApplication.getInstance().setUserInfo(userInfo);

        finishWithResult();
    }

    /**
     * The phone is captured by the lambda in loginWithPhone. A fresh UserInfo keeps the plain six
     * digits as its password, while the request sent the encoded form. fetchUserInfo then loads
     * the full details.
     */
    private void onLoginResult(String phone, LoginResult loginResult) {
        if (loginResult.isSucceed()) {
            UserInfo userInfo = new UserInfo();
            userInfo.setOpenId(loginResult.getOpenId());
            userInfo.setBindPhone(loginResult.isBindingPhone());
            // The default password is taken from the phone number digits
            userInfo.setPassword(phone.substring(5, 11));
            userInfo.setLogin(true);
            MyApplication.getInstance().setUserInfo(userInfo);

            fetchUserInfo(loginResult.getOpenId());
        }
    }

    /**
     * A null or failed result leaves the screen open. On success, the body's string form is stored
     * as the password.
     */
    private void onPasswordSet(BaseResult baseResult) {
        if (baseResult == null || !baseResult.isSucceed()) {
            return;
        }

        this.user.setPassword(baseResult.getBody().toString());
        this.user.setLogin(true);

        MyApplication.getInstance().setUserInfo(this.user);
        ToastUtils.showToast(this, context.getResources().getString(R.string.password_set_success));
        finishWithResult();
    }

    /**
     * The phone is read from the application's current UserInfo rather than from user, with the
     * same 11-character guard as togglePopup.
     */
    private void loginWithPhone() {
        String phone = MyApplication.getInstance().getUserInfo().getPhone();

        if (StringUtils.isBlank(phone) || phone.length() < 11) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", PasswordEncoder.encode(phone.substring(5, 11)));

        NetWorks.login(true, context.getResources().getString(R.string.logging_in_wait), params, loginResult -> onLoginResult(phone, loginResult));
    }

    /**
     * The checks run in order: not empty, valid format, then both fields equal. Each failure shows
     * a toast and stops, and a mismatch clears only the repeat field.
     */
    private void validateAndSubmit() {
        String password = this.inputPassword.getText();
        String secondPass = this.inputPasswordRepeat.getText();

        if (StringUtils.isBlank(password)) {
            ToastUtils.showToast(this, R.string.toast_password_empty);
            return;
        }

        if (!StringUtils.isValidPassword(password)) {
            ToastUtils.showToast(this, R.string.toast_password_format);
            return;
        }

        if (!password.equals(secondPass)) {
            ToastUtils.showToast(this, R.string.toast_passwords_differ);
            this.inputPasswordRepeat.setText("");
            return;
        }

        submitPassword(password);
    }

    /**
     * Type 1 or 0 sets result code 10 with an intent that is only a result payload and is never
     * started. Any other type, including the -1 default, finishes without setting a result.
     */
    private void finishWithResult() {
        Intent intent = null;

        if (fromType == 1) {
            intent = new Intent(this, AddPhoneNumber.class);
            this.setResult(10, intent);
        } else if (fromType == 0) {
            intent = new Intent(this, Register.class);
            this.setResult(10, intent);
        }

        this.finish();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_add_password);

        // Binding needs the layout set first so that the @BindView views can be found.
        ButterKnife.bind(this);

        this.fromType = this.getIntent().getIntExtra("type", -1);
        this.user = MyApplication.getInstance().getUserInfo();

        this.title.setTitleResWithBackListener(R.string.set_password, this);
        this.applyStatusBarColor(R.color.brand_blue);

        this.bindInputListeners();
    }

    @Override
    public void onClick(View view) {
        // Skip and back share togglePopup, so leaving always goes through the initial-password
        // popup when a valid phone is present.
        switch (view.getId()) {
            case R.id.ensure:
                validateAndSubmit();
                break;
            case R.id.pass:
            case R.id.back:
                togglePopup();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here to show or hide the popup instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            togglePopup();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
