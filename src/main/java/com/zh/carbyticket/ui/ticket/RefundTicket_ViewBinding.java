/*
 * Binds the passenger list and the confirm button of RefundTicket by id, failing with the quoted
 * field name if a view is missing or of another type. unbind nulls both fields and throws
 * IllegalStateException if called a second time.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.MostListView;

public class RefundTicket_ViewBinding implements Unbinder {
  private RefundTicket target;

  public RefundTicket_ViewBinding(RefundTicket target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", MostListView.class);
    target.backEnsure = Utils.findRequiredViewAsType(source, R.id.back_ensure, "field 'backEnsure'", TextView.class);
  }

  @Override
  public void unbind() {
    RefundTicket target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.backEnsure = null;
  }
}
