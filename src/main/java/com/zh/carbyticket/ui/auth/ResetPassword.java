/*
 * Lets a user set a new password for the account named by the openId extra, then signs them in
 * with it. The confirm button is enabled only when both fields hold at least six characters.
 * Tapping it validates the input and, if the user has not yet agreed to the privacy and service
 * protocols, shows a dialog that records agreement before continuing. Submission chains three
 * network calls: addPassword, then login with the phone extra and an encoded password, then
 * fetchUserInfo, and each step runs only if the previous result succeeded. The shared
 * secretVisible flag holds the agreement state; the icon and the lead-in text toggle it, and the
 * dialog sets it.
 */
package com.zh.carbyticket.ui.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

import app.util.IntentUtils;
import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.security.PasswordEncoder;

import com.jakewharton.rxbinding.widget.RxTextView;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.BaseResult;
import com.zh.carbyticket.data.entity.LoginResult;
import com.zh.carbyticket.data.entity.Notice;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.data.entity.UserInfoResult;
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
public class ResetPassword extends BaseActivity {
    @BindView(R.id.title)
    Title title;
    @BindView(R.id.input_password)
    InputPhoneEdit inputPassword;
    @BindView(R.id.input_password_repeat)
    InputPhoneEdit inputPasswordRepeat;
    @BindView(R.id.ensure)
    TextView ensure;
    @BindView(R.id.secret_icon)
    ImageView secretIcon;
    @BindView(R.id.secret_text)
    TextView secretText;

    /**
     * Account key read from the launching Intent and sent with addPassword; nothing in this class
     * changes it afterwards.
     */
    private String openId;
    /**
     * Phone number from the launching Intent, used only as the login name once the password has
     * been set.
     */
    private String phone;
    // whether the user has agreed to the protocols (shown by secretIcon)
    private boolean secretVisible = false;
    /**
     * Built lazily on the first showProtocolDialog call and reused on every later one.
     */
    private ConfirmDialog protocolDialog;
    /**
     * Latest validated password. The reused dialog's agree button reads this field, so it submits
     * the current input rather than the input present when the dialog was built.
     */
    private String protocolPassword;

    /**
     * Handler for the decline button; secretVisible stays false, so the next confirm tap shows the
     * dialog again.
     */
    private void dismissDialog(View v) {
        protocolDialog.dismiss();
    }

    /**
     * Second step of the chain: after the server accepts the new password, log in with the same
     * plaintext, which login encodes. On failure nothing happens and the screen stays open.
     */
    private void onPasswordAdded(String password, BaseResult result) {
        if (result.isSucceed()) {
            //login
            login(phone, password);
        }
    }

    /**
     * Agreeing in the dialog marks the protocols accepted and updates the icon, so later confirm
     * taps skip the dialog and go straight to addPassword.
     */
    private void agreeProtocol(View v, String password) {
        secretVisible = true;
        updateSecretIcon();
        addPassword(password);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.reset_password);
        // ButterKnife.bind must run after setContentView and before any bound field is touched;
        // title, ensure and the listeners set up below all depend on it.
        ButterKnife.bind(this);
        title.setTitleWithBackListener(getResources().getString(R.string.reset_password), this);
        // If an extra is absent the field is null, and that null is put into the request map as
        // is.
        phone = getIntent().getStringExtra("phone");
        openId = getIntent().getStringExtra("openId");
        ensure.setOnClickListener(this);
        applyStatusBarColor(R.color.theme);
        initListeners();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: both fields filled,
     * equal, accepted by StringUtils.isValidPassword, and only then the agreement gate. The
     * six-character minimum is enforced by the button state, not here.
     */
    private void validateAndSubmit() {
        String password = inputPassword.getText();
        String repeatPassword = inputPasswordRepeat.getText();
        if (StringUtils.isBlank(password) || StringUtils.isBlank(repeatPassword)) {
            ToastUtils.showToast(ResetPassword.this, R.string.toast_password_not_null);
            return;
        }
        if (!password.equals(repeatPassword)) {
            ToastUtils.showToast(ResetPassword.this, R.string.toast_password_same);
            return;
        }
        if (!StringUtils.isValidPassword(password)) {
            ToastUtils.showToast(ResetPassword.this, R.string.toast_password_invalid);
            return;
        }
        // Without agreement the password is parked for the dialog instead of being submitted.
        if (!secretVisible) {
            showProtocolDialog(password);
        } else {
            addPassword(password);
        }
    }

