/*
 * Lists the passenger tickets of an order with a check icon each, letting the user select tickets
 * by tapping a row; the checked flag lives on the ticket objects in the inherited items list, so
 * the hosting screen reads the selection from there. Cancelled tickets are greyed out and cannot
 * be toggled. Rows reuse recycled views through a ViewHolder kept in the view tag.
 */
package com.zh.carbyticket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.OrderDetailResult;
import com.zh.carbyticket.data.enums.TicketState;

import java.util.List;

import app.util.StringUtils;

/**
 * 订票界面票号列表数据适配器
 */

public class PassengerAdapter extends BaseListAdapter<OrderDetailResult.OrderDetailPersonTicket> {

    public PassengerAdapter(Context context, List<OrderDetailResult.OrderDetailPersonTicket> items) {
        super(context, items);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated with no parent and its child views are looked up once; a recycled
        // row gets its holder back from the tag, so every view state below is written on each call
        // to replace what the previous ticket left.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.include_ticket_list_item4, null);
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.refund_ticket_checked);
            viewHolder.passengerName = (TextView) convertView.findViewById(R.id.refund_ticket_name);
            viewHolder.ticketType = (TextView) convertView.findViewById(R.id.refund_ticket_type);
            viewHolder.state = (TextView) convertView.findViewById(R.id.refund_ticket_state);
            viewHolder.itemLayout = (LinearLayout)convertView.findViewById(R.id.ll);
            viewHolder.insurance = (TextView)convertView.findViewById(R.id.tv_ins);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.insurance.setVisibility(View.VISIBLE);
        OrderDetailResult.OrderDetailPersonTicket item = items.get(position);
        // A blank insurance id leaves the label visible but empty; otherwise the localized
        // insurance label is shown in the active colour.
        if (StringUtils.isBlank(item.getInsuranceId())) {
            viewHolder.insurance.setText("");
        } else {
            viewHolder.insurance.setText(context.getResources().getString(R.string.insurance_ins));
            viewHolder.insurance.setTextColor(context.getResources().getColor(R.color.text_active));
        }

        viewHolder.passengerName.setText(item.getPassengerName());
        viewHolder.ticketType.setText(item.getTicketType().getType(this.context));
        viewHolder.state.setText(item.getTicketState().getState(this.context));

        // Cancelled rows clear the click listener, so a recycled view that belonged to an active
        // ticket cannot toggle this one.
        if (item.getTicketState() == TicketState.CANCELED) {
            viewHolder.passengerName.setTextColor(context.getResources().getColor(R.color.text_inactive));
            viewHolder.ticketType.setTextColor(context.getResources().getColor(R.color.text_inactive));
            viewHolder.state.setTextColor(context.getResources().getColor(R.color.text_inactive));
            viewHolder.checkIcon.setImageResource(R.drawable.no_checked1);
            viewHolder.itemLayout.setOnClickListener(null);
        } else {
            viewHolder.checkIcon.setImageResource(item.isChecked() ? R.drawable.checked : R.drawable.no_checked);
            viewHolder.passengerName.setTextColor(context.getResources().getColor(R.color.text_active));
            viewHolder.ticketType.setTextColor(context.getResources().getColor(R.color.text_active));
            viewHolder.state.setTextColor(context.getResources().getColor(R.color.text_active));
            // The row position is stored on the tag and read back on click, so the listener
            // toggles the ticket at that row; notifyDataSetChanged then redraws the list, so
            // tapping an unchecked row swaps no_checked for checked.
            viewHolder.itemLayout.setTag(position);
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    OrderDetailResult.OrderDetailPersonTicket ticket = items.get(index);
                    ticket.setChecked(!ticket.isChecked());
                    items.set(index, ticket);
                    notifyDataSetChanged();
                }
            });

        }

        return convertView;
    }

    private class ViewHolder{
        private TextView passengerName;
        private TextView ticketType;
        private TextView state;
        private TextView insurance;
        private ImageView checkIcon;
        private LinearLayout itemLayout;
    }


}
