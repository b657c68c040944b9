/*
 * Builds the "mine" tab: a profile header, a new-message badge and entries for feedback, contacts,
 * messages, personal info, customer service and settings. updateUserState chooses the logged-in or
 * logged-out rendering from the application's UserInfo. The badge follows a per-user counter in
 * shared preferences, and opening the message center resets that counter to 0. Feedback, contacts,
 * messages and personal info send a logged-out user to Login instead of their screen. Handler
 * messages either open a notice page or show a toast.
 */
package com.zh.carbyticket.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.IntentUtils;
import app.util.SharedPrefsUtils;
import app.util.ImageLoader;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.Notice;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.auth.Login;
import com.zh.carbyticket.ui.ticket.ContactList;
import com.zh.carbyticket.ui.ticket.FeedBack;
import com.zh.carbyticket.ui.ticket.MessageCenter;
import com.zh.carbyticket.ui.ticket.Set;
import com.zh.carbyticket.ui.ticket.UpdatePersonalInfo;

public class TabExtra extends BaseFragment implements View.OnClickListener {

    private TextView nameText;
    private TextView phoneText;
    private ImageView avatarView;
    private TextView serviceText;
    private UserInfo userInfo;
    private TextView badgeText;
    /**
     * createView replaces a null here with the application's current activity, and every intent
     * and preference call below uses this field.
     */
    private Activity activity = getActivity();

    /**
     * Request code 0 and extra type 3 go to Login; the result returns to this fragment because it
     * calls the fragment's own startActivityForResult.
     */
    private void openLogin() {
        Intent intent = new Intent(activity, Login.class);
        intent.putExtra("type", 3);
        startActivityForResult(intent, 0);
    }

    /**
     * Logged-in users get the profile editor with request code 1001.
     */
    private void openPersonalInfo() {
        if (!MyApplication.getInstance().getUserInfo().isLogin()) {
            openLogin();
        } else {
            Intent intent = new Intent(activity, UpdatePersonalInfo.class);
            startActivityForResult(intent, 1001);
        }
    }

    private void openContactList() {
        if (!MyApplication.getInstance().getUserInfo().isLogin()) {
            openLogin();
        } else {
            startActivity(new Intent(activity, ContactList.class));
            activity.overridePendingTransition(0, 0);
        }
    }

    private void openMessageCenter() {
        if (!MyApplication.getInstance().getUserInfo().isLogin()) {
            openLogin();
        } else {
            // Opening the messages reads them: the new-message badge goes.
            SharedPrefsUtils.putInt(activity, MyApplication.getInstance().getUserInfo().getOpenId() + "_newMsgId", 0);
            setBadgeVisibility(View.GONE);
            startActivity(new Intent(activity, MessageCenter.class));
            activity.overridePendingTransition(0, 0);
        }
    }


