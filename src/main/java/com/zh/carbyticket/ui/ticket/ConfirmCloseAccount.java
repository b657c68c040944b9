/*
 * Confirms account closing: the tips show the current user's phone text, and the confirm button
 * sends a logout request with the user's openId. The logout callback replaces the stored user with
 * an empty UserInfo and starts Main with the new-task and clear-top flags. initContent binds the
 * views before initViews reads them.
 */
package com.zh.carbyticket.ui.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.BaseResult;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class ConfirmCloseAccount extends BaseActivity {

    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    private void initPlaceholder() {

    }

    private void initViews() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // Falls back to a dash placeholder when no user is stored.
        String phoneOwnText = userInfo == null ? "——" : userInfo.getPhoneOwnText();
        tv_tips.setText(getString(R.string.confirm_close_account_tips, phoneOwnText));
        tv_confirm.setOnClickListener(this::onConfirmClick);
    }

    private void logout() {
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // Reads the user again at click time rather than keeping the one read in initViews.
        params.put("openId", userInfo.getOpenId());
        // onLogoutSuccess is passed as the result callback, together with the connecting string
        // resource.
        NetWorks.logout(true, getResources().getString(R.string.connecting), params, this::onLogoutSuccess);
    }

    private void onLogoutSuccess(BaseResult result) {
        // Stores an empty UserInfo, not null, so later getUserInfo calls still return an object.
        MyApplication.getInstance().setUserInfo(new UserInfo());
        Intent intent = new Intent(this, Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When Main is already in the task, CLEAR_TOP finishes the activities stacked above it,
        // including this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void onConfirmClick(View view) {
        logout();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_confirm_close_account);
        ButterKnife.bind(this);
        applyStatusBarColor(R.color.ffffff);

        initPlaceholder();
        initViews();
    }
}
