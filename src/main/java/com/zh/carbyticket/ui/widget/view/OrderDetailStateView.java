/*
 * Shows an order's status banner: an icon, a title and a description picked by order state, plus
 * the cancel button and the bar-code area. For an unpaid order, setPayState works out the seconds
 * left from the server's pay deadline and current time. It then starts countdownTask, which
 * re-posts itself every second to rewrite the description. When the count runs out it switches the
 * banner and the host activity's pay view to the timeout state. remainingSeconds is the state the
 * two share, and onDetachedFromWindow stops the pending ticks.
 */
package com.zh.carbyticket.ui.widget.view;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.CalendarUtils;

import com.caltevan.xzp.ticket.R;
import com.zh.carbyticket.data.entity.OrderDetailResult;
import com.zh.carbyticket.data.enums.OrderState;
import com.zh.carbyticket.ui.ticket.OrderDetail;

public class OrderDetailStateView extends LinearLayout {

    private Context context;
    /**
     * Starts at 1080 (18 × 60) so the first UNPAY call enters the countdown branch, where it is
     * replaced by the server-derived value and then counted down by countdownTask.
     */
    private int remainingSeconds = 18 * 60;
    /**
     * Built with no Looper argument, so it posts to the thread that created the view, which is
     * where countdownTask touches the widgets.
     */
    private Handler handler;
    private int remainderSeconds;

    private ImageView stateIcon;
    private TextView stateTitle;
    private TextView stateDesc;
    private RelativeLayout stateLayout;
    private TextView cancelOrder;
    private LinearLayout barCodeView;

    public OrderDetailStateView(Context context) {
        super(context);
        init(context);
    }

    public OrderDetailStateView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public OrderDetailStateView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        handler = new Handler();
        LayoutInflater.from(context).inflate(R.layout.order_detail_state_view, this, true);
        stateIcon = findViewById(R.id.iv_detail_state);
        stateTitle = findViewById(R.id.tv_detail_state_name);
        stateDesc = findViewById(R.id.tv_detail_state_desc);
        stateLayout =  findViewById(R.id.order_detail_state_layout);
        cancelOrder = findViewById(R.id.order_detail_cancel);
        barCodeView = findViewById(R.id.view_detail_bar_code);
    }

    /**
     * Each run with time left schedules the next run a second later, shows the count, then
     * decrements it; starting at 3 it shows 3, 2, 1, and the fourth run, about three seconds after
     * the first, takes the timeout branch.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                handler.postDelayed(countdownTask,1000);
                remainderSeconds = remainingSeconds % 60;
                if (remainderSeconds <= 0) {
                    remainderSeconds = 59;
                }
                stateDesc.setText(Html.fromHtml(CalendarUtils.formatCountdown(context,remainingSeconds)));
                remainingSeconds--;
            } else {
                // The context is cast to OrderDetail here, so the count may only end while the
                // view is hosted by that activity.
                handler.removeCallbacks(countdownTask);
                ((OrderDetail)context).payView.setTimeOut();
                stateIcon.setImageResource(R.mipmap.icon_order_status_close);
                stateTitle.setText(R.string.order_buy_pay_timeout);
                stateDesc.setText(R.string.order_detail_info_repeat);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Drops any queued tick so the countdown stops touching widgets once the view leaves the
        // window; nothing in this class posts it again on reattach.
        handler.removeCallbacks(countdownTask);
        super.onDetachedFromWindow();
    }

    public LinearLayout getBarCodeView() {
        return barCodeView;
    }

    public TextView getCancelOrder() {
        return cancelOrder;
    }

    /**
     * A null state, or one not listed below, leaves the banner as it was, but the cancel and
     * bar-code visibility below is still set.
     */
    public void setPayState(OrderDetailResult result) {
        OrderState state = result.getState();
        if (state != null) {
            switch (state) {
                case UNPAY:
                    stateIcon.setImageResource(R.mipmap.icon_order_status_undo);
                    stateTitle.setText(state.getName(context));
                    // Tests the field, not the server times: once a countdown has reached zero, a
                    // later UNPAY call goes straight to the timeout text without recomputing.
                    if (remainingSeconds > 0) {
                        // Uses the field's value from before the server times are read; the task
                        // posted below overwrites this text on its first run.
                        stateDesc.setText(Html.fromHtml(
                                CalendarUtils.formatCountdown(context, remainingSeconds)));
                        long build = CalendarUtils.parseDefaultTime(result.getPayTimeout());
                        long time = CalendarUtils.parseDefaultTime(result.getServiceTime());
                        // Pay deadline minus server time in milliseconds, turned into seconds; a
                        // deadline 15 minutes after the server time gives 900000 / 1000 = 900.
                        remainingSeconds = (int) (build-time)/1000;
                        // A non-positive result starts no countdown; the task then runs once and
                        // takes the timeout branch.
                        if (remainingSeconds > 0) {
                            remainderSeconds = remainingSeconds % 60;
                        }
                        // Cancelling first keeps a single chain of ticks across repeated calls,
                        // and posting at the front of the queue shows the fresh count at once.
                        handler.removeCallbacks(countdownTask);
                        handler.postAtFrontOfQueue(countdownTask);
                    } else {
                        stateIcon.setImageResource(R.mipmap.icon_order_status_close);
                        stateTitle.setText(R.string.order_buy_pay_timeout);
                        stateDesc.setText(R.string.order_detail_info_repeat);
                    }
                    break;
                case PAID:
                    stateIcon.setImageResource(R.mipmap.icon_order_status_done);
                    stateTitle.setText(state.getName(context));
                    stateDesc.setText(context.getString(R.string.order_bar_code)+result.getCode());
                    break;
                case CLOSED:
                    stateIcon.setImageResource(R.mipmap.icon_order_status_close);
                    stateTitle.setText(state.getName(context));
                    stateDesc.setText(R.string.pay_timeout_hint);
                    break;
                case COMPLETED:
                    stateIcon.setImageResource(R.mipmap.icon_order_status_done);
                    stateTitle.setText(state.getName(context));
                    stateDesc.setText(context.getString(R.string.order_bar_code)+result.getCode());
                    break;
                case BACK:
                    stateIcon.setImageResource(R.mipmap.icon_order_status_refund);
                    // Only BACK recolours the background and both texts, and no other case sets
                    // these colours back.
                    stateLayout.setBackgroundResource(R.color.colorOrderRefundBg);
                    stateTitle.setTextColor(ContextCompat.getColor(context,R.color.colorOrderRefund));
                    stateDesc.setTextColor(ContextCompat.getColor(context,R.color.colorOrderRefund));
                    stateTitle.setText(getContext().getResources().getString(R.string.order_status_refund));
                    stateDesc.setText(R.string.pay_timeout_hint);
                    break;
                case ALREADY_PAY:
                    stateIcon.setImageResource(R.mipmap.icon_order_status_done);
                    stateTitle.setText(state.getName(context));
                    stateDesc.setText(getContext().getResources().getString(R.string.order_waiting_tab));
                    break;
            }
        }
        // Only an UNPAY order shows the cancel button; the bar-code area shows exactly when the
        // order has an e-ticket.
        cancelOrder.setVisibility(state == OrderState.UNPAY ? View.VISIBLE : View.GONE);
        barCodeView.setVisibility(!result.getWithETicket() ? View.GONE : View.VISIBLE);
    }
}
