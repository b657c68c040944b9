/*
 * Shows one order, found by the payOrderId from the intent's "bundle" extra, and offers the
 * actions its state allows. initContent binds the views, hooks throttled click handlers, reads the
 * bundle and queries the order; onOrderInfoLoaded keeps the answer in orderResult and
 * bindOrderData fills the views and picks buttons by OrderState. Pay, refund, evaluation and
 * cancel go to other screens or to the unlock request, and their result codes come back through
 * onActivityResult, which sets needRefresh and then reloads or closes. Most exits go through
 * finishWithResult, which reports result 10 to the caller once anything changed.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.IntentUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.jakewharton.rxbinding.view.RxView;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.OrderDetailResult;
import com.zh.carbyticket.data.entity.TicketResult;
import com.zh.carbyticket.data.enums.BooleanType;
import com.zh.carbyticket.data.enums.OrderState;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.widget.MostRecyclerView;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.popup.PriceDetailPopup;
import com.zh.carbyticket.ui.widget.view.OrderDetailPassengerView;
import com.zh.carbyticket.ui.widget.view.OrderDetailPayView;
import com.zh.carbyticket.ui.widget.view.OrderDetailStateView;
import com.zh.carbyticket.ui.widget.view.OrderDetailTicketInfoView;

import java.io.Serializable;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressLint("NonConstantResourceId")
public class OrderDetail extends BaseActivity {
    @BindView(R.id.click_evaluate)
    TextView clickEvaluate;//评价和查看评价
    @BindView(R.id.priceLayout)
    RelativeLayout priceLayout;
    @BindView(R.id.priceText)
    TextView priceText;
    @BindView(R.id.order_info)
    TextView orderInfo;//订单ID
    @BindView(R.id.backTicketButton)
    TextView backTicketButton;//退票按钮
    @BindView(R.id.orderDetail)
    ScrollView orderDetail;
    @BindView(R.id.stateView)
    OrderDetailStateView stateView;
    @BindView(R.id.ticketInfoView)
    OrderDetailTicketInfoView ticketInfoView;
    @BindView(R.id.passengerView)
    OrderDetailPassengerView passengerView;
    @BindView(R.id.payView)
    public OrderDetailPayView payView;
    @BindView(R.id.titleView)
    Title titleView;
    @BindView(R.id.contactPhoneView)
    TextView contactPhoneView;
    @BindView(R.id.tiedRecycler)
    MostRecyclerView tiedRecycler;

    /**
     * Null until the first successful order query; bindOrderData, openPriceDetail and
     * onEvaluateClick read it.
     */
    private OrderDetailResult orderResult;
    /**
     * Created on first use and reused for every cancel confirmation.
     */
    private PriceDetailPopup messagePopup;
    private String payOrderId;
    /**
     * Caller name from the bundle's "type"; "ShuttleList" makes a result-10 return finish without
     * reporting a result.
     */
    private String fromPage = "OrderList";
    /**
     * Set when a result code 10, 1 or 2 comes back or the tickets are unlocked; finishWithResult
     * then reports result 10.
     */
    private boolean needRefresh = false;

    @SuppressLint("SetTextI18n")
    private void bindOrderData() {
        // The bar-code view opens the electronic ticket, so it is shown only when the order has
        // one.
        stateView.getBarCodeView().setVisibility(orderResult.getWithETicket() ? View.VISIBLE : View.GONE);
        passengerView.setContactData(orderResult.getPersonTickets());
        ticketInfoView.setTicketInfo(orderResult);
        try {
            // Converts the "HH" creation time into a 24-hour "HH" display without seconds.
            // If parsing fails, the order info text is left unset and binding continues.
            String orderTime = StringUtils.convertDateFormat(orderResult.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            orderInfo.setText(context.getResources().getString(R.string.order_number_label) + orderResult.getWebOrderId() + '\n' + context.getResources().getString(R.string.order_time_label) + orderTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        stateView.setPayState(orderResult);
        payView.setData(orderResult);
        contactPhoneView.setVisibility(View.GONE);
        OrderState orderState = orderResult.getState();
        // Buttons follow the state: unpaid shows the pay view, paid or refunded shows the refund
        // button only when isRefundTicket allows, completed shows the evaluation button; other
        // states leave them as laid out.
        if (orderState == OrderState.UNPAY) {
            payView.setVisibility(View.VISIBLE);
        } else if (orderState == OrderState.PAID || orderState == OrderState.BACK) {
            if (!orderResult.isRefundTicket()) {
                backTicketButton.setVisibility(View.GONE);
            } else {
                backTicketButton.setVisibility(View.VISIBLE);
            }
        } else if (orderState == OrderState.COMPLETED) {
            backTicketButton.setVisibility(View.GONE);
            // The tag carries the evaluated flag for onEvaluateClick; onActivityResult sets it to
            // true after an evaluation is added, so the button switches without a new query.
            clickEvaluate.setTag(orderResult.isFeedback());
            if ("1".equals(orderResult.getIsFeedback())) {
                clickEvaluate.setText(context.getResources().getString(R.string.view_evaluation));
            }
            clickEvaluate.setVisibility(View.VISIBLE);
        }
        // Unpaid orders hide the total; otherwise it shows with a leading space and yen sign, e.g.
        // " ¥58".
        if (orderState == OrderState.UNPAY) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            priceText.setText(" ¥" + orderResult.getTotalPrice());
        }
    }

    private void showMessage(String msg){
        // A view is inflated on every call, but only the first becomes the popup content; later
        // ones serve only as the anchor for showAtLocation.
        View cusView = getLayoutInflater().inflate(R.layout.popup_add_password, null);
        if (messagePopup == null) {
            messagePopup = new PriceDetailPopup(cusView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        messagePopup.setTitleHtml(msg);
        messagePopup.setConfirmListener(this::onDialogConfirm);
        // Calling again while the popup is open closes it instead of showing it twice.
        if (messagePopup.isShowing()) {
            messagePopup.dismiss();
        } else {
            messagePopup.showAtLocation(cusView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    private void finishWithResult() {
        // Without changes the caller gets the default result; with them it gets result code 10 and
        // an intent naming TicketOrderList.
        if (needRefresh) {
            setResult(10, new Intent(this, TicketOrderList.class));
        }
        finish();
    }

    private void unlockTickets() {
        StringBuilder ticketIds = new StringBuilder();
        // Ticket ids are joined with commas and the trailing comma cut: ids 7 and 9 give "7,9,"
        // and then "7,9"; an empty list sends an empty string.
        for (OrderDetailResult.OrderDetailPersonTicket ticket : passengerView.getTicketList()) {
            ticketIds.append(ticket.getTicketId()).append(",");
        }
        if (ticketIds.length() > 1) {
            ticketIds = new StringBuilder(ticketIds.substring(0, ticketIds.length() - 1));
        }
        Map<String, String> params = new HashMap<>();
        params.put("ticketIds", ticketIds.toString());
        params.put("openId", MyApplication.getInstance().getUserInfo().getOpenId());
        NetWorks.unLock(true, params, this::onUnlocked);
    }

    private void bindClicks() {
        // Each stream passes the first tap and drops taps for the next 2 seconds, so a double tap
        // opens one screen or dialog.
        RxView.clicks(priceLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::openPriceDetail);
        RxView.clicks(stateView.getCancelOrder()).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::showCancelDialog);
        RxView.clicks(backTicketButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::openRefund);
        RxView.clicks(clickEvaluate).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onEvaluateClick);
        RxView.clicks(titleView.getBackView()).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onBackClick);
        RxView.clicks(stateView.getBarCodeView()).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::openElectronicTicket);
    }

    private void initPayParams() {
        // Without the bundle, payOrderId stays null and fromPage keeps "OrderList", yet the query
        // still runs.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            fromPage = bundle.getString("type");
            payView.setStart(fromPage);
            payOrderId = bundle.getString("order");
            payView.setOrderId(payOrderId);
        }
        queryOrderInfo(true);
        // The string payView reports is forwarded as the order id that Pay receives.
        payView.setOnPayListener(new OrderDetailPayView.PayListener() {
            @Override
            public void onPay(String state) {
                onPayResult(state);
            }
        });
    }

    /**
     * openProgress is true for the first load and false for the quiet reloads after result codes 1
     * and 2.
     */
    private void queryOrderInfo(boolean openProgress) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", MyApplication.getInstance().getUserInfo().getOpenId());
        params.put("payOrderId", payOrderId);
        params.put("orderNum", "");
        NetWorks.getUserOrderTicketInfo(openProgress, params, this::onOrderInfoLoaded);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife binds, and the views bound before bindClicks
        // and initPayParams use them.
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        applyStatusBarColor(R.color.brand_blue);
        bindClicks();
        initPayParams();
        onInitFinished();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 10 closes this screen; 11 marks the order as evaluated; 1, from the refund screen
        // opened with request code 1, hides the refund button and reloads; 2 only reloads.
        if (resultCode == 10) {
            needRefresh = true;
            if ("ShuttleList".equals(fromPage)) {
                finish();
            } else {
                finishWithResult();
            }
        } else if (resultCode == 11) {
            clickEvaluate.setText(context.getResources().getString(R.string.view_evaluation));
            clickEvaluate.setTag(true);
            orderResult.setIsFeedback(BooleanType.TRUE.getValue());
        } else if (resultCode == 1) {
            backTicketButton.setVisibility(View.GONE);
            needRefresh = true;
            queryOrderInfo(false);
        } else if (resultCode == 2) {
            needRefresh = true;
            queryOrderInfo(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only a successful unlock closes the screen, reporting result 10; a failed one leaves
     * everything as it was.
     */
    private void onUnlocked(TicketResult result) {
        if (result.isSucceed()) {
            ToastUtils.showToast(context, R.string.toast_order_cancelled);
            backTicketButton.setVisibility(View.GONE);
            needRefresh = true;
            finishWithResult();
        }
    }

    private void openPriceDetail(Void unused) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", orderResult);
        bundle.putString("orderId", payOrderId);
        IntentUtils.startActivity(this, OrderPriceDetail.class, bundle);
    }

    private void showCancelDialog(Void unused) {
        showMessage(getString(R.string.confirm_cancel_order));
    }

    private void openRefund(Void unused) {
        Bundle bundle = new Bundle();
        // The cast needs the ticket list's runtime type to be Serializable, or it throws
        // ClassCastException.
        bundle.putSerializable("tickets", (Serializable) passengerView.getTicketList());
        IntentUtils.startActivityForResult(this, RefundTicket.class, bundle, 1);
    }

    /**
     * The pay button of an unpaid order opens Pay for it; Pay answers 10 with an Intent naming
     * this screen, which onActivityResult passes upward.
     */
    private void onPayResult(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "OrderDetail");
        bundle.putString("orderId", orderId);
        // As in queryOrderInfo, the order number stays empty and payOrderId identifies the order.
        bundle.putString("shuttlesIds", "");
        IntentUtils.startActivityForResult(this, Pay.class, bundle, 0);
    }

    /**
     * Listens for the pay-result broadcast, as TicketShiftDetail does; on success BaseActivity
     * closes this screen with result 14, on which TicketOrderList reloads its lists.
     */
    private void onInitFinished() {
        registerPayReceiver();
    }

    private void onEvaluateClick(Void unused) {
        // Opens AddEvaluate only when neither the server flag nor the button tag says the order
        // was evaluated; the tag is set only for completed orders, the only state in which this
        // code makes the button visible.
        if (!orderResult.isFeedback() && !(boolean) clickEvaluate.getTag()) {
            Intent add = new Intent(this, AddEvaluate.class);
            add.putExtra("result", orderResult);
            startActivityForResult(add, 0);
        } else {
            Intent list = new Intent(this, EvaluateList.class);
            list.putExtra("result", orderResult);
            startActivity(list);
        }
    }

    private void onBackClick(Void unused) {
        finishWithResult();
    }

    private void openElectronicTicket(Void unused){
        Intent intent = new Intent(this, ETicketActivity.class);
        // The pay order id is passed as the order number for the e-ticket screen.
        intent.putExtra("arg.order_no", payOrderId);
        startActivity(intent);
    }

    private void onOrderInfoLoaded(OrderDetailResult result) {
        // A failed query keeps the previous order and leaves the views as they were.
        if (result.isSucceed()) {
            this.orderResult = result;
            orderDetail.setVisibility(View.VISIBLE);
            bindOrderData();
        }
    }

    private void onDialogConfirm(View v) {
        unlockTickets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes any open price-detail or cancel popup and stays; it finishes only when
        // neither was open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean canFinish = true;
            if (payView.getPriceDetailPopup() != null && payView.getPriceDetailPopup().isShowing()) {
                payView.getPriceDetailPopup().dismiss();
                canFinish = false;
            }
            if (messagePopup != null && messagePopup.isShowing()) {
                messagePopup.dismiss();
                canFinish = false;
            }
            if (canFinish) finishWithResult();
        }
        // Back is always reported as handled, so the default back handling never runs from here.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
