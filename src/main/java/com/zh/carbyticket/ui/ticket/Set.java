/*
 * Settings screen that links to About and AccountSecurity and offers logout. Account security
 * needs a logged-in user; otherwise Login is opened for a result. The logout button appears only
 * if the user was logged in when the screen was set up, and confirming its popup clears the login
 * flag and closes the screen.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.auth.Login;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.popup.PriceDetailPopup;

/**
 * 描    述：一级设置界面
 */
@SuppressLint("NonConstantResourceId")
public class Set extends BaseActivity {
    @BindView(R.id.title)
    Title title;
    @BindView(R.id.exit_login)
    TextView exitLogin;

    private PriceDetailPopup exitPopup;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
        applyStatusBarColor(R.color.color_ff7a1f);
        findViewById(R.id.set_about_us).setOnClickListener(this);
        findViewById(R.id.set_account_security).setOnClickListener(this);

        // Visibility is decided once here, and showLogoutDialog checks the login state again
        // before showing the popup.
        if (MyApplication.getInstance().getUserInfo().isLogin()) {
            exitLogin.setVisibility(View.VISIBLE);
            exitLogin.setOnClickListener(this);
        } else {
            exitLogin.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, and only then are the ids below matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.set_about_us: {
                Intent intent = new Intent(this, About.class);
                startActivity(intent);
            }
            break;
            case R.id.set_account_security: {
                if (MyApplication.getInstance().getUserInfo().isLogin()) {
                    Intent intent = new Intent(this, AccountSecurity.class);
                    startActivity(intent);
                } else {
                    goLogin();
                }
            }
            break;
            case R.id.exit_login: {
                showLogoutDialog();
            }
            break;
        }
    }

    private void goLogin() {
        Intent intent = new Intent(this, Login.class);
        // Login is started with type 6 and request code 0, with no transition animation.
        intent.putExtra("type", 6);
        startActivityForResult(intent, 0);
        overridePendingTransition(0, 0);
    }

    private void showLogoutDialog() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // When no user is logged in, the button does nothing.
        if (userInfo.isLogin()) {
            View exitLoginView = LayoutInflater.from(Set.this).inflate(R.layout.layout_exit_login, null);
            // The popup, its title and its confirm listener are set up once and reused. A click
            // while the popup is visible closes it.
            if (exitPopup == null) {
                exitPopup = new PriceDetailPopup(exitLoginView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                exitPopup.setTitleHtml(getResources().getString(R.string.exit_current_login));
                exitPopup.setConfirmListener(this::logout);
            }
            if (exitPopup.isShowing()) {
                exitPopup.dismiss();
            } else {
                exitPopup.showAtLocation(exitLoginView, Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    private void logout(View v) {
        clearLogin();
    }

    /**
     * 清空本地登录信息
     */
    private void clearLogin() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // Only the login flag is changed here. The same user info object is stored back on the
        // application, then the screen closes.
        userInfo.setLogin(false);
        MyApplication.getInstance().setUserInfo(userInfo);
        finish();
    }
}
