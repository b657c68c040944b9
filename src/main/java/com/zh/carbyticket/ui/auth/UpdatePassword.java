/*
 * Changes the signed-in user's password from an old one to a new one. A tap on the submit button
 * runs validateAndSubmit, which checks the three fields and then sends the old and new passwords
 * with the openId held in MyApplication's UserInfo. onUpdateResult shows a toast and closes the
 * screen only when the server reports success. The back view and the hardware back key each toggle
 * the soft keyboard and finish.
 */
package com.zh.carbyticket.ui.auth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.BaseResult;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.widget.InputText;
import com.zh.carbyticket.ui.widget.Title;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class UpdatePassword extends BaseActivity {
    @BindView(R.id.title_view)
    Title title;
    @BindView(R.id.input_old_password)
    InputText inputOldPassword;
    @BindView(R.id.input_new_password)
    InputText inputNewPassword;
    @BindView(R.id.input_new_password_repeat)
    InputText inputNewPasswordRepeat;

    private void onUpdateResult(BaseResult result) {
        if (result.isSucceed()) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.toast_update_success));
            KeyboardUtils.toggleSoftInput(context, inputOldPassword);
            finish();
        }
    }

    private void submitUpdate(String oldPassword, String newPassword) {
        Map<String, String> params = new HashMap<>();
        // Relies on the shared UserInfo already holding the signed-in user's openId.
        params.put("openId", MyApplication.getInstance().getUserInfo().getOpenId());
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);

        NetWorks.updatePassword(true, context.getResources().getString(R.string.toast_update), params,
                result -> onUpdateResult(result));
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.update_password);
        ButterKnife.bind(this);
        title.setTitleResWithBackListener(R.string.update_password, this);
        findViewById(R.id.submit).setOnClickListener(this);
        applyStatusBarColor(R.color.theme);
    }

    /**
     * Checks stop at the first failure: old password non-blank and 6 to 16 characters; new
     * password non-blank, 6 to 16 characters and accepted by StringUtils.isValidPassword; then the
     * repeat equal to it. A five-character old password such as "abc12" is rejected before the new
     * password is checked.
     */
    private void validateAndSubmit() {
        String oldPassword = inputOldPassword.getText();
        String newPassword = inputNewPassword.getText();
        String newPasswordRepeat = inputNewPasswordRepeat.getText();

        if (StringUtils.isBlank(oldPassword)) {
            ToastUtils.showToast(UpdatePassword.this, R.string.toast_old_password_not_null);
            return;
        }
        if (oldPassword.length() < 6 || oldPassword.length() > 16) {
            ToastUtils.showToast(UpdatePassword.this, R.string.toast_password_invalid);
            return;
        }
        if (StringUtils.isBlank(newPassword)) {
            ToastUtils.showToast(UpdatePassword.this, R.string.toast_password_not_null);
            return;
        }
        if (newPassword.length() < 6 || newPassword.length() > 16 || !StringUtils.isValidPassword(newPassword)) {
            ToastUtils.showToast(UpdatePassword.this, R.string.toast_password_invalid);
            return;
        }
        if (!newPassword.equals(newPasswordRepeat)) {
            ToastUtils.showToast(UpdatePassword.this, R.string.toast_password_same);
            return;
        }
        submitUpdate(oldPassword, newPassword);
    }

    @Override
    public void onClick(View v) {
        // Besides submit, clicks on R.id.back are handled here and close the screen.
        if (v.getId() == R.id.back) {
            KeyboardUtils.toggleSoftInput(this, inputOldPassword);
            finish();
        } else if (v.getId() == R.id.submit) {
            validateAndSubmit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After finish, the event still goes to super.onKeyDown, so the default back handling also
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KeyboardUtils.toggleSoftInput(this, inputOldPassword);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
