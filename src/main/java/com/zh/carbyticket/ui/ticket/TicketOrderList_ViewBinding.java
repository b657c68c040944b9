/*
 * Connects TicketOrderList's tabLayout, viewPager and title fields to views in the given layout,
 * requiring each id and type. unbind nulls those fields and forgets the activity, and throws if
 * called a second time.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.Title;

public class TicketOrderList_ViewBinding implements Unbinder {
  private TicketOrderList activity;

  public TicketOrderList_ViewBinding(TicketOrderList activity, View source) {
    this.activity = activity;

    activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    activity.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", Title.class);
  }

  @Override
  public void unbind() {
    TicketOrderList activity = this.activity;
    // Nulling the stored activity makes a second unbind fail loudly here.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.tabLayout = null;
    activity.viewPager = null;
    activity.title = null;
  }
}
