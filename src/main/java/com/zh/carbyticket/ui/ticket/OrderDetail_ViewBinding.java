/*
 * Fills OrderDetail's thirteen annotated view fields by looking each id up in a source view, and
 * unbind sets those same fields back to null.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.MostRecyclerView;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.view.OrderDetailPassengerView;
import com.zh.carbyticket.ui.widget.view.OrderDetailPayView;
import com.zh.carbyticket.ui.widget.view.OrderDetailStateView;
import com.zh.carbyticket.ui.widget.view.OrderDetailTicketInfoView;

public class OrderDetail_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks this binding as cleared.
     */
    private OrderDetail target;

    /**
     * The source must already hold the activity's layout; OrderDetail binds right after
     * setContentView.
     */
    public OrderDetail_ViewBinding(OrderDetail target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, naming the field in
        // the message, so a layout lacking one of these ids fails here rather than on first use.
        target.clickEvaluate = Utils.findRequiredViewAsType(source, R.id.click_evaluate, "field 'clickEvaluate'", TextView.class);
        target.priceLayout = Utils.findRequiredViewAsType(source, R.id.priceLayout, "field 'priceLayout'", RelativeLayout.class);
        target.priceText = Utils.findRequiredViewAsType(source, R.id.priceText, "field 'priceText'", TextView.class);
        target.orderInfo = Utils.findRequiredViewAsType(source, R.id.order_info, "field 'orderInfo'", TextView.class);
        target.backTicketButton = Utils.findRequiredViewAsType(source, R.id.backTicketButton, "field 'backTicketButton'", TextView.class);
        target.orderDetail = Utils.findRequiredViewAsType(source, R.id.orderDetail, "field 'orderDetail'", ScrollView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", OrderDetailStateView.class);
        target.ticketInfoView = Utils.findRequiredViewAsType(source, R.id.ticketInfoView, "field 'ticketInfoView'", OrderDetailTicketInfoView.class);
        target.passengerView = Utils.findRequiredViewAsType(source, R.id.passengerView, "field 'passengerView'", OrderDetailPassengerView.class);
        target.payView = Utils.findRequiredViewAsType(source, R.id.payView, "field 'payView'", OrderDetailPayView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", Title.class);
        target.contactPhoneView = Utils.findRequiredViewAsType(source, R.id.contactPhoneView, "field 'contactPhoneView'", TextView.class);
        target.tiedRecycler = Utils.findRequiredViewAsType(source, R.id.tiedRecycler, "field 'tiedRecycler'", MostRecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderDetail target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, so the binding no longer holds the activity.
        this.target = null;

        // After this every bound field is null, so OrderDetail code reading a view later gets
        // null.
        target.clickEvaluate = null;
        target.priceLayout = null;
        target.priceText = null;
        target.orderInfo = null;
        target.backTicketButton = null;
        target.orderDetail = null;
        target.stateView = null;
        target.ticketInfoView = null;
        target.passengerView = null;
        target.payView = null;
        target.titleView = null;
        target.contactPhoneView = null;
        target.tiedRecycler = null;
    }
}
