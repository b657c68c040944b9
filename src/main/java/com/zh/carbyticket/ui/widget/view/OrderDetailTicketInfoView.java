/*
 * Fills the ticket section of an order detail screen from one OrderDetailResult. It shows the
 * departure time formatted by shift type, the shift and bus type, the stations and the city, and
 * shows a schedule line only for paid orders. initViews inflates the layout and looks up the
 * fields, and every constructor runs it before setTicketInfo can be called.
 */
package com.zh.carbyticket.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.StringUtils;

import com.caltevan.xzp.ticket.R;
import com.zh.carbyticket.data.entity.OrderDetailResult;
import com.zh.carbyticket.data.enums.OrderState;
import com.zh.carbyticket.data.enums.ShiftType;

public class OrderDetailTicketInfoView extends LinearLayout {

    private TextView timeText;
    private TextView shiftTypeText;
    private TextView busTypeText;
    private TextView startStationText;
    private TextView stopNameText;
    private TextView cityText;
    private TextView carryStationText;
    private TextView schIdText;

    public OrderDetailTicketInfoView(Context context) {
        super(context);
        initViews(context);
    }
    public OrderDetailTicketInfoView(Context context,AttributeSet attr) {
        super(context,attr);
        initViews(context);
    }
    public OrderDetailTicketInfoView(Context context,AttributeSet attr,int style) {
        super(context,attr,style);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.order_detail_ticket_info_view,this,true);
        timeText = findViewById(R.id.tv_detail_order_time);
        startStationText = findViewById(R.id.tv_detail_order_name);
        stopNameText = findViewById(R.id.tv_detail_order_stop_name);
        carryStationText = findViewById(R.id.tv_detail_order_stop_address);
        cityText = findViewById(R.id.tv_detail_order_city);
        busTypeText = findViewById(R.id.tv_detail_order_bustype);
        shiftTypeText = findViewById(R.id.tv_detail_order_shiftid);
        schIdText = findViewById(R.id.tv_detail_order_schid);
    }

    /**
     * Can be called again with a new result; every field is rewritten except carryStationText,
     * which is set only when a city is present and otherwise keeps its earlier text.
     */
    public void setTicketInfo(OrderDetailResult result) {
        // Shift type decides the time text: FIXED and SET show two spaces and the departure time,
        // ROLL appends the minute string, and any other type leaves it empty.
        String time = "";
        if (ShiftType.getShiftType(getContext(),
                result.getSchTypeName()) == ShiftType.FIXED || ShiftType.getShiftType(getContext(),
                result.getSchTypeName()) == ShiftType.SET) {
            time = "  "+result.getDrvTime(getContext());
        } else if (ShiftType.getShiftType(getContext(),
                result.getSchTypeName()) == ShiftType.ROLL){
            time = "  " +result.getDrvTime(getContext())+getContext().getResources().getString(R.string.time_minute);
        }
        timeText.setText(time);
        shiftTypeText.setText(ShiftType.getType(getContext(),result.getSchTypeName()));
        busTypeText.setText(result.getBusTypeName());
        startStationText.setText(result.getStopStaName());
        stopNameText.setText(result .getStopName());
        // without a city, the carry station is shown in the city field
        if (StringUtils.isBlank(result.getCity())) {
            cityText.setText(result.getCarryStaName());
        } else {
            cityText.setText(result.getCity());
            carryStationText.setText(result.getCarryStaName());
        }
        // Only PAID shows the schedule id, prefixed by the bar-code label string; every other
        // state, COMPLETED included, hides the line.
        if (result.getState() == OrderState.PAID) {
            schIdText.setVisibility(VISIBLE);
            schIdText.setText(getContext().getResources().getString(R.string.order_detail_barcode)
                    +result.getSchId());
        } else {
            schIdText.setVisibility(GONE);
        }
    }
}