    /**
     * Besides the texts, writes the logged-out state back into the application's UserInfo (login
     * false, openId cleared), so later login checks and badge keys see a logged-out user. Returns
     * early until createView has found the views.
     */
    private void showLoggedOutState() {
        if (nameText == null) {
            return;
        }
        nameText.setText(R.string.tip_not_login);
        phoneText.setText(R.string.tip_login_not_disclose_phone);
        UserInfo user = MyApplication.getInstance().getUserInfo();
        user.setLogin(false);
        user.setOpenId("");
        MyApplication.getInstance().setUserInfo(user);

        // 恢复默认头像
        avatarView.setImageResource(R.mipmap.profile_avatar_default);
        badgeText.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    private void showLoggedInState() {
        if (nameText == null) {
            return;
        }
        // With a real name, the name line shows it and the phone text goes underneath; without
        // one, the phone text moves up to the name line and a tip takes its place.
        if (!StringUtils.isBlank(userInfo.getRealName())) {
            nameText.setText(userInfo.getRealName());
            phoneText.setText(userInfo.getPhoneOwnText());
        } else {
            nameText.setText(userInfo.getPhoneOwnText());
            phoneText.setText(activity.getResources().getString(R.string.tip_not_disclose_phone));
        }

        // The counter is stored under openId + "_newMsgId". Because the read mark is fixed at 0,
        // the badge shows for any stored value above 0: a stored 3 shows it, and the 0 written by
        // openMessageCenter hides it.
        int newMsgId = SharedPrefsUtils.getInt(activity, MyApplication.getInstance().getUserInfo().getOpenId() + "_newMsgId");
        int userHadReadMsgId = 0;
        int visibility = newMsgId > userHadReadMsgId ? View.VISIBLE : View.GONE;
        setBadgeVisibility(visibility);

        // 加载头像
        ImageLoader.loadTransformedImage(activity, userInfo.getAccessHeadUrl(), R.mipmap.profile_avatar_default, avatarView);
        serviceText.setText(getString(R.string.customer_service_phone) + userInfo.getcServicePhone());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_mine, container, false);
        if (activity == null) {
            activity = MyApplication.getInstance().getCurrentActivity();
        }
        // status bar color
        Window window = activity.getWindow();
        // Each window flag is added only from the API level that has it: translucent status from
        // KitKat, system bar backgrounds from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        avatarView = view.findViewById(R.id.avatarImage);
        nameText = view.findViewById(R.id.nameText);
        phoneText = view.findViewById(R.id.phoneText);
        RelativeLayout titleLayout = view.findViewById(R.id.titleLayout);
        badgeText = view.findViewById(R.id.badgeText);
        serviceText = view.findViewById(R.id.serviceText);

        view.findViewById(R.id.feedbackLayout).setOnClickListener(this);
        view.findViewById(R.id.contactLayout).setOnClickListener(this);
        // The message entry is hidden but still takes its space in the layout and keeps its click
        // listener.
        view.findViewById(R.id.messageLayout).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.messageLayout).setOnClickListener(this);
        view.findViewById(R.id.infoLayout).setOnClickListener(this);
        view.findViewById(R.id.serviceLayout).setOnClickListener(this);
        view.findViewById(R.id.settingLayout).setOnClickListener(this);

        // android版本小于4.4，调整LinearLayout的布局
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            if (titleParams != null) {
                titleParams.setMargins(0, 0, 0, 0);
            }
            titleLayout.setLayoutParams(titleParams);
        }
        // Must come after the findViewById calls, because both render methods return early while
        // nameText is null.
        updateUserState();
        return view;
    }

    @Override
    protected void onHandleMessage(int msgType, Object obj) {
        if (msgType == 1) {
            Notice notice = (Notice) obj;
            if (!StringUtils.isBlank(notice.getHtmlUrl())) {
                IntentUtils.openWebPage(activity, getString(R.string.notice), notice.getHtmlUrl());
            }
        } else if (msgType == -1) {
            ToastUtils.showToast(activity, obj.toString());
        }
    }

    /**
     * Fetches UserInfo again on each call; a null UserInfo, or one that is not logged in, gets the
     * logged-out rendering.
     */
    public void updateUserState() {
        userInfo = MyApplication.getInstance().getUserInfo();
        if (userInfo != null && userInfo.isLogin()) {
            showLoggedInState();
        } else {
            showLoggedOutState();
        }
    }

    public void setBadgeVisibility(int visibility) {
        if (badgeText != null) {
            badgeText.setVisibility(visibility);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Contacts, messages and info run their own login check, and feedback checks inline and
        // uses request code 1. Service and settings open without any login check.
        switch (view.getId()) {
            case R.id.feedbackLayout:
                if (!MyApplication.getInstance().getUserInfo().isLogin()) {
                    openLogin();
                } else {
                    startActivityForResult(new Intent(activity, FeedBack.class), 1);
                }
                break;
            case R.id.contactLayout:
                openContactList();
                break;
            case R.id.messageLayout:
                openMessageCenter();
                break;
            case R.id.infoLayout:
                openPersonalInfo();
                break;
            case R.id.serviceLayout:
                IntentUtils.dialNumber(activity, "0000-0000000");
                break;
            case R.id.settingLayout:
                IntentUtils.startActivityForResult(activity, Set.class, 0, 1001);
                break;
        }
    }

    /**
     * Both lifecycle overrides only call through to Fragment; the profile display is refreshed by
     * updateUserState, not here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
