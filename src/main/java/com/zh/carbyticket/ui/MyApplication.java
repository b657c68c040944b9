/*
 * Process-wide singleton that stores itself in onCreate and is reached through getInstance, which
 * returns null before then. It holds the user record, persisted as JSON in shared preferences,
 * screen and status-bar sizes measured on first request, and shared state such as the current
 * activity, city, home data and main icon.
 */
package com.zh.carbyticket.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;

import app.util.AppInfo;
import app.util.DensityUtils;
import app.util.GsonUtils;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;

import com.zh.carbyticket.data.dao.City;
import com.zh.carbyticket.data.entity.IndexResult;
import com.zh.carbyticket.data.entity.MainIcon;
import com.zh.carbyticket.data.entity.UserInfo;

public class MyApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    private static MyApplication instance;

    private City city;

    private IndexResult indexResult;
    private MainIcon mainIcon;


    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;

    private UserInfo userInfo;

    private Activity currentActivity;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Applies the language saved in preferences as soon as the application starts.
        AppInfo.setLanguage(this, SharedPrefsUtils.getString(this, "language"));
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public City getCity() {
        return city;
    }


    /**
     * Zero means not yet measured, so the first call measures it using the given activity's window
     * and later calls return the stored value.
     */
    public int getStatusBarHeight(Activity activity) {
        if (statusBarHeight == 0) {
            loadStatusBarHeight(activity);
        }
        return statusBarHeight;
    }

    /**
     * Loaded from preferences on first access and kept in memory afterwards. A blank string or a
     * parse exception yields a new empty UserInfo.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            String jsonString = SharedPrefsUtils.getString(this, "userInfo");
            if (!StringUtils.isBlank(jsonString)) {
                try {
                    userInfo = GsonUtils.fromJson2(jsonString, UserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    userInfo = new UserInfo();
                }
            } else {
                userInfo = new UserInfo();
            }
        }
        return userInfo;
    }

    public int getScreenWidth() {
        // A width of zero or less triggers a read of the display metrics, which also sets the
        // height.
        if (screenWidth <= 0) {
            loadScreenSize();
        }
        return screenWidth;
    }

    /**
     * The top of the window's visible frame is taken as the status bar height. When that is zero
     * or less, 20dp converted to pixels is used instead.
     */
    public void loadStatusBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        statusBarHeight = rectangle.top;
        if (statusBarHeight <= 0) {
            statusBarHeight = DensityUtils.dip2px(MyApplication.this, 20.0F);
        }
    }

    public void loadScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        setScreenWidth(screenWidth);
        setScreenHeight(screenHeight);
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setIndexResult(IndexResult indexResult) {
        this.indexResult = indexResult;
    }

    public void setMainIcon(MainIcon mainIcon) {
        this.mainIcon = mainIcon;
    }

    public void setCity(City city) {
        this.city = city;
    }

    /**
     * Updates the in-memory copy first, so a serialization failure is only logged and the memory
     * value still changes.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        try {
            SharedPrefsUtils.putString(this, "userInfo", GsonUtils.toJson2(userInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

}