    private void showProtocolDialog(String password) {
        protocolPassword = password;
        if (protocolDialog == null) {
            String tip = "进入下一步，请认真阅读并同意《用户隐私协议》和《软件服务协议》";
            SpannableString styledTip = new SpannableString(tip);
            // Span bounds come from finding each bracketed title inside the tip, so the tip and
            // the searched titles must match exactly; an indexOf result of -1 would make setSpan
            // reject the range.
            int start1 = styledTip.toString().indexOf("《用户隐私协议》");
            int end1 = start1 + "《用户隐私协议》".length();
            styledTip.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.theme))
                    , start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each title gets a colour span and a ClickableSpan. updateDrawState keeps the theme
            // colour and drops the default underline, and a tap loads that protocol's detail page.
            styledTip.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openProtocolDetail("p_register");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.theme));
                    ds.setUnderlineText(false);
                }
            }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int start2 = styledTip.toString().indexOf("《软件服务协议》");
            int end2 = start2 + "《软件服务协议》".length();
            styledTip.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.theme))
                    , start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledTip.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openProtocolDetail("p_transport");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.theme));
                    ds.setUnderlineText(false);
                }
            }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The title is empty, and the message needs LinkMovementMethod or its clickable spans
            // would not receive taps.
            protocolDialog = new ConfirmDialog(context);
            protocolDialog.setTitleText("");
            protocolDialog.setMessage(styledTip);
            protocolDialog.setMessageMovementMethod(LinkMovementMethod.getInstance());
            // The negative button carries the agree action and the positive button dismisses,
            // matching the labels passed here.
            protocolDialog.setNegativeButton("同意并登录", v -> agreeProtocol(v, protocolPassword)).
                    setPositiveButton("不同意", v -> dismissDialog(v));
        }
        protocolDialog.show();
    }

    /**
     * Keeps the icon in step with secretVisible; called after every change to the flag.
     */
    private void updateSecretIcon() {
        if (secretVisible) {
            secretIcon.setImageResource(R.mipmap.ic_selected);
        } else {
            secretIcon.setImageResource(R.mipmap.ic_not_selected);
        }
    }

    @Override
    public void onClick(View v) {
        // The click goes to BaseActivity first; only the confirm button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.ensure) {
            validateAndSubmit();
        }
    }

    /**
     * First network step. The password is sent unencoded under "password" together with the
     * openId, and the same string is handed on to onPasswordAdded through the callback.
     */
    private void addPassword(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("password", password);
        NetWorks.addPassword(true, getResources().getString(R.string.setting_tip), params, result ->
                onPasswordAdded(password, result));
    }

    /**
     * Logs in by phone with the password passed through PasswordEncoder.encode; the result goes to
     * onLoginResult.
     */
    private void login(String phone, String visitCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", PasswordEncoder.encode(visitCode));
        NetWorks.login(true, getResources().getString(R.string.setting_tip), params, result -> onLoginResult(result));
    }

    /**
     * Queries a protocol by code (p_register or p_transport from the spans) and opens its page in
     * onProtocolDetail if the query succeeds.
     */
    private void openProtocolDetail(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        NetWorks.queryProtocolDetail(true, params, result ->
                onProtocolDetail(result));
    }

    /**
     * Builds the agreement line under the form. The span over characters 0 to 9 covers exactly the
     * nine-character lead-in before the first title, and tapping it toggles secretVisible the way
     * the icon does. It is drawn in the normal text colour so it does not look like a link.
     */
    private void initProtocolText() {
        String tip = "登录即代表您已同意《用户隐私协议》和《软件服务协议》";
        SpannableString sp = new SpannableString(tip);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                secretVisible = !secretVisible;
                updateSecretIcon();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.text_normal));
                ds.setUnderlineText(false);
            }
        }, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start1 = sp.toString().indexOf("《用户隐私协议》");
        int end1 = start1 + "《用户隐私协议》".length();
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.theme))
                , start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openProtocolDetail("p_register");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.theme));
                ds.setUnderlineText(false);
            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start2 = sp.toString().indexOf("《软件服务协议》");
        int end2 = start2 + "《软件服务协议》".length();
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.theme))
                , start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openProtocolDetail("p_transport");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.theme));
                ds.setUnderlineText(false);
            }
        }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        secretText.setText(sp);
        secretText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the selection colour LinkMovementMethod paints on a tapped
        // span.
        secretText.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Last step of the chain. It uses the openId returned by login, not the one from the Intent.
     */
    private void fetchUserInfo(String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        NetWorks.getUserInfo(true, params, result -> onUserInfoResult(result));
    }

    private void initListeners() {
        // Both watchers debounce by 50 ms and deliver on the main thread because they change the
        // button's background and clickability. Each checks its own new text against the other
        // field's current text, so whichever field changed last decides the state.
        RxTextView.textChanges(inputPassword.getInput()).debounce(50, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString).observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> updateEnsureOnRepeat(text));
        RxTextView.textChanges(inputPasswordRepeat.getInput()).debounce(50, TimeUnit.MILLISECONDS).
                map(CharSequence::toString).observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> updateEnsureOnPassword(text));
        secretIcon.setOnClickListener(this::toggleSecretVisible);
        initProtocolText();
    }

    /**
     * On success, writes the returned openId, the phone-binding flag and the logged-in state into
     * the shared UserInfo in MyApplication before the profile is fetched. A failed login leaves
     * UserInfo untouched and the screen open.
     */
    private void onLoginResult(LoginResult result) {
        if (result.isSucceed()) {
            UserInfo info = MyApplication.getInstance().getUserInfo();
            info.setOpenId(result.getOpenId());
            info.setBindPhone(result.isBindingPhone());
            info.setLogin(true);
            MyApplication.getInstance().setUserInfo(info);
            //get user info
            fetchUserInfo(result.getOpenId());
        }
    }

    private void onProtocolDetail(Notice result) {
        if (result.isSucceed()) {
            //open web page
            IntentUtils.openWebPage(context, result.getTitle(), result.getHtmlUrl());
        }
    }

    private void onUserInfoResult(UserInfoResult result) {
        if (result.isSucceed()) {
            // saveUserInfo stores the profile first, and then the login flag is set again on the
            // UserInfo held by MyApplication.
            saveUserInfo(result);
            UserInfo info = MyApplication.getInstance().getUserInfo();
            info.setLogin(true);
            MyApplication.getInstance().setUserInfo(info);
            // Returns result code 10 to the caller, then toggles the soft keyboard and closes the
            // screen; this is the only place in this class that calls finish.
            setResult(10, new Intent(context, FindPassword.class));
            KeyboardUtils.toggleSoftInput(context, inputPassword);
            finish();
        }
    }

    /**
     * Enables the confirm button only when the new text is non-blank and both fields hold at least
     * six characters. For example, password "abc123" with repeat "abc12" leaves the button
     * disabled until the repeat gains a sixth character.
     */
    private void updateEnsureOnRepeat(String newText) {
        if (StringUtils.isBlank(newText) || inputPasswordRepeat.getText().length() < 6 ||
                newText.length() < 6) {
            ensure.setBackgroundResource(R.drawable.common_btn_bg_unable);
            ensure.setClickable(false);
        } else {
            ensure.setBackgroundResource(R.drawable.common_btn_bg_enable);
            ensure.setClickable(true);
        }
    }

    /**
     * Mirror of updateEnsureOnRepeat for changes to the repeat field, reading the first field's
     * current text.
     */
    private void updateEnsureOnPassword(String newText) {
        if (StringUtils.isBlank(newText) || inputPassword.getText().length() < 6 ||
                newText.length() < 6) {
            ensure.setBackgroundResource(R.drawable.common_btn_bg_unable);
            ensure.setClickable(false);
        } else {
            ensure.setBackgroundResource(R.drawable.common_btn_bg_enable);
            ensure.setClickable(true);
        }
    }

    /**
     * Icon tap handler; it flips agreement and redraws the icon, so a second tap withdraws
     * consent.
     */
    private void toggleSecretVisible(View v) {
        secretVisible = !secretVisible;
        updateSecretIcon();
    }

}
