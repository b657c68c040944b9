/*
 * Shows the account-security screen with rows for changing the login password, closing the account
 * and managing the bound phone number. On creation it reads the current user from the application
 * object; a non-blank phone marks the row as bound and sets hasPhone, which onClick uses to open
 * either the change-phone screen or the add-phone screen.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.StringUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.auth.AddPhoneNumber;
import com.zh.carbyticket.ui.auth.ChangePhone;
import com.zh.carbyticket.ui.auth.UpdatePassword;
import com.zh.carbyticket.ui.widget.ChoiceText;
import com.zh.carbyticket.ui.widget.Title;

@SuppressLint("NonConstantResourceId")
public class AccountSecurity extends BaseActivity {

    @BindView(R.id.title_account_security)
    Title title;

    @BindView(R.id.phone_number)
    ChoiceText phone;

    /**
     * Set only in initContent, so it is not refreshed if a phone is bound while this screen stays
     * open.
     */
    private boolean hasPhone = false;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);

        applyStatusBarColor(R.color.white);

        findViewById(R.id.change_login_password).setOnClickListener(this);
        findViewById(R.id.close_account).setOnClickListener(this);
        phone.setOnClickListener(this);

        UserInfo user = MyApplication.getInstance().getUserInfo();
        // With no user or a blank phone the row keeps its default hint and hasPhone stays false.
        if (user != null && !StringUtils.isBlank(user.getPhone())) {
            phone.setHintText(getResources().getString(R.string.exist_bind));
            hasPhone = true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.change_login_password:
                intent = new Intent(this, UpdatePassword.class);
                startActivity(intent);
                break;
            case R.id.close_account:
                intent = new Intent(this, CloseAccount.class);
                startActivity(intent);
                break;
            case R.id.phone_number:
                if (hasPhone) {
                    intent = new Intent(this, ChangePhone.class);
                    startActivity(intent);
                } else {
                    Intent phoneIntent = new Intent(this, AddPhoneNumber.class);
                    // Sends type 1 to the add-phone screen as an extra; that screen decides what
                    // it means.
                    phoneIntent.putExtra("type", 1);
                    startActivity(phoneIntent);
                }
                break;
        }
    }
}
