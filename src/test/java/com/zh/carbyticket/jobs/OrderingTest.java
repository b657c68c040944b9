/*
 * Walks the ticket ordering flow against the test backend. setUp resets the backend and signs in a
 * fixed phone's user; helpers then find a shift by its sign id, open its detail screen, pick two
 * passengers through ChoiceContact and submit, waiting between taps because of the throttle, until
 * the backend holds an order for that user. The tests check limits and prices on the detail,
 * insurance, the refusal dialogs and the back prompt, and payment from the order detail through
 * Pay to PayFinish. PayTask's paid flag is static, so tearDown clears it after every test. Popups
 * and lists are measured and laid out by hand before their texts are read or their rows tapped.
 */
package com.zh.carbyticket.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CalendarUtils;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zh.carbyticket.R;
import com.zh.carbyticket.Screens;
import com.zh.carbyticket.data.entity.ContactModel;
import com.zh.carbyticket.data.entity.Shift;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.service.interfaces.CustomCallBack;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.ticket.ChoiceContact;
import com.zh.carbyticket.ui.ticket.Insurance;
import com.zh.carbyticket.ui.ticket.OrderDetail;
import com.zh.carbyticket.ui.ticket.Pay;
import com.zh.carbyticket.ui.ticket.PayFinish;
import com.zh.carbyticket.ui.ticket.TicketShiftDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderingTest {
    private static final String SIGN = "HZ02-SH-0900"; // 3 seats, tips, insurance 3.00
    /**
     * Held per test so tests can look up orders and advance or rewind the backend clock.
     */
    private BackendServer backend;
    /**
     * The backend's id for the signed-in phone; every order lookup goes through it.
     */
    private String openId;

    @Before
    public void setUp() {
        backend = Screens.backend();
        backend.reset();
        openId = backend.openIdOf("13800138000");
        UserInfo user = new UserInfo();
        user.setOpenId(openId);
        user.setPhone("13800138000");
        user.setLogin(true);
        // The screens read the user from the application, so the order is placed for this openId.
        MyApplication.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() {
        // Without this, a paid answer set by the payment test would leak into later tests.
        PayTask.setTestPaid(false);
    }

    private Shift shift(String sign) {
        List<Shift> found = new ArrayList<>();
        Map<String, String> p = new HashMap<>();
        p.put("cityId", "1");
        p.put("cityName", "杭州");
        p.put("stopName", "上海");
        // Must be the same tomorrow that openDetail puts into the bundle's date.
        p.put("ridingDate", LocalDate.now().plusDays(1).toString());
        NetWorks.queryByCity(false, p, new CustomCallBack<Shift.ShiftResult>() {
            public void onResult(Shift.ShiftResult r) {
                for (Shift s : r.getTicketLines()) if (sign.equals(s.getSignId())) found.add(s);
            }
            public void onError(String error) {
                fail(error);
            }
        });
        Screens.waitUntil(() -> !found.isEmpty());
        // If several shifts carry the sign id, the first one returned is used.
        return found.get(0);
    }

    /** TicketShiftDetail as TicketShiftList.openShiftDetail starts it, loaded. */
    private TicketShiftDetail openDetail(String sign) {
        Shift shift = shift(sign);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shift", shift);
        bundle.putSerializable("date", CalendarUtils.getDateInfo(RuntimeEnvironment.getApplication(), LocalDate.now().plusDays(1).toString()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketShiftDetail.class);
        intent.putExtra("bundle", bundle);
        TicketShiftDetail detail = Robolectric.buildActivity(TicketShiftDetail.class, intent).setup().get();
        Screens.waitUntil(() -> Screens.texts(detail).stream().anyMatch(t -> t.contains(shift.getCarryStaName())));
        return detail;
    }

    /** Add passenger → ChoiceContact; its answer (RESULT_CANCELED with "data") carries 李四 and 张小明. */
    private void choosePassengers(TicketShiftDetail detail) {
        detail.findViewById(R.id.item_ticket_shift_detail_passenger_add).performClick();
        ChoiceContact choice = Screens.follow(detail);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) choice.findViewById(R.id.add_passenger_list_view)).getAdapter();
        // Contacts arrive asynchronously; at least two must be present before both names can be
        // picked.
        Screens.waitUntil(() -> adapter.getData().size() >= 2);
        ArrayList<ContactModel> chosen = new ArrayList<>();
        for (Object o : adapter.getData()) {
            ContactModel c = (ContactModel) o;
            if ("李四".equals(c.getRealName()) || "张小明".equals(c.getRealName())) {
                c.setChecked(true);
                chosen.add(c);
            }
        }
        // Exactly one contact matched each name, so the order carries two passengers.
        assertEquals(2, chosen.size());
        // The detail reads the "data" extra under RESULT_CANCELED, which is how ChoiceContact
        // answers.
        shadowOf(detail).receiveResult(choice.getIntent(), Activity.RESULT_CANCELED,
                new Intent().putExtra("data", chosen));
    }

    /** Texts of the latest popup, laid out as the window would. */
    private static List<String> popupTexts() {
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Height is left unspecified so the popup takes its natural height, and the layout then
        // uses that height.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return Screens.texts(v);
    }

    /** ToastUtils shows its text in its own view. */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void detailChoosesPassengersInsuranceAndLocksToAPendingOrder() {
        TicketShiftDetail detail = openDetail(SIGN);
        // SIG's shift has tips, so the notice row shows; the tips-free shift below hides it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.click_shift_notice).getVisibility());
        detail.findViewById(R.id.item_ticket_shift_detail_order_submit).performClick();
        // Submitting before any passenger is chosen only toasts; no order is created.
        Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(detail.getString(R.string.add_passenger_first), toast());

        choosePassengers(detail);
        // The looper is paused, so the passenger result's UI updates run only when time is
        // advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> shown = Screens.texts(detail);
        // limit min(3 seats, 5); 92 + 46 (child ticket, half) + 2 x 2.00 service
        assertTrue(shown.toString(), shown.containsAll(List.of("每单最多可购买3张车票", "李四", "张小明", "儿童票", " ¥142")));
        detail.findViewById(R.id.item_ticket_shift_detail_order_price_detail).performClick();
        List<String> prices = popupTexts();
        // The price popup lists 2 tickets: one full at 92.0 and one half at 46.0.
        assertTrue(prices.toString(), prices.containsAll(List.of("2张", "全票", " ¥92.0", "半票", " ¥46.0")));

        detail.findViewById(R.id.click_shift_safe).performClick();
        Insurance insurance = Screens.follow(detail);
        insurance.findViewById(R.id.insure_layout1).performClick();
        // The insurance screen's own result code and intent are handed back to the detail as its
        // result.
        shadowOf(detail).receiveResult(insurance.getIntent(), shadowOf(insurance).getResultCode(),
                shadowOf(insurance).getResultIntent());
        // 142 plus 2 passengers × 3.00 insurance gives 148.
        assertTrue(Screens.texts(detail).contains(" ¥148"));

        submit(detail);
        Screens.waitUntil(() -> !backend.orderIds(openId).isEmpty());
        String orderId = backend.orderIds(openId).get(0);
        assertEquals("pending", backend.orderState(orderId));
        // Two of the 3 seats are now held by the pending order, so a fresh query shows 1 left.
        assertEquals(1, shift(SIGN).getAmount());
        // Handed to WeChat's mini program; WeChat is absent, nothing comes back: still pending, screen open.
        Screens.waitUntil(() -> true);
        // The screen stays open after the hand-off, and the order remains pending.
        assertFalse(detail.isFinishing());
        assertEquals("pending", backend.orderState(orderId));
    }

    @Test
    public void shiftWithoutTipsHasNoNoticeRow() {
        assertEquals(View.GONE, openDetail("HZ01-SH-0730").findViewById(R.id.click_shift_notice).getVisibility());
    }

    /** Taps the submit button; its clicks are throttled to one a second. */
    private static void submit(TicketShiftDetail detail) {
        try {
            // 1100 ms is past the one-second throttle window, so back-to-back submits in one test
            // each count.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        detail.findViewById(R.id.item_ticket_shift_detail_order_submit).performClick();
    }

    /**
     * Leaves the user with exactly one order, so index 0 is that order.
     */
    private String lockedOrder(TicketShiftDetail detail) {
        choosePassengers(detail);
        submit(detail);
        Screens.waitUntil(() -> !backend.orderIds(openId).isEmpty());
        return backend.orderIds(openId).get(0);
    }

    @Test
    public void lockRefusalsShowTheirDialogsAndBackAsksFirst() {
        TicketShiftDetail detail = openDetail(SIGN);
        lockedOrder(detail);
        submit(detail); // the same passengers again: B00038 with the server's message
        Screens.waitUntil(() -> popupTexts().contains("乘车人李四已购买该班次车票"));

        // Two days on, tomorrow's shift is past its sale window, so the backend refuses the lock.
        backend.advanceClock(Duration.ofDays(2)); // sale stopped: B00046
        submit(detail);
        Screens.waitUntil(() -> popupTexts().contains(detail.getString(R.string.order_submit_error_message)));
        assertFalse(detail.isFinishing());
        // Puts the backend clock back so the back-key check runs at the original time.
        backend.advanceClock(Duration.ofDays(-2));

        // A full press, down then up, is delivered; the detail answers with a confirm popup
        // instead of closing.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(popupTexts().contains(detail.getString(R.string.exit_ticket_order)));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void payFromOrderDetailAlipayUnpaidThenPaidReachesPayFinish() {
        String orderId = lockedOrder(openDetail(SIGN));
        Bundle bundle = new Bundle();
        // The order id is sent alone, so OrderDetail loads the rest from the backend.
        bundle.putString("type", "OrderList");
        bundle.putString("order", orderId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetail.class).putExtra("bundle", bundle);
        OrderDetail detail = Robolectric.buildActivity(OrderDetail.class, intent).setup().get();
        // The pay button becomes visible only after the order has loaded as pending.
        Screens.waitUntil(() -> detail.findViewById(R.id.order_pay_button).isShown());
        detail.findViewById(R.id.order_pay_button).performClick();
        Pay pay = Screens.follow(detail);
        // The pay channels and the order's goods arrive in two replies.
        Screens.waitUntil(() -> Screens.texts(pay).containsAll(List.of("支付宝支付", "¥ 142")));
        List<String> shown = Screens.texts(pay);
        assertTrue(shown.toString(), shown.containsAll(List.of("汽车票", " ¥142", "微信支付", "银联支付", "¥ 142"))
                && shown.stream().anyMatch(t -> t.matches("请在1[45]分\\d+秒内完成支付.*")));

        // Row 1 is the Alipay channel; the static paid flag is still false here.
        tap(pay.findViewById(R.id.model_list_view), 1); // Alipay stand-in: answers unpaid
        pay.findViewById(R.id.pay).performClick();
        Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(pay.getString(R.string.pay_result_failed), toast());
        // A failed payment leaves the order pending on the backend.
        assertEquals("pending", backend.orderState(orderId));

        PayTask.setTestPaid(true);
        pay.findViewById(R.id.pay).performClick();
        // With the flag set, a successful answer starts the next screen, possibly from a posted
        // step.
        Screens.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // Marked paid before PayFinish loads, so it finds the order sold and shows a pickup code.
        backend.markPaid(orderId);
        PayFinish finish = Screens.follow(pay);
        Screens.waitUntil(() -> Screens.texts(finish).stream().anyMatch(t -> t.startsWith("取票码：")));
        assertEquals("sell_succeeded", backend.orderState(orderId));
    }

    /** A tap on the row at position, as the list's item-touch listener reads it. */
    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // Touching the row's center keeps the tap inside it whatever its size.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down then up 10 ms apart at one point reads as a tap to the item-touch listener.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
