/*
 * Shows the passenger tickets of an order in one of two row layouts, picked by each ticket's item
 * type: type 0 uses the layout with the _cancel view ids, and any other type uses the second
 * layout. Both branches fill the same data: name, ticket type, a masked id number, a cancelled
 * marker and the seat number.
 */
package com.zh.carbyticket.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.OrderDetailResult;
import com.zh.carbyticket.data.enums.TicketState;
import com.zh.carbyticket.data.enums.TicketType;

import java.util.List;

import app.util.StringUtils;

/**
 * 订票界面票号列表数据适配器
 */

public class TicketAdapter extends BaseMultiItemQuickAdapter<OrderDetailResult.OrderDetailPersonTicket, BaseViewHolder> {

    public TicketAdapter(List<OrderDetailResult.OrderDetailPersonTicket> data) {
        super(data);
        // Registers layouts for types 0 and 1, matching the two branches in convert.
        addItemType(0, R.layout.include_ticket_list_item1);
        addItemType(1, R.layout.include_ticket_list_item2);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailResult.OrderDetailPersonTicket item) {

        if (item.getItemType() == 0) {

            helper.setText(R.id.order_contact_name_cancel, item.getPassengerName());
            // An EXTRA_CHILD ticket is labelled with the ALL type text and shows the call icon;
            // other types show their own text and set the icon INVISIBLE, so its space in the row
            // is kept.
            if (item.getTicketType() == TicketType.EXTRA_CHILD) {
                helper.setText(R.id.order_contact_type_cancel, TicketType.ALL.getType(mContext));
                helper.getView(R.id.iv_call).setVisibility(View.VISIBLE);
            } else {
                helper.setText(R.id.order_contact_type_cancel, item.getTicketType().getType(mContext));
                helper.getView(R.id.iv_call).setVisibility(View.INVISIBLE);
            }

            TextView passengerIdNo = (TextView) helper.getView(R.id.tv_passengerIdNo);
            String idNo = item.getPassengerIdNoString();
            // Id numbers longer than 8 characters keep the first 3 and last 4 characters with ***
            // between, so 'ABCDEFGHIJ' becomes 'ABC***GHIJ'; shorter or blank values are shown as
            // they are.
            if (!StringUtils.isBlank(idNo) && idNo.length() > 8) {
                passengerIdNo.setText(idNo.substring(0, 3) + "***"
                        + idNo.substring(idNo.length() - 4, idNo.length()));
            } else {
                passengerIdNo.setText(idNo);
            }

            // The cancelled marker uses INVISIBLE rather than GONE, so the layout does not shift
            // between cancelled and active rows.
            if (item.getTicketState() == TicketState.CANCELED)
                helper.getView(R.id.order_contact_backed_cancel).setVisibility(View.VISIBLE);
            else
                helper.getView(R.id.order_contact_backed_cancel).setVisibility(View.INVISIBLE);

            // A blank seat number hides the seat view; otherwise the localized seat label is put
            // before the seat number.
            if (StringUtils.isBlank(item.getSeatNum())) {
                helper.getView(R.id.tv_seat).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.tv_seat).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_seat, mContext.getResources().getString(R.string.seat) + item.getSeatNum());
            }

        } else {
            // Same rules as the type 0 branch, applied to the second layout's view ids ending in
            // 1.
            helper.setText(R.id.tv_passengerName1, item.getPassengerName());
            if (item.getTicketType() == TicketType.EXTRA_CHILD) {
                helper.setText(R.id.tv_ticketType1, TicketType.ALL.getType(mContext));
                helper.getView(R.id.iv_call1).setVisibility(View.VISIBLE);
            } else {
                helper.setText(R.id.tv_ticketType1, item.getTicketType().getType(mContext));
                helper.getView(R.id.iv_call1).setVisibility(View.INVISIBLE);
            }

            TextView passengerIdNo = (TextView) helper.getView(R.id.tv_passengerIdNo1);
            String idNo = item.getPassengerIdNoString();
            if (!StringUtils.isBlank(idNo) && idNo.length() > 8) {
                passengerIdNo.setText(idNo.substring(0, 3) + "***"
                        + idNo.substring(idNo.length() - 4, idNo.length()));
            } else {
                passengerIdNo.setText(idNo);
            }

            if (item.getTicketState() == TicketState.CANCELED)
                helper.getView(R.id.iv_state1).setVisibility(View.VISIBLE);
            else
                helper.getView(R.id.iv_state1).setVisibility(View.INVISIBLE);

            if (StringUtils.isBlank(item.getSeatNum())) {
                helper.getView(R.id.tv_seat1).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.tv_seat1).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_seat1, mContext.getResources().getString(R.string.seat) + item.getSeatNum());
            }

        }

    }
}
