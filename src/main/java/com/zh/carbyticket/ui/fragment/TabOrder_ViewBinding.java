/*
 * ButterKnife binding for TabOrder: the constructor looks up the tab layout, pager and title by id
 * and assigns them to the target, failing if any view is missing or of another type. unbind nulls
 * those fields and clears the target, so a second unbind throws.
 */
package com.zh.carbyticket.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.Title;

public class TabOrder_ViewBinding implements Unbinder {
  private TabOrder target;

  public TabOrder_ViewBinding(TabOrder target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", Title.class);
  }

  @Override
  public void unbind() {
    TabOrder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.title = null;
  }
}
