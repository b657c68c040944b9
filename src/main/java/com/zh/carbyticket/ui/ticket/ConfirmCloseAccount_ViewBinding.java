/*
 * Binds ConfirmCloseAccount's tips text and confirm button by id, failing if either is missing.
 * unbind sets both to null and throws if it is called twice.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;

public class ConfirmCloseAccount_ViewBinding implements Unbinder {
  private ConfirmCloseAccount target;

  public ConfirmCloseAccount_ViewBinding(ConfirmCloseAccount target, View source) {
    this.target = target;

    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmCloseAccount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.tv_tips = null;
    target.tv_confirm = null;
  }
}
