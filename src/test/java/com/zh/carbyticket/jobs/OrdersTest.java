/*
 * Drives the trip and order screens in Robolectric against the stub backend returned by
 * Screens.backend(). Before each test, logIn resets the backend and installs a logged-in user on
 * MyApplication, so it must run before lock can use openId. lock creates real orders through
 * NetWorks.lock and can mark them paid on the backend, which decides the buttons OrderDetail later
 * shows. Each test then opens a screen directly or through Main, waits with waitUntil for
 * asynchronous loads, drives the views with clicks, synthetic touches or reflection, and checks
 * both the texts shown and the order state the backend reports.
 */
package com.zh.carbyticket.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zh.carbyticket.R;
import com.zh.carbyticket.Screens;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.ticket.AddEvaluate;
import com.zh.carbyticket.ui.ticket.ETicketActivity;
import com.zh.carbyticket.ui.ticket.EvaluateList;
import com.zh.carbyticket.ui.ticket.OrderDetail;
import com.zh.carbyticket.ui.ticket.RefundTicket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

import static com.zh.carbyticket.Screens.texts;
import static com.zh.carbyticket.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trips tab, order detail (cancel, refund), ratings and the e-ticket, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Shared stub server; it is reset in logIn, so orders, clock changes and states from one test
     * never reach the next.
     */
    private BackendServer backend;
    /**
     * Filled by logIn and used by lock both as the order owner and to look up that owner's order
     * ids.
     */
    private String openId;

    @Before
    public void logIn() {
        backend = Screens.backend();
        backend.reset();
        // The openId comes from the backend's own user for that phone, so orders created under it
        // are the ones the app lists for this user.
        openId = backend.openIdOf("13800138000");
        UserInfo user = new UserInfo();
        user.setOpenId(openId);
        user.setLogin(true);
        MyApplication.getInstance().setUserInfo(user);
    }

    /** Locks shift HZ01-SH-0730 (Hangzhou to Shanghai) in days for one passenger, with the params TicketShiftDetail sends. */
    private String lock(int days, String name, String idNumber, boolean pay) {
        Map<String, Object> passenger = new HashMap<>();
        passenger.put("idNumber", idNumber);
        passenger.put("realName", name);
        passenger.put("phone", "13900139000");
        passenger.put("ticketType", "0");
        passenger.put("idType", "0");
        passenger.put("isInsure", "0");
        // Reads the birthday from the id number's characters 7 to 14, so an id with 19900101 there
        // gives 1990-01-01; an id shorter than 14 characters throws
        // StringIndexOutOfBoundsException here.
        passenger.put("birthday", idNumber.substring(6, 10) + "-" + idNumber.substring(10, 12) + "-" + idNumber.substring(12, 14));
        List<Map<String, Object>> buyers = new ArrayList<>();
        buyers.add(passenger);
        Map<String, Object> params = new HashMap<>();
        params.put("openId", openId);
        params.put("carryStaId", "HZ01");
        // LocalDate prints as yyyy-MM-dd, so days = 1 gives tomorrow's date followed by " 07:30".
        params.put("strDate", LocalDate.now().plusDays(days) + " 07:30");
        params.put("signId", "HZ01-SH-0730");
        params.put("stopName", "上海");
        params.put("buyTicketInfo", buyers);
        params.put("contactPerson", "");
        params.put("contactPhone", "13800138000");
        params.put("product", "");
        params.put("schTypeId", "0");
        params.put("tiedProducts", "");
        // A one-element array, because the callback lambda cannot assign a local variable; a
        // failed lock leaves it false, so the wait below never sees success.
        boolean[] done = {false};
        NetWorks.lock(false, params, result -> done[0] = result.isSucceed());
        waitUntil(() -> done[0]);
        // The id returned is whichever one the backend lists first for this user, which matters
        // once several orders exist.
        String id = backend.orderIds(openId).get(0);
        // Marking the order paid on the backend skips the payment screens; an unpaid order stays
        // pending and shows the pay bar in OrderDetail.
        if (pay) {
            backend.markPaid(id);
        }
        return id;
    }

    /**
     * Locks for the default passenger, used by tests that don't care who travels.
     */
    private String lock(int days, boolean pay) {
        return lock(days, "李四", "330203198511220025", pay);
    }

    /** Opens the order as TicketOrderFragment does. */
    private OrderDetail openDetail(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "OrderList");
        // The order id goes in as a Serializable under "order" and the whole bundle under the
        // "bundle" extra, both read back by OrderDetail.
        bundle.putSerializable("order", orderId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetail.class).putExtra("bundle", bundle);
        OrderDetail detail = Robolectric.buildActivity(OrderDetail.class, intent).setup().get();
        // setup() only starts the activity; the order loads asynchronously, and the detail panel
        // becomes visible only once it has arrived.
        waitUntil(() -> detail.findViewById(R.id.orderDetail).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Of the pay bar, the refund and the rating buttons, only the given state's one shows. */
    private static void assertShown(OrderDetail detail, int id) {
        // Exactly the given view must be VISIBLE and the other two GONE; an id outside the three
        // makes all of them expected GONE.
        for (int each : new int[] {R.id.payView, R.id.backTicketButton, R.id.click_evaluate}) {
            assertEquals(each == id ? View.VISIBLE : View.GONE, detail.findViewById(each).getVisibility());
        }
    }

    /**
     * Sends a touch at the centre of child, measured in parent coordinates, so child must be a
     * direct child of parent. With dy = 100, ten moves step y by 10 up to y + 100 at 10 ms
     * intervals before the up at t + 120; with dy = 0 there are no moves, so it is a plain tap.
     */
    private static void tap(ViewGroup parent, View child, float dy) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10 && dy > 0; i++) {
            parent.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static View popupView() {
        // Takes the most recent popup the application has shown, so it must be called after the
        // action that opens the popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup.getContentView();
    }

    private static boolean shows(Activity activity, String text) {
        // Matches by substring against every text on the screen, so a label that is only part of a
        // longer text still counts.
        return texts(activity).stream().anyMatch(s -> s.contains(text));
    }

    @Test
    public void tripsTabListsPagesRefreshesAndCancelsAPendingOrder() {
        String[] ids = {"330203198511220025", "330106199003070014"};
        // i / 2 gives departure days 1,1,2,2 up to 6,6, and i % 2 alternates the two passengers,
        // making twelve paid orders.
        for (int i = 0; i < 12; i++) {
            lock(1 + i / 2, i % 2 == 0 ? "李四" : "张三", ids[i % 2], true);
        }
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayoutView)).getTabAt(1).select();
        RecyclerView list = null;
        // Several fragments can hold a list with this id; the loop keeps the last one that is
        // actually shown, which is the one for the selected tab.
        for (View v : allViews(main.getWindow().getDecorView())) {
            if (v instanceof RecyclerView && v.getId() == R.id.mRecyclerView && v.isShown()) {
                list = (RecyclerView) v;
            }
        }
        // Copied into a new variable because the lambdas below can only capture effectively final
        // locals.
        RecyclerView orders = list;
        assertNotNull(orders);
        // first page: ten of the twelve orders, then load-more at the end brings the rest
        waitUntil(() -> orders.getAdapter().getItemCount() >= 10 && shows(main, "杭州城东客运站"));
        // Scrolling to the last row triggers load-more, which must bring the total from the first
        // page of ten up to twelve.
        orders.scrollToPosition(orders.getAdapter().getItemCount() - 1);
        waitUntil(() -> orders.getAdapter().getItemCount() >= 12 && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) orders.getAdapter()).getData().size() == 12);

        // a new pending order shows on top after a pull to refresh
        String pending = lock(9, "张三", ids[1], false);
        // Back at the top with the looper idled, so the layout is settled before the refresh
        // starts.
        orders.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pullToRefresh((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) orders.getParent());
        // The pay label only appears on unpaid orders, so it shows once the new pending order has
        // arrived at the top.
        String unpaid = main.getString(R.string.pay);
        waitUntil(() -> shows(main, unpaid));

        // Row 0 is now the pending order, so the detail opened must show its passenger and the pay
        // bar.
        tap(orders, orders.getChildAt(0), 0);
        OrderDetail detail = Screens.follow(main);
        waitUntil(() -> detail.findViewById(R.id.orderDetail).getVisibility() == View.VISIBLE);
        List<String> seen = texts(detail);
        assertTrue(seen.toString(), seen.contains("张三"));
        assertTrue(seen.toString(), shows(detail, "杭州城东客运站"));
        assertShown(detail, R.id.payView);
        View cancel = detail.findViewById(R.id.order_detail_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // Confirming in the popup sends the cancel; the detail then finishes, the backend closes
        // the order, and result code 10 is returned to the list that opened it.
        popupView().findViewById(R.id.tpd_button_complete).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("closed", backend.orderState(pending));
        assertEquals(10, shadowOf(detail).getResultCode());
    }

    @Test
    public void tripsTabsStillSwitchAfterMainIsRebuilt() {
        lock(9, "张三", "330106199003070014", false);
        Main main = Robolectric.buildActivity(Main.class).setup().recreate().get();
        ((TabLayout) main.findViewById(R.id.tabLayoutView)).getTabAt(1).select();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select(); // 待支付
        String unpaid = main.getString(R.string.pay);
        waitUntil(() -> shows(main, unpaid));
    }

    /** The refresh the layout starts when the user pulls the list down past its threshold. */
    private static void pullToRefresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Hands a screen's result back to the one that started it for a result. */
    private static void returnResult(Activity from, Intent request, Activity to) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Only peeks at the started-for-result intent and leaves it queued, so it can still be
     * followed afterwards.
     */
    private static Intent peekRequest(Activity activity) {
        return shadowOf(activity).peekNextStartedActivityForResult().intent;
    }

    @Test
    public void anOrderMadeAtNoonShowsItsTimeAsNoon() {
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        java.time.LocalDateTime noon = now.toLocalDate().atTime(12, 30);
        // Moves the backend clock to the next 12:30: at 09:15 it advances by 3 h 15 min, and at
        // 14:00 the time has passed, so it moves to tomorrow's 12:30, 22 h 30 min ahead. The order
        // is then made at that time.
        backend.advanceClock(Duration.between(now, noon.isAfter(now) ? noon : noon.plusDays(1)));
        OrderDetail detail = openDetail(lock(5, false));
        String info = ((TextView) detail.findViewById(R.id.order_info)).getText().toString();
        assertTrue(info, info.contains(" 12:30"));
    }

    @Test
    public void refundShowsTheFeeThenReloadsTheOrder() {
        String id = lock(2, true);
        OrderDetail detail = openDetail(id);
        assertShown(detail, R.id.backTicketButton);
        detail.findViewById(R.id.backTicketButton).performClick();
        Intent request = peekRequest(detail);
        RefundTicket refund = Screens.follow(detail);
        refund.findViewById(R.id.ll).performClick();
        refund.findViewById(R.id.back_ensure).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // 98.00 ticket, 5 % fee more than a day ahead: 93.10 back
        String fee = ((TextView) popupView().findViewById(R.id.html_popup_html)).getText().toString();
        assertTrue(fee, fee.contains("93.1"));
        popupView().findViewById(R.id.html_popup_action).performClick();
        waitUntil(refund::isFinishing);
        assertEquals("give_back_ticket", backend.orderState(id));
        // Returning the refund screen's result is what makes the detail reload the order and show
        // the refunded status without the refund button.
        returnResult(refund, request, detail);
        String refunded = detail.getString(R.string.order_status_refund);
        waitUntil(() -> shows(detail, refunded));
        assertEquals(View.GONE, detail.findViewById(R.id.backTicketButton).getVisibility());
    }

    @Test
    public void refundOfADepartedTripIsRefusedWithTheServerMessage() {
        OrderDetail detail = openDetail(lock(1, true));
        detail.findViewById(R.id.backTicketButton).performClick();
        RefundTicket refund = Screens.follow(detail);
        refund.findViewById(R.id.ll).performClick();
        backend.advanceClock(Duration.ofDays(2));
        refund.findViewById(R.id.back_ensure).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        String toast = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
        assertTrue(toast, toast.contains("不能退票"));
        assertTrue(!refund.isFinishing());
    }

    @Test
    public void ratingACompletedTripThenViewingIt() throws InterruptedException {
        // Advancing the clock two days past a next-day trip makes it completed, which is the only
        // state that shows the rating button.
        String id = lock(1, true);
        backend.advanceClock(Duration.ofDays(2));
        OrderDetail detail = openDetail(id);
        assertShown(detail, R.id.click_evaluate);
        TextView evaluate = detail.findViewById(R.id.click_evaluate);
        evaluate.performClick();
        Intent request = peekRequest(detail);
        AddEvaluate add = Screens.follow(detail);
        ViewGroup tags = add.findViewById(R.id.mark_list);
        waitUntil(() -> tags.getChildCount() == 5);
        // Submit stays hidden until a star has been chosen; the third star, the first tag and a
        // comment are then set before submitting.
        assertEquals(View.GONE, add.findViewById(R.id.btn_submit).getVisibility());
        ((ViewGroup) add.findViewById(R.id.stars)).getChildAt(2).performClick();
        tags.getChildAt(0).performClick();
        ((EditText) add.findViewById(R.id.input)).setText("司机很准时");
        add.findViewById(R.id.btn_submit).performClick();
        waitUntil(add::isFinishing);
        returnResult(add, request, detail);
        // After the result comes back, the same button switches to viewing the rating, and a
        // second click opens the list that shows the comment and the chosen tag.
        assertEquals(detail.getString(R.string.view_evaluation), evaluate.getText().toString());
        Thread.sleep(2100); // the button takes one click per two seconds
        evaluate.performClick();
        EvaluateList list = Screens.follow(detail);
        waitUntil(() -> shows(list, "司机很准时"));
        assertTrue(texts(list).toString(), shows(list, "准点发车"));
    }

    @Test
    public void eTicketShowsThePassengerWithBarcode() {
        // A paid next-day order shows the barcode entry; the e-ticket screen must show the
        // passenger and render the barcode as a bitmap.
        OrderDetail detail = openDetail(lock(1, true));
        View barCode = detail.findViewById(R.id.view_detail_bar_code);
        assertEquals(View.VISIBLE, barCode.getVisibility());
        barCode.performClick();
        ETicketActivity eTicket = Screens.follow(detail);
        waitUntil(() -> shows(eTicket, "李四"));
        ImageView image = eTicket.findViewById(R.id.ivEticketBarcode);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Collects the whole tree depth first, each parent before its children, starting with root
     * itself.
     */
    private static List<View> allViews(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(allViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
