/*
 * Base activity that registers each instance with ActivityStack and marks it as the application's
 * current activity on create and start, then builds handlers before handing off to the subclass's
 * initContent. Location requests pass through a fine-location permission prompt into a lazily
 * created LocationHelper, whose updates reach the caller's LocationCallback. A pay-result
 * broadcast with code 1 posts message 2, which ends the activity with result 14. It also offers a
 * repeating tick, status bar colouring, a WeChat mini program launch, user info saving and
 * back-button handling.
 */
package com.zh.carbyticket.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.WeakHandler;

import com.amap.api.location.AMapLocation;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.data.entity.UserInfoResult;
import com.zh.carbyticket.ui.ticket.TicketShiftList;
import com.zh.carbyticket.ui.widget.LocationCallback;
import com.zh.carbyticket.ui.widget.LocationHelper;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context context;
    private PayResultReceiver payResultReceiver;
    private WeakHandler messageHandler;
    private LocationCallback locationDisplay;
    private TickListener tickListener;
    private WeakHandler timerHandler;
    /**
     * Delay in milliseconds between ticks, so a value of 3000 calls onTick about every three
     * seconds.
     */
    private int pollInterval = 3000;
    private LocationHelper locationHelper;
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener is checked on every pass, so setting tickListener to null stops the
            // loop at the next tick; the repost needs timerHandler, which initHandlers creates.
            if (tickListener != null) {
                tickListener.onTick();
                timerHandler.postDelayed(this, pollInterval);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        MyApplication.getInstance().setCurrentActivity(this);
        // Handlers and context are set before initContent so that subclasses can use them while
        // building their content.
        initHandlers();
        context = this;
        initContent(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only after registerPayReceiver ran; unregistering one that was never
        // registered would throw IllegalArgumentException.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
        if (locationHelper != null) {
            locationHelper.release();
        }
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marking again on start keeps the current activity right when the user comes back to this
        // screen from another one.
        MyApplication.getInstance().setCurrentActivity(this);
    }

    protected abstract void initContent(Bundle savedInstanceState);

    @SuppressLint("CheckResult")
    public void requestLocation(LocationCallback locationCallback) {
        // Stored so later location updates reach this caller; a second call replaces the earlier
        // callback.
        locationDisplay = locationCallback;
        // Runtime permissions exist only from Android 6.0; on older versions the permission is
        // granted at install, so locating starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
                    .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(this::onPermissionResult);
        } else {
            startLocation();
        }
    }

    private void onPermissionResult(Permission rxPermission) throws Exception {
        // The Permission result is not inspected, so locating starts whether the user grants or
        // denies access.
        startLocation();
    }

    private boolean returnToShiftList(Message message) {
        // Message 2 comes only from PayResultReceiver after a code-1 payment result; the activity
        // returns result code 14 and closes. Returning false in every case marks the message as
        // not consumed by this callback.
        if (message.what == 2) {
            Intent intent = new Intent(context, TicketShiftList.class);
            setResult(14, intent);
            finish();
        }
        return false;
    }
    protected void initHandlers() {
        // timerHandler has no callback and only carries pollRunnable; messageHandler routes its
        // messages to returnToShiftList.
        timerHandler = new WeakHandler(this);
        messageHandler = new WeakHandler(this, this::returnToShiftList);
    }

    private void onLocationUpdate(AMapLocation amapLocation) {
        if (locationDisplay != null) {
            // AMap reports success with error code 0; any other code is passed on as text, so code
            // 12 gives "定位失败：12".
            if (amapLocation.getErrorCode() == 0) {
                locationDisplay.onLocated(amapLocation);
            } else {
                locationDisplay.onLocationError("定位失败：" + amapLocation.getErrorCode());
            }
        }
    }

    protected void registerPayReceiver() {
        payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with exactly this action reach the receiver.
        filter.addAction("com.ticket.WEIXIN_PAY_XCX");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, filter);
        }
    }


    protected void applyDefaultStatusBar() {
        applyStatusBarColor(R.color.main_app_color);
    }

    /**
     * 给状态栏设置颜色
     */
    protected void applyStatusBarColor(int colorId) {
        // From API 22 the window draws the status bar background itself and takes the colour
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
            window.setStatusBarColor(getResources().getColor(colorId));
            View mChildView = mContentView.getChildAt(0);
            if (mChildView == null) {
                mChildView = new View(this);
                int statusBarHeight = MyApplication.getInstance().getStatusBarHeight(this);
                // A height of zero or less means it could not be read, so 20dp is used instead.
                if (statusBarHeight <= 0) {
                    statusBarHeight = DensityUtils.dip2px(this, 20);
                }
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                mChildView.setBackgroundColor(getResources().getColor(colorId));
                mChildView.setLayoutParams(layoutParams);
            }
            // Fitting system windows makes the first content view pad itself below the status bar.
            ViewCompat.setFitsSystemWindows(mChildView, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window mWindow = getWindow();
            ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = MyApplication.getInstance().getStatusBarHeight(this);
            if (statusBarHeight <= 0) {
                statusBarHeight = DensityUtils.dip2px(this, 20);
            }
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView
                        .getLayoutParams();
                // With a 60px bar and topMargin 0, the margin becomes 60; a margin already at
                // least 60, or a child exactly 60 high, is left alone.
                if (lp != null && lp.topMargin < statusBarHeight && lp.height != statusBarHeight) {
                    // 下移
                    ViewCompat.setFitsSystemWindows(mChildView, false);
                    lp.topMargin += statusBarHeight;
                    mChildView.setLayoutParams(lp);
                }
            }
            View mStatusBarView = mContentView.getChildAt(0);
            // A first child whose height equals the bar height is taken as a bar view added by an
            // earlier call, so it is only recoloured instead of adding another.
            if (mStatusBarView != null
                    && mStatusBarView.getLayoutParams() != null
                    && mStatusBarView.getLayoutParams().height == statusBarHeight) {
                mStatusBarView.setBackgroundColor(getResources().getColor(colorId));
                return;
            }
            mStatusBarView = new View(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            mStatusBarView.setBackgroundColor(getResources().getColor(colorId));
            mStatusBarView.setLayoutParams(layoutParams);
            // Inserted at index 0 so the bar view sits above the existing content.
            mContentView.addView(mStatusBarView, 0, layoutParams);
        }
    }

    public void launchMiniProgram(String payOrderId) {
        String originalId = "YOUR_MINI_PROGRAM_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalId; // 小程序原始id
        // The order id is added to the mini program's page path as a query parameter without
        // encoding.
        req.path = "pages/index/index?payOrderId=" + payOrderId;
        // 拉起正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * 保存用户信息
     */
    protected void saveUserInfo(UserInfoResult result) {
        // Only the listed fields are copied onto the stored UserInfo; its other fields keep their
        // values, and the user is marked as logged in.
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        userInfo.setAccessHeadUrl(result.getAccessHeadUrl());
        userInfo.setBirthday(result.getBirthday());
        userInfo.setcServicePhoneTime(result.getcServicePhoneTime());
        userInfo.setEmail(result.getEmail());
        userInfo.setUserName(result.getUserName());
        userInfo.setGender(result.getGender());
        userInfo.setIdNumber(result.getIdNumber());
        userInfo.setMsgLastPublishTime(result.getMsgLastPublishTime());
        userInfo.setPhone(result.getPhone());
        userInfo.setRealName(result.getRealName());
        userInfo.setIdType(result.getIdType());
        userInfo.setLogin(true);
        MyApplication.getInstance().setUserInfo(userInfo);
    }

    public void openMainPage(int tabPosition) {
        Intent intent = new Intent(context, Main.class);
        // The "page" extra tells Main which tab to open; ActivityStack.finishAll is called after
        // the start request.
        intent.putExtra("page", tabPosition);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ActivityStack.finishAll();
    }

    private void startLocation() {
        // Created once, so repeated location requests reuse one helper, which onDestroy releases.
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
            locationHelper.setup(this, this::onLocationUpdate);
        }
        locationHelper.startLocating();
    }

    public interface TickListener {
        void onTick();
    }

    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "code" extra are ignored; only code 1 acts, and a missing value
            // reads as -1.
            if (intent.hasExtra("code")) {
                int code = intent.getIntExtra("code", -1);
                if (code == 1) {
                    messageHandler.sendEmptyMessage(2);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view with id back is handled: it closes the screen with the close animations,
        // and other ids do nothing.
        switch (v.getId()) {
            case R.id.back:
                BaseActivity.this.overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
                finish();
                break;
            default:
                break;
        }
    }
}
