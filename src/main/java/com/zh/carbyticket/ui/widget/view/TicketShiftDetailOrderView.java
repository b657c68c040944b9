/*
 * Bottom order bar of the shift detail screen: a total price text, a price-detail toggle and a
 * submit button. A tap on the price-detail toggle is forwarded to the PriceDetailListener
 * registered through setOnShowPriceDetail, while the submit view is handed out by getSubmitView
 * for the caller to wire. setPriceDetailView lets the caller swap the toggle's trailing icon.
 */
package com.zh.carbyticket.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zh.carbyticket.R;

public class TicketShiftDetailOrderView extends LinearLayout {

    private Context context;

    private TextView totalPriceText;
    private TextView priceDetailView;
    private TextView submitView;
    private PriceDetailListener priceDetailListener;

    public TicketShiftDetailOrderView(Context context) {
        super(context);
        initView(context);
    }

    public TicketShiftDetailOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TicketShiftDetailOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_ticket_shift_detail_order, this, true);
        totalPriceText = findViewById(R.id.item_ticket_shift_detail_order_price);
        priceDetailView = findViewById(R.id.item_ticket_shift_detail_order_price_detail);
        submitView = findViewById(R.id.item_ticket_shift_detail_order_submit);

        // Taps are ignored until a listener is registered; registering again replaces the previous
        // one.
        priceDetailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceDetailListener != null) {
                    priceDetailListener.onPriceDetail();
                }
            }
        });
    }

    public TextView getSubmitView() {
        return submitView;
    }

    public void setOnShowPriceDetail(PriceDetailListener listener) {
        priceDetailListener = listener;
    }

    /**
     * Sets only the right-hand drawable, sized to its intrinsic bounds; the zeros remove any left,
     * top and bottom drawables.
     */
    public void setPriceDetailView(int drawableId) {
        if (priceDetailView != null) {
            priceDetailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        }
    }

    public void setTotalPrice(String price) {
        totalPriceText.setText(price);
    }

    public interface PriceDetailListener {
        public void onPriceDetail();
    }
}
