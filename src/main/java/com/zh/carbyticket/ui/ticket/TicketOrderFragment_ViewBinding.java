/*
 * Fills TicketOrderFragment's bound view fields by looking up each id in the inflated layout, and
 * checks that each view has the expected type. unbind then clears the same fields and drops the
 * fragment reference. A second unbind throws because that reference is already null.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.SwipeRefreshLayout;

public class TicketOrderFragment_ViewBinding implements Unbinder {
  private TicketOrderFragment fragment;

  public TicketOrderFragment_ViewBinding(TicketOrderFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    fragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    fragment.mHint = Utils.findRequiredViewAsType(source, R.id.mHint, "field 'mHint'", TextView.class);
    fragment.noList = Utils.findRequiredViewAsType(source, R.id.noList, "field 'noList'", LinearLayout.class);
    fragment.clickBuy = Utils.findRequiredViewAsType(source, R.id.clickBuy, "field 'clickBuy'", TextView.class);
  }

  @Override
  public void unbind() {
    TicketOrderFragment fragment = this.fragment;
    // Clearing the stored reference first turns a repeated unbind into an IllegalStateException
    // instead of a silent no-op.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mRecyclerView = null;
    fragment.mSwipeRefreshLayout = null;
    fragment.mHint = null;
    fragment.noList = null;
    fragment.clickBuy = null;
  }
}
