/*
 * Pays for an order. initContent reads the order id, origin type and shuttle ids from the intent's
 * "bundle" extra, then loads payment channels and the order confirmation, which fills the goods
 * list, the total and a countdown to expiry. The user picks a channel; submitPay requests
 * channel-specific payment data and hands it either to the Alipay SDK on a worker thread, whose
 * result returns as a message to payMessageHandler, or to the WeChat SDK, whose outcome arrives by
 * broadcast to PayResultReceiver. A reported success leads to PayFinish, and when the countdown
 * reaches zero the pay button is disabled. Back navigation goes through exitPage, which sets a
 * result code depending on the origin type.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppInfo;
import app.util.CalendarUtils;
import app.util.GsonUtils;
import app.util.IntentUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.WeakHandler;
import app.util.log.LogUtils;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.PayResult;
import com.zh.carbyticket.data.entity.LockEnsureResult;
import com.zh.carbyticket.data.entity.PayInfoResult;
import com.zh.carbyticket.data.entity.PayMethodResult;
import com.zh.carbyticket.data.entity.SuccessTicketResult;
import com.zh.carbyticket.data.entity.WeiXinPayResultInfo;
import com.zh.carbyticket.data.enums.PayType;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.adapter.GoodsPayAdapter;
import com.zh.carbyticket.ui.adapter.PayMethodAdapter;
import com.zh.carbyticket.ui.widget.MostRecyclerView;
import com.zh.carbyticket.ui.widget.PayInfo;
import com.zh.carbyticket.ui.widget.Title;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * @desc 支付（订单）
 */
@SuppressLint("NonConstantResourceId")
public class Pay extends BaseActivity {

