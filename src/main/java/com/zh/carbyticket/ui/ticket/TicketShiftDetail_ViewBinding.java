/*
 * Looks up seven views of a TicketShiftDetail screen by resource id inside the given root view and
 * stores them in the activity's fields, then nulls those fields again on unbind. The constructor
 * must run before the activity touches any of these fields, and unbind may be called only once per
 * binding.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.ChoiceText;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.view.TicketShiftDetailInfoView;
import com.zh.carbyticket.ui.widget.view.TicketShiftDetailOrderView;
import com.zh.carbyticket.ui.widget.view.TicketShiftDetailPassenger;
import com.zh.carbyticket.ui.widget.view.TrainDetailAddPhone;

public class TicketShiftDetail_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null after unbind, which is how a second unbind call is
   * detected.
   */
  private TicketShiftDetail target;

  public TicketShiftDetail_ViewBinding(TicketShiftDetail target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // requested class; the quoted field name only appears in that error message.
    target.infoView = Utils.findRequiredViewAsType(source, R.id.ticket_shift_detail_info, "field 'infoView'", TicketShiftDetailInfoView.class);
    target.passengerView = Utils.findRequiredViewAsType(source, R.id.ticket_shift_detail_passenger, "field 'passengerView'", TicketShiftDetailPassenger.class);
    target.addPhoneView = Utils.findRequiredViewAsType(source, R.id.ticket_shift_detail_add_phone, "field 'addPhoneView'", TrainDetailAddPhone.class);
    target.submitView = Utils.findRequiredViewAsType(source, R.id.ticket_shift_detail_submit, "field 'submitView'", TicketShiftDetailOrderView.class);
    target.insuranceView = Utils.findRequiredViewAsType(source, R.id.click_shift_safe, "field 'insuranceView'", ChoiceText.class);
    target.noticeView = Utils.findRequiredViewAsType(source, R.id.click_shift_notice, "field 'noticeView'", ChoiceText.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_ticket_shift_detail, "field 'titleView'", Title.class);
  }

  @Override
  public void unbind() {
    TicketShiftDetail target = this.target;
    // A second call fails here instead of silently nulling fields of an activity that may already
    // be gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoView = null;
    target.passengerView = null;
    target.addPhoneView = null;
    target.submitView = null;
    target.insuranceView = null;
    target.noticeView = null;
    target.titleView = null;
  }
}
