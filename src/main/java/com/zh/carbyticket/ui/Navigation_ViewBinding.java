/*
 * Fills the pager, pointLayout and clickNext fields of a Navigation screen from a root view, and
 * clears them again on unbind. Each lookup is by id and checks that the view exists and has the
 * expected type.
 */
package com.zh.carbyticket.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;

public class Navigation_ViewBinding implements Unbinder {
  private Navigation target;

  public Navigation_ViewBinding(Navigation target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.pointLayout = Utils.findRequiredViewAsType(source, R.id.pointLayout, "field 'pointLayout'", LinearLayout.class);
    target.clickNext = Utils.findRequiredViewAsType(source, R.id.clickNext, "field 'clickNext'", TextView.class);
  }

  @Override
  public void unbind() {
    Navigation target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.pointLayout = null;
    target.clickNext = null;
  }
}
