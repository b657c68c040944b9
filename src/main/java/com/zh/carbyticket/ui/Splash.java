/*
 * Launch activity that decides where the app goes next. It shows a protocol consent dialog until
 * the user accepts, the Navigation guide on first launch, a cached advertisement with a skip
 * countdown, or else Main. initContent sets up the window and a WeakHandler, requests user info
 * when the network is up, then either shows the dialog or posts enterNextScreen after one second.
 * On the advertisement path, a CountdownTask ticks on the handler while a PageRotateTask on a
 * scheduler thread only changes pageIndex and sends message 1, so the pager is moved on the main
 * thread. Message 2 opens an advert link in Web, and its return leads to Main.
 */
package com.zh.carbyticket.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import lib.common.app.data.GlobalData;
import app.common.core.ad.cache.AdvertiseCache;
import app.util.IntentUtils;
import lib.common.app.util.NetworkUtils;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;
import app.util.WeakHandler;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.AdvertiseConfig;
import com.zh.carbyticket.data.entity.Notice;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.data.entity.UserInfoResult;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.adapter.BannerPagerAdapter;
import com.zh.carbyticket.ui.ticket.Web;
import com.zh.carbyticket.ui.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Splash extends BaseActivity {

    /**
     * Filled by loadAdvertisements; its size also sets the page rotation interval and the
     * wrap-around in PageRotateTask.
     */
    private final List<String> imageUrls = new ArrayList<>();
    /**
     * Indexed by the position carried in message 2 to find the tapped advert's click url.
     */
    private final List<AdvertiseConfig> adverts = new ArrayList<>();
    /**
     * Kept as a field so onDestroy can remove this exact runnable from the handler.
     */
    Runnable startNextRunnable = () -> this.enterNextScreen();
    private ConfirmDialog protocolDialog;
    private ScheduledExecutorService rotateScheduler;
    private int pageIndex;
    private WeakHandler handler;
    private TextView countdownText;
    private ViewPager adPager;
    /**
     * One instance is posted and removed by reference, so the skip label, a banner tap and
     * onDestroy can all cancel the pending tick.
     */
    private Splash.CountdownTask countdownTask;
    /**
     * Overwritten with showDurationMs / 1000 before the countdown starts.
     */
    private int remainingSeconds = 11;
    /**
     * Advert display time in milliseconds; it stays 0 when no cached config exists, which makes
     * loadAdvertisements return false.
     */
    private int showDurationMs;

    /**
     * Handles the background request from fetchUserInfo; only a result passing isSucceedWithOutMsg
     * is saved, and other results are ignored.
     */
    private void onUserInfoResult(UserInfoResult userInfoResult) {
        if (userInfoResult.isSucceedWithOutMsg()) {
            saveUserInfo(userInfoResult);
        }
    }

    /**
     * Stores 1 so that showProtocolIfNeeded, which tests for a value below 1, skips the dialog on
     * later launches, then continues the normal launch flow.
     */
    private void onAgreeProtocol(View view) {
        SharedPrefsUtils.putInt(this, "app_protocol", 1);
        enterNextScreen();
    }

    /**
     * Refusing ends the whole process instead of continuing the launch.
     */
    private void onRefuseProtocol(View view) {
        exitApp();
    }

    /**
     * The dialog is built once and reused on later calls. Two agreement titles in the welcome
     * message are found by text search, and each gets a brand-blue colour span plus a clickable
     * span that opens its protocol ("p_register" or "p_transport") and is drawn without an
     * underline.
     */
    private void showProtocolDialog() {
        if (this.protocolDialog == null) {
            SpannableString spannableString = new SpannableString(this.getString(R.string.privacy_welcome_message));

            int startIndex = spannableString.toString().indexOf("《用户隐私协议》");
            // The span covers the whole title, brackets included: it runs from its first character
            // up to its start plus its length.
            int endIndex = startIndex + "《用户隐私协议》".length();

            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.brand_blue)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    showProtocolDetail("p_register");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.brand_blue));
                    ds.setUnderlineText(false);
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            startIndex = spannableString.toString().indexOf("《软件服务协议》");
            endIndex = startIndex + "《软件服务协议》".length();

            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.brand_blue)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    showProtocolDetail("p_transport");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.brand_blue));
                    ds.setUnderlineText(false);
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            protocolDialog = new ConfirmDialog(this);
            protocolDialog.setTitleRes(R.string.privacy_dialog_title);
            protocolDialog.setMessage(spannableString);
            // Without this movement method the ClickableSpans in the message text would not
            // receive taps.
            protocolDialog.setMessageMovementMethod(LinkMovementMethod.getInstance());
            protocolDialog.setPositiveButton("同意", this::onAgreeProtocol)
                    .setNegativeButton("拒绝", this::onRefuseProtocol);
        }

        protocolDialog.show();
    }

    /**
     * When an advert loads, this returns early without finishing, so the splash stays alive to
     * show it; every other path opens the next screen and finishes.
     */
    private void enterNextScreen() {
        // First launch shows the guide pages once
        if (StringUtils.isBlank(SharedPrefsUtils.getString(this, "code"))) {
            startActivity(new Intent(this, Navigation.class));
            SharedPrefsUtils.putString(this, "code", "1");
        } else {
            if (loadAdvertisements()) {
                showAdvertisement();
                return;
            }

            startActivity(new Intent(this, Main.class));
        }

        this.finish();
    }

    /**
     * A true result tells initContent not to schedule enterNextScreen; the dialog's agree button
     * continues the flow instead.
     */
    private boolean showProtocolIfNeeded() {
        if (SharedPrefsUtils.getInt(this, "app_protocol") < 1) {
            showProtocolDialog();
            return true;
        }

        return false;
    }

    /**
     * Finishing alone would leave the process running; killProcess and exit end it.
     */
    private void exitApp() {
        this.finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * The protocol is requested by its code, and openNotice shows it when the response arrives.
     */
    private void showProtocolDetail(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);

        NetWorks.queryProtocolDetail(true, params, this::openNotice);
    }

    private void dismissProtocolDialog() {
        if (this.protocolDialog != null) {
            this.protocolDialog.dismiss();
        }
    }

    /**
     * Rotation and the countdown start together. The label first shows the full seconds, and
     * tapping it skips straight to Main.
     */
    @SuppressLint("SetTextI18n")
    private void showAdvertisement() {
        BannerPagerAdapter adapter = new BannerPagerAdapter(this, imageUrls, handler);
        adPager.setAdapter(adapter);

        countdownText.setVisibility(View.VISIBLE);
        startPageRotation();

        this.countdownTask = new CountdownTask();
        // For example, a cached duration of "5" gives 5000 ms, so the label starts at 5.
        this.remainingSeconds = showDurationMs / 1000;

        countdownText.setText(remainingSeconds + this.getResources().getString(R.string.splash_seconds_skip));
        handler.postDelayed(countdownTask, 1000);

        countdownText.setOnClickListener(this::onSkipClicked);
    }

    private void startPageRotation() {
        // The display time is shared among the images, and the division is done on ints before the
        // float multiply. So 5000 ms over 2 images gives 2500 ms each, and over 3 images gives
        // 1666 ms.
        long interval = (long) (this.showDurationMs / this.imageUrls.size() * 1.0f);

        // The task runs off the main thread, which is why it only updates pageIndex and posts
        // message 1 rather than touching the pager itself.
        rotateScheduler = Executors.newSingleThreadScheduledExecutor();
        rotateScheduler.scheduleWithFixedDelay(new PageRotateTask(), interval, interval, TimeUnit.MILLISECONDS);
    }

    private void fetchUserInfo() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();

        // Users who are not logged in, or who have no openId, return before any request is made.
        if (!userInfo.isLogin() || StringUtils.isBlank(userInfo.getOpenId())) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("openId", userInfo.getOpenId());

        NetWorks.getUserInfo(false, params, this::onUserInfoResult);
    }

    /**
     * Message 1 moves the pager to the pageIndex set by PageRotateTask. Message 2 carries a
     * position in obj; if that advert has a click url, Web opens with request code 0, which
     * onActivityResult turns into a move to Main.
     */
    private boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            adPager.setCurrentItem(pageIndex);
        } else if (msg.what == 2) {
            int count = (Integer) msg.obj;

            if (!StringUtils.isBlank(adverts.get(count).getClickUrl())) {
                // Both are stopped first so that the countdown cannot open Main, and pages do not
                // keep turning, while the web page is showing.
                handler.removeCallbacks(countdownTask);
                rotateScheduler.shutdown();

                Intent intent = new Intent(this, Web.class);
                intent.putExtra("url", adverts.get(count).getClickUrl());
                intent.putExtra("type", 1);

                startActivityForResult(intent, 0);
            }
        }

        return false;
    }

    private void openNotice(Notice notice) {
        if (notice.isSucceed()) {
            IntentUtils.openWebPage(this, notice.getTitle(), notice.getHtmlUrl());
        }
    }

    /**
     * Removing the pending tick keeps the countdown from starting Main a second time after this
     * skip.
     */
    private void onSkipClicked(View view) {
        this.handler.removeCallbacks(countdownTask);

        this.startActivity(new Intent(this, Main.class));
        this.finish();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, which Android enforces by
        // throwing otherwise.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_splash);

        this.handler = new WeakHandler(this, this::handleMessage);
        this.countdownText = this.findViewById(R.id.count);
        this.adPager = this.findViewById(R.id.splash_view_pager);

        MyApplication.getInstance().setCurrentActivity(this);
        GlobalData.networkType = NetworkUtils.getNetworkType(this);

        MyApplication.getInstance().loadScreenSize();
        this.applyStatusBarColor(R.color.brand_blue);

        if (NetworkUtils.isNetworkAvailable(this)) {
            // The user-info request runs alongside the protocol check and the launch flow, and
            // only when a network is available.
            fetchUserInfo();
        }

        if (showProtocolIfNeeded()) {
            return;
        }

        // Posted through the field runnable so that onDestroy can cancel it if the activity closes
        // within the second.
        handler.postDelayed(startNextRunnable, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is only used for the advert web page; whatever its result, the app goes
        // to Main with no transition animation.
        if (requestCode == 0) {
            startActivity(new Intent(this, Main.class));
            overridePendingTransition(0, 0);
            this.finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All pending callbacks are cancelled and the rotation thread is stopped so that nothing
        // fires after the activity is gone. The scheduler exists only if an advert was shown.
        dismissProtocolDialog();
        handler.removeCallbacks(startNextRunnable);
        handler.removeCallbacks(countdownTask);
        if (rotateScheduler != null) {
            rotateScheduler.shutdown();
        }
    }

    /**
     * The cached config supplies one advert and its image url. Its duration is read as seconds and
     * turned into milliseconds, so "4" gives 4000; when the duration is absent it defaults to
     * 3000, and a non-numeric value makes parseInt throw. The result is true only when there is at
     * least one image and a positive duration.
     */
    public boolean loadAdvertisements() {
        AdvertiseCache advertSharedHelper = new AdvertiseCache(this);

        if (advertSharedHelper.getAdvertiseConfig() != null) {
            this.adverts.add(advertSharedHelper.getAdvertiseConfig());

            String imageUrl = advertSharedHelper.getAdvertiseConfig().getUrl();
            if (imageUrl != null) {
                this.imageUrls.add(imageUrl);
            }

            String duration = advertSharedHelper.getAdvertiseConfig().getShowSecond();
            this.showDurationMs = duration != null ? Integer.parseInt(duration) * 1000 : 3000;
        }

        return this.imageUrls.size() > 0 && this.showDurationMs > 0;
    }

    // 倒计时
    class CountdownTask implements Runnable {
        /**
         * Each tick decrements the counter and then shows it, and reposts itself while the counter
         * stays above zero. Starting from 5, the label shows 4, 3, 2, 1 and then 0, and Main opens
         * on that fifth tick.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            remainingSeconds--;
            countdownText.setText(remainingSeconds + getResources().getString(R.string.splash_seconds_skip));

            if (remainingSeconds > 0) {
                handler.postDelayed(countdownTask, 1000);
            } else {
                startActivity(new Intent(Splash.this, Main.class));
                Splash.this.finish();
            }
        }
    }

    /**
     * Runs on the scheduler thread. The index wraps by image count, so with 3 images it goes 0, 1,
     * 2 and back to 0; the handler then applies it on the main thread.
     */
    private class PageRotateTask implements Runnable {

        @Override
        public void run() {
            pageIndex = (pageIndex + 1) % imageUrls.size();
            handler.sendEmptyMessage(1);
        }
    }
}
