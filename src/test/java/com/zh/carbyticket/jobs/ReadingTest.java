/*
 * Tests the reading screens (messages, notices, agreements, about, web pages) and feedback in
 * Robolectric against the stub backend. setUp resets the backend and Screens' file provider roots
 * before each test. Some tests log in first with logIn and reach their screen from Main's mine tab
 * through mineTab; others build the target activity directly. With the paused looper mode,
 * asynchronous loads only progress while Screens.waitUntil is waiting, so each check waits for the
 * texts, views or backend records it needs before asserting.
 */
package com.zh.carbyticket.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SharedPrefsUtils;

import com.google.android.material.tabs.TabLayout;
import com.sl.utakephoto.manager.UTakePhoto;
import com.zh.carbyticket.R;
import com.zh.carbyticket.Screens;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.ticket.About;
import com.zh.carbyticket.ui.ticket.Agreements;
import com.zh.carbyticket.ui.ticket.FeedBack;
import com.zh.carbyticket.ui.ticket.MessageCenter;
import com.zh.carbyticket.ui.ticket.TicketNoticeActivity;
import com.zh.carbyticket.ui.ticket.Web;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Reading (messages, notices, agreements, about, web) and feedback. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReadingTest {

    @Before
    public void setUp() {
        // Resetting first keeps messages, protocols and feedback added by one test out of the
        // next.
        Screens.backend().reset();
        Screens.forgetFileProviderRoots();
    }

    /** Logs the seeded user in the way LoginAccount does. */
    private static void logIn() {
        // Builds a fresh UserInfo holding only the openId, phone and login flag, instead of
        // changing the application's existing one.
        UserInfo user = new UserInfo();
        user.setOpenId(Screens.backend().openIdOf("13800138000"));
        user.setPhone("13800138000");
        user.setLogin(true);
        MyApplication.getInstance().setUserInfo(user);
    }

    /** Main with the mine tab (TabExtra) shown. */
    private static Main mineTab() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayoutView)).getTabAt(2).select();
        Screens.waitUntil(() -> main.findViewById(R.id.settingLayout) != null);
        return main;
    }

    /** A tap on the row at position, as a finger would (the list's item listener is a touch listener). */
    private static void tapRow(RecyclerView list, int position) {
        // Waits until the row at that position is attached, because only attached children can
        // receive touches.
        Screens.waitUntil(() -> list.getChildCount() > position);
        View row = list.getChildAt(position);
        long t = SystemClock.uptimeMillis();
        // Touches 1 px inside the row's top-left corner, in the list's coordinates, with a down
        // and an up 10 ms apart: a tap, not a long-press.
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        Screens.waitUntil(() -> true);
    }

    @Test
    public void messageCenterListsMessagesAndClearsBadge() {
        logIn();
        // The first start notes the newest message; a message that comes later shows the badge.
        Main first = Robolectric.buildActivity(Main.class).setup().get();
        // The newest message id seen is stored per user under the openId plus this suffix; the
        // wait for 1 means the first start has recorded the seeded message.
        String key = MyApplication.getInstance().getUserInfo().getOpenId() + "_newMsgId";
        Screens.waitUntil(() -> SharedPrefsUtils.getInt(first, key) == 1);
        Screens.backend().message("13800138000", "出行提醒", "您的车次明天发车。");
        Main main = mineTab();
        // A new Main compares the newer message against the stored id and shows the badge on the
        // mine tab.
        Screens.waitUntil(() -> main.findViewById(R.id.badgeText).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.messageLayout).performClick();
        // The badge is hidden as soon as the row is tapped, before the message center has loaded
        // anything.
        assertEquals(View.GONE, main.findViewById(R.id.badgeText).getVisibility());
        MessageCenter center = Screens.follow(main);
        Screens.waitUntil(() -> Screens.texts(center).contains("出行提醒") && Screens.texts(center).contains("欢迎使用汽车票"));
        // Two messages are one short page: paging stops, no loading footer stays behind.
        Screens.waitUntil(() -> !Screens.texts(center).contains("正在加载…"));
        assertEquals(2, ((RecyclerView) center.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void noticesFromHomeTabOpenInWeb() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Screens.waitUntil(() -> main.findViewById(R.id.pushbrushnews) != null);
        main.findViewById(R.id.pushbrushnews).performClick();
        TicketNoticeActivity notices = Screens.follow(main);
        Screens.waitUntil(() -> Screens.texts(notices).contains("网上购票须知"));
        // Three notices fill less than a page of 10: load-more stops after page 1.
        Screens.waitUntil(() -> !Screens.texts(notices).contains("正在加载…"));
        // Exactly three rows means no loading footer row is counted in the adapter.
        assertEquals(3, ((RecyclerView) notices.findViewById(R.id.list)).getAdapter().getItemCount());

        tapRow(notices.findViewById(R.id.list), 0);
        Web web = Screens.follow(notices);
        assertTrue(Screens.texts(web).contains("关于调整部分班次发车时间的公告"));
        WebView view = web.findViewById(R.id.webView);
        Screens.waitUntil(() -> shadowOf(view).getLastLoadedUrl() != null);
        // Tapping the first notice opens Web with the notice's title and loads a URL ending in
        // that notice's id.
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("page/notice/N001"));
    }

    @Test
    public void aboutShowsVersionAndDownloadsTheNewOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The storage permission is granted up front because the update download writes a file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Main main = mineTab();
        main.findViewById(R.id.settingLayout).performClick();
        Activity set = Screens.follow(main);
        set.findViewById(R.id.set_about_us).performClick();
        About about = Screens.follow(set);
        // The current version label must read 1.0, and the new-version hint only appears after the
        // version check reply arrives.
        assertTrue(Screens.texts(about).contains(about.getString(R.string.version_code) + "1.0"));
        String hint = about.getString(R.string.find_new_version);
        Screens.waitUntil(() -> Screens.texts(about).contains(hint));

        about.findViewById(R.id.about_version).performClick();
        Screens.waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow update = shadowOf(app).getLatestPopupWindow();
        assertTrue(Screens.texts(update.getContentView()).contains("V 7.4.0"));
        // Confirming the update starts the download; the test then waits for a VIEW intent asking
        // the installer to open the file, and checks that the file is not empty.
        update.getContentView().findViewById(R.id.confirm).performClick();
        // The download lands and the installer is asked to open the file.
        Screens.waitUntil(() -> {
            Intent next = shadowOf(about).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        assertTrue(new File(about.getFilesDir(), "carbyticket-7.4.0.apk").length() > 0);
    }

    @Test
    public void agreementsFromAboutOpenInWeb() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        about.findViewById(R.id.user_protocol).performClick();
        Agreements agreements = Screens.follow(about);
        Screens.waitUntil(() -> Screens.texts(agreements).contains("软件服务协议"));
        assertTrue(Screens.texts(agreements).contains("退票规则"));

        ListView list = agreements.findViewById(R.id.item_list);
        // Position getHeaderViewsCount() skips the list headers, so this is the first agreement
        // row, whose title view carries the click.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.notice_item_title).performClick();
        Web web = Screens.follow(agreements);
        WebView view = web.findViewById(R.id.webView);
        Screens.waitUntil(() -> shadowOf(view).getLastLoadedUrl() != null);
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("page/protocol/"));
    }

    @Test
    public void agreementsPastOnePageLoadTheNextFromTheFooter() {
        for (int i = 1; i <= 17; i++) {
            // Seventeen more protocols are added on top of the seeded ones, so there are more than
            // fit in the first page of 20 rows.
            Screens.backend().publishProtocol("p_old" + i, "旧协议" + i);
        }
        About about = Robolectric.buildActivity(About.class).setup().get();
        about.findViewById(R.id.user_protocol).performClick();
        Agreements agreements = Screens.follow(about);
        ListView list = agreements.findViewById(R.id.item_list);
        // The rows are counted on the wrapped adapter, so the header and footer views are not
        // included.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Screens.waitUntil(() -> rows.getCount() == 20);

        // The footer is the last position of the header-wrapping adapter; clicking it must load
        // rows beyond the first 20.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        Screens.waitUntil(() -> rows.getCount() > 20);
    }

    @Test
    public void webRetryReloadsAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Web.class);
        intent.putExtra("title", "网上购票须知");
        intent.putExtra("url", Screens.backend().baseUrl() + "page/notice/N002");
        Web web = Robolectric.buildActivity(Web.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // Waiting for the WebViewClient means Web has finished configuring the view before the
        // error state is faked.
        Screens.waitUntil(() -> shadowOf(view).getWebViewClient() != null);
        View error = web.findViewById(R.id.errorView);
        error.setVisibility(View.VISIBLE);

        web.findViewById(R.id.reTry).performClick();
        assertFalse(web.isFinishing());
        // Retry must reload exactly once and leave the screen open; finishing the page load
        // through the client hides the error view again.
        assertEquals(1, shadowOf(view).getReloadInvocations());
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());

        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }

    private static String toastText() {
        // Toasts use a custom layout, so the text is read from its toast_text view.
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private FeedBack feedBack() {
        // Opened from the mine tab after logging in, since both feedback tests need a logged-in
        // user.
        logIn();
        Main main = mineTab();
        main.findViewById(R.id.feedbackLayout).performClick();
        return Screens.follow(main);
    }

    @Test
    public void feedbackWithTextAndPhotoUploads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A few bytes are written to a temporary .png file, which becomes the photo the picker
        // returns.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        FeedBack feedBack = feedBack();
        ((EditText) feedBack.findViewById(R.id.feed_back_content)).setText("希望增加夜班车");
        ViewGroup images = feedBack.findViewById(R.id.feed_back_images);
        images.getChildAt(0).performClick();
        Screens.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        // The test photo is set before the choice is clicked, so the picker returns this file at
        // once; the second entry in the chooser list is the one clicked.
        UTakePhoto.setTestPhoto(Uri.fromFile(photo));
        ListView choices = chooser.getContentView().findViewById(R.id.list_popup_list);
        choices.getAdapter().getView(1, null, choices).findViewById(R.id.city_item).performClick();
        // A second child in the image row shows that the chosen photo was added.
        Screens.waitUntil(() -> images.getChildCount() == 2);

        feedBack.findViewById(R.id.submit).performClick();
        Screens.waitUntil(feedBack::isFinishing);
        assertEquals(feedBack.getString(R.string.post_success), toastText());
        String received = Screens.backend().feedbacks().get(0);
        // The backend must have received the typed text together with the path of the uploaded
        // photo under files/feedback-.
        assertTrue(received.contains("希望增加夜班车") && received.contains("files/feedback-"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        FeedBack feedBack = feedBack();
        // Submitting with no text is refused locally with the content check toast: the screen
        // stays open and the backend receives nothing.
        feedBack.findViewById(R.id.submit).performClick();
        assertEquals(feedBack.getString(R.string.content_check), toastText());
        assertFalse(feedBack.isFinishing());
        assertTrue(Screens.backend().feedbacks().isEmpty());
    }
}
