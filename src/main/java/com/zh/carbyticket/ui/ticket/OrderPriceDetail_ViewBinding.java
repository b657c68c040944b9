/*
 * Connects OrderPriceDetail's list and total text fields to views found in the given root view,
 * failing at once if either id is missing or has the wrong type. unbind later nulls both fields
 * and the stored target.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;

public class OrderPriceDetail_ViewBinding implements Unbinder {
    private OrderPriceDetail target;

    public OrderPriceDetail_ViewBinding(OrderPriceDetail target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
        target.totalText = Utils.findRequiredViewAsType(source, R.id.totalText, "field 'totalText'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderPriceDetail target = this.target;
        // The first unbind nulls target, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.totalText = null;
    }
}
