/*
 * Assigns ElectronicTicket's six annotated view fields from its layout and nulls them on unbind,
 * so the activity's views exist only between bind and unbind.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;

public class ElectronicTicket_ViewBinding implements Unbinder {
  private ElectronicTicket target;

  /**
   * Every lookup is required: a missing id or a view of another type throws. The paging buttons,
   * warning views, pager and button layout must all be present in the layout.
   */
  @UiThread
  public ElectronicTicket_ViewBinding(ElectronicTicket target, View source) {
    this.target = target;

    target.previousView = Utils.findRequiredViewAsType(source, R.id.previousbutton, "field 'previousView'", TextView.class);
    target.nextView = Utils.findRequiredViewAsType(source, R.id.nextbutton, "field 'nextView'", TextView.class);
    target.waringView = Utils.findRequiredViewAsType(source, R.id.waringtext, "field 'waringView'", TextView.class);
    target.waringLayout = Utils.findRequiredViewAsType(source, R.id.warning_layout, "field 'waringLayout'", LinearLayout.class);
    target.viewPagerView = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPagerView'", ViewPager.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectronicTicket target = this.target;
    // The first unbind clears target, so any repeated call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previousView = null;
    target.nextView = null;
    target.waringView = null;
    target.waringLayout = null;
    target.viewPagerView = null;
    target.buttonLayout = null;
  }
}
