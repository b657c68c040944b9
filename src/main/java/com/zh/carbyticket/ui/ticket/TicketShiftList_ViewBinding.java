/*
 * Looks up the five views of the TicketShiftList screen by resource id inside the given root view
 * and assigns them to the activity's fields, then nulls them on unbind. TicketShiftList.initViews
 * reads these fields, so binding has to happen first.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.ShiftTitle;
import com.zh.carbyticket.ui.widget.view.NoTicketShiftView;
import com.zh.carbyticket.ui.widget.view.TicketShiftDayView;
import com.zh.carbyticket.ui.widget.view.TicketShiftScreenView;

public class TicketShiftList_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private TicketShiftList target;

  public TicketShiftList_ViewBinding(TicketShiftList target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has another class; the quoted name
    // appears only in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_ticket_shift_list, "field 'titleView'", ShiftTitle.class);
    target.dayView = Utils.findRequiredViewAsType(source, R.id.ticket_shift_list_day, "field 'dayView'", TicketShiftDayView.class);
    target.screenView = Utils.findRequiredViewAsType(source, R.id.ticket_shift_screen, "field 'screenView'", TicketShiftScreenView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.ticket_shift_no_data, "field 'noDataView'", NoTicketShiftView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.ticket_shift_list, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TicketShiftList target = this.target;
    // A second unbind call fails here rather than nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.dayView = null;
    target.screenView = null;
    target.noDataView = null;
    target.listView = null;
  }
}
