/*
 * Connects a PayFinish instance to its inflated views and later releases them. The constructor
 * looks up each view by id in source and assigns it to the matching activity field.
 * findRequiredViewAsType fails when a view is absent or of the wrong type, and the quoted string
 * names the field in that failure. unbind clears the same twelve fields and drops the target, so
 * the fields are null afterwards and a second unbind throws.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.Title;

public class PayFinish_ViewBinding implements Unbinder {
  /**
   * This is null once unbind has run, and that null is how a repeated unbind is detected.
   */
  private PayFinish target;

  public PayFinish_ViewBinding(PayFinish target, View source) {
    this.target = target;

    target.bookedTicketNumber = Utils.findRequiredViewAsType(source, R.id.booked_ticket_number, "field 'bookedTicketNumber'", TextView.class);
    target.bookedLayout = Utils.findRequiredViewAsType(source, R.id.booked_layout, "field 'bookedLayout'", LinearLayout.class);
    target.bookingLayout = Utils.findRequiredViewAsType(source, R.id.booking_layout, "field 'bookingLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", Title.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    target.bookFailedLayout = Utils.findRequiredViewAsType(source, R.id.book_failed_layout, "field 'bookFailedLayout'", LinearLayout.class);
    target.failedBackHome = Utils.findRequiredViewAsType(source, R.id.failed_back_home, "field 'failedBackHome'", TextView.class);
    target.bookingBackHome = Utils.findRequiredViewAsType(source, R.id.booking_back_home, "field 'bookingBackHome'", TextView.class);
    target.bookedBackHome = Utils.findRequiredViewAsType(source, R.id.booked_back_home, "field 'bookedBackHome'", TextView.class);
    target.erweimaNotice = Utils.findRequiredViewAsType(source, R.id.erweima_notice, "field 'erweimaNotice'", TextView.class);
    target.haveROCodeLayout = Utils.findRequiredViewAsType(source, R.id.have_r_o_code_layout, "field 'haveROCodeLayout'", LinearLayout.class);
    target.noRQCodeLayout = Utils.findRequiredViewAsType(source, R.id.no_r_q_code_layout, "field 'noRQCodeLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the activity's fields can
    // still be cleared through it.
    PayFinish target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookedTicketNumber = null;
    target.bookedLayout = null;
    target.bookingLayout = null;
    target.title = null;
    target.limit = null;
    target.bookFailedLayout = null;
    target.failedBackHome = null;
    target.bookingBackHome = null;
    target.bookedBackHome = null;
    target.erweimaNotice = null;
    target.haveROCodeLayout = null;
    target.noRQCodeLayout = null;
  }
}
