/*
 * Lets the user request password recovery by email. The submit button stays disabled until the
 * field is non-blank. A tap validates the address and sends it to the server, and a successful
 * reply shows a confirmation popup. Confirming that popup returns result code 11 to FindPassword,
 * which then closes as well.
 */
package com.zh.carbyticket.ui.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.BaseResult;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.popup.ConfirmPopup;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

@SuppressLint("NonConstantResourceId")
public class FindPasswordByEmail extends BaseActivity {
    @BindView(R.id.emailTitle)
    Title title;
    @BindView(R.id.inputEmail)
    InputPhoneEdit inputEmail;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Built on the first successful reply and reused after that; onDialogConfirm dismisses it.
     */
    private ConfirmPopup dialog;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_password_by_email);

        ButterKnife.bind(FindPasswordByEmail.this);

        title.setTitleWithBackListener(context.getResources().getString(R.string.activity_login_FindPassword_email), this);
        submit.setOnClickListener(this);

        // Plain text input so an email address can be typed into the phone-style input widget.
        inputEmail.setInputType(InputType.TYPE_CLASS_TEXT);

        applyStatusBarColor(R.color.colorPrimary);

        setupEmailWatcher();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                submitEmail();
                break;

            case R.id.back:
                KeyboardUtils.toggleSoftInput(this, inputEmail);
                finish();
                break;
        }
    }

    private void setupEmailWatcher() {
        // Debounced by 50 ms and moved back to the main thread before updateSubmitState changes
        // the button.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(inputEmail.getInput())
                .debounce(50, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateSubmitState);
    }

    private void updateSubmitState(String email) {
        if (StringUtils.isBlank(email)) {
            submit.setBackgroundResource(R.drawable.shape_text_bg_radius8);
            submit.setClickable(false);
        } else {
            submit.setBackgroundResource(R.drawable.shape_text_red_radius8);
            submit.setClickable(true);
        }
    }

    /**
     * Result 11 makes FindPassword forward the same code to its caller and finish, so both
     * recovery screens close together.
     */
    private void onDialogConfirm(View view) {
        dialog.dismiss();
        setResult(11, new Intent(this, FindPassword.class));
        KeyboardUtils.toggleSoftInput(this, inputEmail);
        finish();
    }

    private void onEmailSent(BaseResult baseResult) {
        if (baseResult.isSucceed()) {
            showEmailDialog();
        }
    }

    /**
     * A view is inflated on every call, but only the first one becomes the popup content; later
     * inflations serve only as the anchor for showAtLocation. If the popup is already showing, the
     * call dismisses it instead of showing it again.
     */
    private void showEmailDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.activity_send_email_success, null);
        if (dialog == null) {
            dialog = new ConfirmPopup(this, dialogView,
                    getResources().getString(R.string.activity_send_email_success_confirm), -1, -1,
                    view -> onDialogConfirm(view));
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.showAtLocation(dialogView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Stops with a toast on a blank or malformed address, so only addresses that isEmail accepts
     * reach the server.
     */
    private void submitEmail() {
        String email = inputEmail.getText();
        if (StringUtils.isBlank(email)) {
            ToastUtils.showToast(this, R.string.activity_find_password_email_input);
            return;
        }
        if (!StringUtils.isEmail(email)) {
            ToastUtils.showToast(this, R.string.activity_find_password_email_input_check);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("email", email);

        NetWorks.getPasswordByEmail(true, context.getResources().getString(R.string.wait_while_loading), map, this::onEmailSent);
    }
}
