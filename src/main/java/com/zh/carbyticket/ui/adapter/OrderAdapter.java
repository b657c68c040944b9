/*
 * Renders each Order as a card with shift type, state, route, total price, passenger count and
 * departure time, plus an action button whose text, colour and border depend on whether the order
 * is unpaid. The action button is registered for child clicks, so the hosting screen handles it
 * through the adapter's child-click listener.
 */
package com.zh.carbyticket.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.Order;
import com.zh.carbyticket.data.enums.OrderState;
import com.zh.carbyticket.data.enums.ShiftType;

import java.util.List;

/**
 * 订单列表数据适配器
 */

public class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    private Context context;

    public OrderAdapter(Context context, List<Order> data) {
        super(R.layout.include_order_list_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        OrderState state = item.getState();

        // Starts from the localized departure label plus a full-width colon; fixed and set shifts
        // append the date-time, roll shifts append the date-time and the drv_time note, and any
        // other shift type keeps only the label.
        String drvDate = context.getResources().getString(R.string.drv_date) + "：";
        //固定、集包班次显示详细时间；滚动班次追加时间说明
        if (ShiftType.getShiftType(context, item.getSchTypeName()) == ShiftType.FIXED
                || ShiftType.getShiftType(context, item.getSchTypeName()) == ShiftType.SET)
            drvDate = drvDate + item.getDrvDateTime(context);
        else if (ShiftType.getShiftType(context, item.getSchTypeName()) == ShiftType.ROLL) {
            drvDate = drvDate + item.getDrvDateTime(context) + context.getResources().getString(R.string.drv_time);
        }

        helper.setText(R.id.tv_flowTypeName, ShiftType.getType(context, item.getSchTypeName()))
                .setText(R.id.order_state, state.getName(context))
                .setText(R.id.tv_fromStationName, item.getCarryStaName())
                .setText(R.id.tv_toStationName, item.getStopName())
                .setText(R.id.order_price, " ¥" + item.getTotalPrice())
                .setText(R.id.tv_info, context.getResources().getString(R.string.order_prompt) + item.getPersonCount() + context.getResources().getString(R.string.person))
                .setText(R.id.tv_drvDate, drvDate);

        // UNPAY orders show the ensure-pay layout and a pay button in fonts_color with its
        // matching border; every other state hides that layout and shows a ticket detail button in
        // text_active.
        helper.setVisible(R.id.layout_ensure_pay, state == OrderState.UNPAY)
                .setText(R.id.tv_state_action, context.getResources().getString(state == OrderState.UNPAY ? R.string.pay : R.string.tikect_detail))
                .setTextColor(R.id.tv_state_action, ContextCompat.getColor(context, state == OrderState.UNPAY ? R.color.fonts_color : R.color.text_active))
                .setBackgroundRes(R.id.tv_state_action, state == OrderState.UNPAY ? R.drawable.shape_border_fonts_color : R.drawable.shape_border_little_color4)
                .addOnClickListener(R.id.tv_state_action);

        // The state text colour comes from the OrderState itself, so each state keeps its own
        // colour.
        helper.setTextColor(R.id.order_state, ContextCompat.getColor(context, state.getColor()));

    }

}