    @BindView(R.id.modelListView)
    MostRecyclerView modelListView;
    @BindView(R.id.goodsRecyclerView)
    MostRecyclerView goodsRecyclerView;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.totalPrice)
    TextView totalPrice;
    @BindView(R.id.title)
    Title title;
    @BindView(R.id.payInfoTitle)
    PayInfo payInfoTitle;
    @BindView(R.id.payCoupon)
    TextView payCoupon;
    @BindView(R.id.payType)
    TextView payType;

    @BindView(R.id.payTimeLimit)
    TextView payTimeLimit;

    private String orderId;// 订单ID
    /**
     * Set from whichever payment-info response was used and forwarded to PayFinish as
     * "outTradeNo".
     */
    private String outTradeNo;
    /**
     * Sent as orderNum when the order confirmation is requested.
     */
    private String shuttlesIds;

    /**
     * Created in initContent on the UI thread; it schedules countdownRunnable and must exist
     * before onOrderConfirmResult posts it.
     */
    private Handler handler;
    private long minutes;
    private long seconds;
    /**
     * Starts at 18 minutes and is replaced by the server's expire-to-current difference once the
     * confirmation arrives.
     */
    private long remainingSeconds = 18 * 60;
    /**
     * Set when the countdown reaches zero; submitPay then closes the page instead of paying, and
     * exitPage no longer sets a result.
     */
    private boolean expired = false;
    /**
     * The bundle's "type" value replaces this default and may be null if absent. It chooses the
     * result code in exitPage, the target class in onActivityResult and the "start" extra given to
     * PayFinish.
     */
    private String type = "TicketShiftDetail";

    private final List<PayMethodResult.PayMethod> payMethods = new ArrayList<>();

    private GoodsPayAdapter goodsAdapter;

    private PayMethodAdapter payMethodAdapter;

    /**
     * Null until a channel is preselected in initPayMethods or tapped; submitPay refuses to
     * continue while it is null.
     */
    private PayType selectedPayType = null;
    /**
     * Receives messages posted from the payment threads and dispatches them to handlePayMessage.
     */
    private WeakHandler payMessageHandler;
    /**
     * Written just before the Alipay thread starts, which then reads it.
     */
    public String alipayInfo; // 支付宝协议参数
    private PayResultReceiver weixinPayReceiver;
    /**
     * The goods adapter holds this same list, so it is refilled in place.
     */
    private final List<LockEnsureResult.Goods> goods = new ArrayList<>();

    private void handleWeixinPayInfo(WeiXinPayResultInfo.WeiXinPayInfoResult result) {
        LogUtils.debug("WeiXinPayInfoResult", GsonUtils.toJson2(result));
        // Only the first pay-info entry is used; a failed or empty reply does nothing and shows no
        // message.
        if (result.isSucceed() && result.getPayInfo() != null && result.getPayInfo().size() > 0) {
            outTradeNo = result.getPayInfo().get(0).getOutTradeNo();
            startWeixinPay(result.getPayInfo().get(0).getAppWeixin());
        }
    }

    private void handleAlipayPayInfo(PayInfoResult result) {
        // As with WeChat, only the first entry counts and a failed reply is silent.
        if (result.isSucceed() && result.getPayInfo() != null && result.getPayInfo().size() > 0) {
            handleAlipayResult(result.getPayInfo().get(0));
        }
    }

    private void onOrderConfirmResult(LockEnsureResult result) {
        if (result.isSucceed()) {
            // Every successful reply clears the goods, but the adapter is notified only when new
            // goods arrive.
            goods.clear();

            if (result.getGoods() != null && result.getGoods().size() > 0) {
                goods.addAll(result.getGoods());
                goodsAdapter.notifyDataSetChanged();
            }

            totalPrice.setText(Html.fromHtml("<b> ¥ " + result.getTotalPence() + "</b>"));

            // The countdown uses the server's expire and current times rather than the device
            // clock; for example, a 750-second difference is shown as 12 minutes 30 seconds.
            long nSecondOff = CalendarUtils.diffSeconds(result.getExpireTime(), result.getCurrentTime());
            remainingSeconds = nSecondOff;
            minutes = nSecondOff / 60;
            seconds = nSecondOff % 60;
            updateTimeLimit(minutes, seconds);
            // Puts the first tick ahead of other pending work, so the countdown starts at once.
            handler.postAtFrontOfQueue(countdownRunnable);
        }
    }

    /**
     * Each tick reschedules itself one second later, redraws the remaining time and then
     * decrements. At zero it stops, disables the pay button and marks the order expired, and the
     * decrement then moves the value to -1 so neither branch runs again. A negative start value
     * matches neither branch, so nothing is scheduled and the button stays enabled.
     */
    Runnable countdownRunnable = new Runnable() {
        public void run() {
            if (remainingSeconds > 0) {
                handler.postDelayed(this, 1000);// 延迟1s，递归掉用自己
                minutes = remainingSeconds / 60;
                seconds = remainingSeconds % 60;
                updateTimeLimit(minutes, seconds);
            } else if (remainingSeconds == 0) {
                handler.removeCallbacks(this);
                // Nulling the field, together with expired, tells exitPage that the countdown has
                // ended.
                countdownRunnable = null;
                payTimeLimit.setText(getResources().getString(R.string.pay_validity_tip));
                pay.setClickable(false);
                pay.setFocusable(false);
                expired = true;
                pay.setBackgroundColor(ContextCompat.getColor(Pay.this, R.color.gray_cc));
            }
            remainingSeconds--;
        }
    };

    /**
     * Always returns false. Code 3 carries the raw Alipay result string, and -1 carries a ready
     * message; both end in a toast unless Alipay reports success. Codes 5 and 7 open PayFinish
     * with request codes 2 and 1, and code 5 expects a SuccessTicketResult in obj. Any other code
     * is ignored.
     */
    private boolean handlePayMessage(Message msg) {
        String strRet;
        switch (msg.what) {
            case 3: // 支付宝支付
                String resultInfo = (String) msg.obj;
                // Parses the raw string returned by PayTask.pay to read its status field.
                PayResult payResult = new PayResult(resultInfo);
                String payResultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(payResultStatus, "9000")) {
                    ToastUtils.showToast(this, getResources().getString(R.string.pay_success));
                    goToPayFinish();
                    return false;
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(payResultStatus, "8000")) {
                        strRet = getResources().getString(R.string.pay_result_confirm);
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        strRet = getResources().getString(R.string.pay_result_failed);
                    }
                }
                break;
            case 5: // 跳转到支付成功页面
                // The state from the ticket result is forwarded to PayFinish together with
                // outTradeNo and the origin type.
                SuccessTicketResult ticketResult = (SuccessTicketResult) msg.obj;
                Intent payFinish = new Intent(this, PayFinish.class);
                payFinish.putExtra("outTradeNo", outTradeNo);
                payFinish.putExtra("state", ticketResult.getState());
                payFinish.putExtra("start", type);
                startActivityForResult(payFinish, 2);
                return false;
            case 7: {
                Intent intentWeixin = new Intent(this, PayFinish.class);
                // Opened with an empty state and without outTradeNo or origin type.
                intentWeixin.putExtra("state", "");
                startActivityForResult(intentWeixin, 1);
            }
            return false;
            case -1:
                // The message object is shown as text, so senders must put a non-null value in
                // obj.
                strRet = msg.obj.toString();
                break;
            default:
                return false;
        }
        ToastUtils.showToast(this, strRet);
        return false;
    }

    private void onPayChannelResult(PayMethodResult result) {
        if (result.isSucceed()) {
            // A success without a channel list leaves the current list and adapter untouched.
            if (result.getPayChannel() != null) {
                payMethods.clear();
                payMethods.addAll(result.getPayChannel());
                initPayMethods();
            }
        }
    }

    private void startAlipayPay() {
        // PayTask.pay blocks until the Alipay flow ends, which is why this runs on the thread from
        // startAlipayThread; the result is handed back as message 3 so it is handled through
        // payMessageHandler.
        PayTask aliPay = new PayTask(Pay.this);
        String result = aliPay.pay(alipayInfo, true);
        Message msg = new Message();
        msg.what = 3;
        msg.obj = result;
        payMessageHandler.sendMessage(msg);
    }

    private void handleAlipayResult(PayInfoResult.PayResultInfo payInfo) {
        // outTradeNo is stored first; the Alipay flow starts only if Alipay is still the selected
        // channel.
        outTradeNo = payInfo.getOutTradeNo();
        if (selectedPayType == PayType.ALIPAY) {
            alipayInfo = payInfo.getWsAlipay();
            startAlipayThread();
        }
    }

    private void startAlipayThread() {
        Runnable vRunnable = this::startAlipayPay;
        (new Thread(vRunnable)).start();
    }

    /**
     * Any exception is printed and shown to the user as a failed payment. The payment outcome
     * comes back through the "com.caltevan.xzp.ticket.WEIXIN_PAY" broadcast, not from this method.
     */
    private void startWeixinPay(final Map<String, String> payInfo) {
        // Builds and sends the request off the UI thread. The map keys are read exactly as
        // written, e.g. "appId" but "partnerid".
        new Thread() {
            public void run() {
                try {
                    PayReq req = new PayReq();
                    String appId = payInfo.get("appId");
                    IWXAPI wxAPI = WXAPIFactory.createWXAPI(Pay.this, appId);
                    // The app id is registered with the SDK before sendReq uses it.
                    wxAPI.registerApp(appId);
                    req.appId = appId;
                    req.partnerId = payInfo.get("partnerid");
                    req.prepayId = payInfo.get("prepayid");
                    req.packageValue = payInfo.get("package");
                    req.nonceStr = payInfo.get("nonceStr");
                    req.timeStamp = payInfo.get("timeStamp");
                    req.sign = payInfo.get("sign");
                    wxAPI.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = getResources().getString(R.string.pay_result_failed);
                    payMessageHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    private void updateTimeLimit(long minutes, long seconds) {
        Context context = this.context;
        // Builds the whole sentence, then colours only the time part: with 12 and 30 it finds
        // "12<minute label>30<second label>" inside it.
        String vStr = context.getResources().getString(R.string.pay_validity_time)
                + minutes + getResources().getString(R.string.list_title_minute)
                + seconds + getResources().getString(R.string.second_tag2)
                + getResources().getString(R.string.ticket_detail_tip_2);
        String timeStr = minutes + getResources().getString(R.string.list_title_minute) + seconds
                + getResources().getString(R.string.second_tag2);
        int startIntStr = vStr.indexOf(timeStr);
        int endIntStr = startIntStr + timeStr.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(vStr);
        // The span covers just the time substring found above, in the primary colour.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), startIntStr, endIntStr, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        payTimeLimit.setText(builder);
    }

    private void goToPayFinish() {
        // Uses request code 3; outTradeNo must already hold a value from a pay-info response to be
        // useful to PayFinish.
        Intent intent = new Intent(this, PayFinish.class);
        intent.putExtra("outTradeNo", outTradeNo);
        intent.putExtra("start", type);
        startActivityForResult(intent, 3);
    }

    private void exitPage() {
        // A result is set only while the countdown is alive and not expired: type "OrderList"
        // yields 10, any other type 14. Before the confirmation arrives countdownRunnable is
        // already non-null, so a result is set then too.
        if (countdownRunnable != null && !expired) {
            setResult("OrderList".equals(type) ? 10 : 14);
        }
        finish();
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void selectPayMethod(int position) {
        // Only the tapped entry stays checked.
        for (int i = 0; i < payMethods.size(); i++) {
            payMethods.get(i).setChecked(position == i);
        }
        // An unrecognized platform leaves selectedPayType null while the label keeps its previous
        // text.
        selectedPayType = PayType.typeOf(payMethods.get(position).getPlateform());
        if (selectedPayType != null) {
            payType.setText("(" + selectedPayType.getValue(context) + ")");
        }
        payMethodAdapter.notifyDataSetChanged();
    }

    private void submitPay() {

        // Checks run in order: expiry closes the page, while a missing channel or order id only
        // shows a warning.
        if (expired) {
            ToastUtils.showToast(this, getResources().getString(R.string.pay_order_toast));
            this.finish();
            return;
        }
        if (selectedPayType == null) {
            Context context = this.context;
            ToastUtils.showToast(this, context.getResources().getString(R.string.select_pay_method));
            return;
        }
        if (StringUtils.isBlank(orderId)) {
            ToastUtils.showToast(this, getResources().getString(R.string.pay_order_requesting));
            return;
        }
        // Both channels receive the same parameters; only the endpoint differs.
        Map<String, String> params = new HashMap<>();
        params.put("payChannel", selectedPayType.getType());
        params.put("payOrderId", orderId);
        params.put("subjectName", context.getResources().getString(R.string.app_name));
        params.put("customerIp", AppInfo.ip);
        params.put("tradeType", "APP");
        LogUtils.debug("WeiXinPayInfoResult", GsonUtils.toJson2(params));

        // WeChat has its own endpoint, and every other channel goes through the pay-info request,
        // which only starts a payment when Alipay is selected.
        if (selectedPayType == PayType.WEIXIN) {
            NetWorks.getPayWeixinInfo(true, getResources().getString(R.string.submit_requesting), params, this::handleWeixinPayInfo);
        } else {
            NetWorks.getPayInfo(true, getResources().getString(R.string.submit_requesting), params, result -> handleAlipayPayInfo(result));
        }
    }

    private void goBack() {
        // Handles the hotline view's click by dialing through IntentUtils.
        IntentUtils.dialHotline(this);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void queryOrderConfirm() {
        Map<String, String> params = new HashMap<>();
        // The reply goes to onOrderConfirmResult, which fills goods, total and countdown.
        params.put("payOrderId", orderId);
        params.put("orderNum", shuttlesIds);
        NetWorks.queryOrderConfirmInfo(true, params, result -> onOrderConfirmResult(result));
    }

    private void initHandler() {
        // Messages from the payment threads end up in handlePayMessage.
        payMessageHandler = new WeakHandler(this, message -> handlePayMessage(message));
    }

    private void loadPayChannels() {
        // The reply goes to onPayChannelResult, which rebuilds the channel list.
        NetWorks.getPayChannel(true, result -> onPayChannelResult(result));
    }

    @SuppressLint("SetTextI18n")
    private void initPayMethods() {

        for (int i = 0; i < payMethods.size(); i++) {
            // The entry whose platform equals its checkedPlateform is preselected. If several
            // match, the last one decides selectedPayType.
            if (payMethods.get(i).getCheckedPlateform().equals(payMethods.get(i).getPlateform())) {
                selectedPayType = PayType.typeOf(payMethods.get(i).getPlateform());
                payMethods.get(i).setChecked(true);
                if (selectedPayType != null) {
                    payType.setText("(" + selectedPayType.getValue(context) + ")");
                }
            } else {
                payMethods.get(i).setChecked(false);
            }
        }

        // The adapter is created only once channels arrive, so payMethodAdapter is null before
        // then, and selectPayMethod is reached only through taps on this list.
        modelListView.setLayoutManager(new LinearLayoutManager(this));
        payMethodAdapter = new PayMethodAdapter(this, payMethods);
        modelListView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectPayMethod(position);
            }
        });
        // Load-more is switched off so the channel list stays static.
        payMethodAdapter.setEnableLoadMore(false);
        modelListView.setAdapter(payMethodAdapter);
        // Nested scrolling is off so the list scrolls with the rest of the page.
        modelListView.setNestedScrollingEnabled(false);
    }

    private void registerWeixinReceiver() {
        // Not exported, so only this app's broadcasts reach it; onDestroy unregisters it.
        weixinPayReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.caltevan.xzp.ticket.WEIXIN_PAY");
        ContextCompat.registerReceiver(this, weixinPayReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void initGoodsList() {
        // Created once over the shared goods list; onOrderConfirmResult only notifies it.
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        goodsAdapter = new GoodsPayAdapter(this, goods);
        goodsRecyclerView.setAdapter(goodsAdapter);
        goodsRecyclerView.setNestedScrollingEnabled(false);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ticker_pay);
        ButterKnife.bind(this);

        title.setTitleResWithBackListener(R.string.pay_title, this);
        // Set up before any request whose result could post a payment message.
        initHandler();


        applyStatusBarColor(R.color.colorPrimary);

        Bundle orderInfoBundle = getIntent().getBundleExtra("bundle");
        // Without the bundle no channels or confirmation are loaded, orderId stays null, and
        // submitPay only shows a warning.
        if (orderInfoBundle != null) {
            type = orderInfoBundle.getString("type");
            orderId = orderInfoBundle.getString("orderId");
            goodsRecyclerView.setVisibility(View.VISIBLE);

            shuttlesIds = orderInfoBundle.getString("shuttlesIds");

            loadPayChannels();

            queryOrderConfirm();
        }
        pay.setOnClickListener(this);
        findViewById(R.id.hotLine).setOnClickListener(this);
        // Taps on the back arrow are throttled to one per two seconds before reaching exitPage.
        com.jakewharton.rxbinding.view.RxView.clicks(title.getBackView())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onTitleBackClick);

        handler = new Handler();
        registerWeixinReceiver();

        initGoodsList();

        payInfoTitle.setPayInfo(context.getResources().getString(R.string.payExamle), context.getResources().getString(R.string.payHint), context.getResources().getString(R.string.search));
        payInfoTitle.setColor(R.color.blue_500);
        payInfoTitle.setSize(13);
    }

    private void onTitleBackClick(Void vVoid) {
        exitPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 10 from a child page closes this one too and passes 10 on, with an intent naming
        // OrderDetail when type is "OrderDetail" and TicketShiftDetail otherwise.
        if (resultCode == 10) {
            Intent intent;
            if ("OrderDetail".equals(type)) {
                intent = new Intent(this, OrderDetail.class);
            } else {
                intent = new Intent(this, TicketShiftDetail.class);
            }
            setResult(10, intent);
            finish();
        } else {
            if (data != null) {
                //取得支付是否成功的数据
                String pay_result = data.getExtras().getString("pay_result");
                if (pay_result.equalsIgnoreCase("success")) {
                    ToastUtils.showToast(this, context.getResources().getString(R.string.pay_success) + ("！"));
                    goToPayFinish();
                } else if (pay_result.equalsIgnoreCase("fail")) {
                    ToastUtils.showToast(this, context.getResources().getString(R.string.pay_result_failed));
                } else if (pay_result.equalsIgnoreCase("cancel")) {
                    ToastUtils.showToast(this, context.getResources().getString(R.string.pay_result_cancel));
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Both the pay button and the hotline view are routed here from the listeners set in
        // initContent.
        if (id == R.id.pay) {
            submitPay();
        } else if (id == R.id.hotLine) {
            goBack();
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removes pending countdown ticks so none runs after the page is destroyed.
            handler.removeCallbacks(countdownRunnable);
        }
        if (weixinPayReceiver != null) {
            unregisterReceiver(weixinPayReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key always goes through exitPage and is consumed; other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
    }

    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only code 0 leads to PayFinish; other codes and intents without "code" are ignored.
            if (intent.hasExtra("code")) {
                int code = intent.getIntExtra("code", -1);
                if (code == 0) {
                    goToPayFinish();
                }
            }
        }
    }
}
