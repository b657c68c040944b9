/*
 * Covers the app's start in Robolectric: the first-run consent dialog, refusing it, a protocol
 * link, the guide pager, and a later run's cached advert with its countdown, skip and back-out. It
 * also checks the main tabs' login gate, the Mine tab's user and message badge, and the upgrade
 * popup through download to the install intent. Tests set up stored preferences, cached adverts
 * and the signed-in user before building the activity, then read the dialogs, popups and started
 * intents that Robolectric's shadows record.
 */
package com.zh.carbyticket.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zh.carbyticket.R;
import com.zh.carbyticket.Screens;
import com.zh.carbyticket.data.entity.AdvertiseConfig;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.Navigation;
import com.zh.carbyticket.ui.Splash;
import com.zh.carbyticket.ui.auth.Login;
import com.zh.carbyticket.ui.ticket.Web;

import app.common.core.ad.cache.AdvertiseCache;
import app.util.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

/**
 * Paused looper: posted and delayed work runs only when a test idles or advances the main looper,
 * so the advert's timer moves one idled second at a time.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    @Before
    public void setUp() {
        // Both resets come before each test, so files and backend data from earlier tests cannot
        // carry over.
        Screens.backend().reset();
        Screens.forgetFileProviderRoots();
    }

    /**
     * Looks a view up by id in the consent dialog.
     */
    private static TextView consent(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void firstRunConsentGuideMain() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // On a first run the splash shows the consent dialog at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming stores consent as 1 under "app_protocol" and then goes on to the guide.
        consent(dialog, R.id.confirm_dialog_confirm_btn).performClick();
        assertEquals(1, SharedPrefsUtils.getInt(splash, "app_protocol"));
        Navigation guide = Screens.follow(splash);
        assertTrue(splash.isFinishing());
        View next = guide.findViewById(R.id.clickNext);
        // The next button stays hidden on the first guide page and appears on the second page
        // (index 1).
        assertEquals(View.GONE, next.getVisibility());
        ((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        Main main = Screens.follow(guide);
        assertTrue(guide.isFinishing());
        // The main screen is showing its home footer tab.
        assertTrue(Screens.texts(main).contains(main.getString(R.string.footerMainPage)));
    }

    /** System.exit is not intercepted by Robolectric, so a SecurityManager stops it while the rest of the refusal runs. */
    @Test
    public void refuseConsentFinishes() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // checkPermission allows everything, setSecurityManager(null) included; only checkExit
        // throws, so System.exit unwinds back to this test.
        SecurityManager exitGuard = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exitGuard);
        try {
            consent(ShadowDialog.getLatestDialog(), R.id.confirm_dialog_negative_btn).performClick();
            // Reached only if refusing never calls System.exit.
            fail("System.exit not reached");
        } catch (SecurityException expected) {
            // Refusal exits with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in finally so later tests in this JVM run with no guard.
            System.setSecurityManager(null);
        }
        // The work done before exit still shows: finished, process killed, no consent stored, no
        // next screen.
        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(SharedPrefsUtils.getInt(splash, "app_protocol") < 1);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void protocolLinkOpensItsText() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        TextView message = consent(ShadowDialog.getLatestDialog(), R.id.confirm_dialog_message);
        // The message text holds clickable spans; the second one (index 1) opens the service
        // agreement.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        links[1].onClick(message);
        // The start happens asynchronously, so this polls with peek, which leaves the intent for
        // getNextStartedActivity.
        Screens.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        assertEquals("软件服务协议", web.getStringExtra("title"));
        // The web screen gets the title and a URL for that protocol.
        assertTrue(web.getStringExtra("url").contains("p_transport"));
    }

    /** A later run: consent given before, and a 3-second advert cached. */
    private static void laterRunWithAdvert() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Consent is already stored, so no dialog shows and the advert path runs.
        SharedPrefsUtils.putInt(app, "app_protocol", 1);
        SharedPrefsUtils.putString(app, "code", "1");
        AdvertiseConfig ad = new AdvertiseConfig();
        ad.setUrl(Screens.backend().baseUrl() + "img/splash-spring.png");
        ad.setShowSecond("3");
        // Image and click URLs point at the backend; the show time is a string of seconds.
        ad.setClickUrl(Screens.backend().baseUrl() + "page/notice/N003");
        // The splash reads the advert from this cache.
        new AdvertiseCache(app).saveConfig(ad);
    }

    @Test
    public void laterRunShowsAdvertCountdownAndSkip() {
        laterRunWithAdvert();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Advances the paused looper by one second, running the delayed work due in it.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        TextView count = splash.findViewById(R.id.count);
        String suffix = splash.getString(R.string.splash_seconds_skip);
        assertEquals(View.VISIBLE, count.getVisibility());
        // After the first second the counter reads 3; after one more it reads 2, and the splash is
        // still open.
        assertEquals("3" + suffix, count.getText().toString());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("2" + suffix, count.getText().toString());
        assertFalse(splash.isFinishing());
        // Tapping the counter skips the rest of the advert and opens Main.
        count.performClick();
        assertTrue(splash.isFinishing());
        assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheAdvertOpensNoScreenLater() {
        laterRunWithAdvert();
        org.robolectric.android.controller.ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        controller.get().finish();
        // Finishing and destroying during the countdown must cancel it.
        controller.pause().stop().destroy();
        // Five seconds passes the three-second advert, so any timer left running would have fired.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    private static void logIn(String phone) {
        // Marks the app's shared user as logged in, with the backend's openId for that phone, so
        // its calls find the account.
        UserInfo user = MyApplication.getInstance().getUserInfo();
        user.setLogin(true);
        user.setOpenId(Screens.backend().openIdOf(phone));
        user.setPhone(phone);
        user.setRealName("张三");
        MyApplication.getInstance().setUserInfo(user);
    }

    @Test
    public void mainTabsIconsLoginGate() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Waits until the home tab's content has loaded.
        Screens.waitUntil(() -> Screens.texts(main).contains("周边游"));
        TabLayout tabs = main.findViewById(R.id.tabLayoutView);
        // Logged out, the second tab opens Login with type 2, and the pager stays on the first
        // page.
        tabs.getTabAt(1).select();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("type", 0));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        tabs.getTabAt(2).select();
        // The third tab is allowed and shows the not-logged-in tip instead.
        Screens.waitUntil(() -> Screens.texts(main).contains(main.getString(R.string.tip_not_login)));
    }

    @Test
    public void mineTabShowsUserAndNewMessageBadge() {
        logIn("13800138000");
        String openId = Screens.backend().openIdOf("13800138000");
        // The stored last-seen message id is "0", so the backend's new message counts as unread.
        SharedPrefsUtils.putString(RuntimeEnvironment.getApplication(), openId + "_msgId", "0");
        Screens.backend().message("13800138000", "系统通知", "欢迎使用");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        View badge = main.findViewById(R.id.badgeText);
        // The badge appears once the new message is fetched.
        Screens.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        ((TabLayout) main.findViewById(R.id.tabLayoutView)).getTabAt(2).select();
        assertTrue(Screens.texts(main).contains("张三"));
        // The newest message id, 1, is stored under the user's openId.
        assertEquals(1, SharedPrefsUtils.getInt(main, openId + "_newMsgId"));
    }

    @Test
    public void newerVersionUpgradeDownloads() {
        // Granted up front so the download goes ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // On start, Main fetches the version and shows an update popup when the server's version
        // is newer.
        Screens.waitUntil(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        PopupWindow update = app.getLatestPopupWindow();
        assertTrue(Screens.texts(update.getContentView()).contains("V 7.4.0"));
        update.getContentView().findViewById(R.id.confirm).performClick();
        // Confirming replaces the update popup with a download popup that has a progress bar.
        Screens.waitUntil(() -> app.getLatestPopupWindow() != update);
        PopupWindow download = app.getLatestPopupWindow();
        ProgressBar bar = download.getContentView().findViewById(R.id.download_pb);
        // The install intent is started only after the download ends, at 100 percent.
        Screens.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(100, bar.getProgress());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is saved in the app's files directory under a name that includes the version, at
        // 4096 bytes.
        assertEquals(4096, new java.io.File(main.getFilesDir(), "carbyticket-7.4.0.apk").length());
        // The download popup is closed once the install starts.
        assertFalse(download.isShowing());
    }
}
