/*
 * Binds the title and logout views of Set by id, failing with the quoted field name if either is
 * missing or of another type. unbind nulls both fields, and a second unbind throws
 * IllegalStateException.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.Title;

public class Set_ViewBinding implements Unbinder {
  private Set target;

  public Set_ViewBinding(Set target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", Title.class);
    target.exitLogin = Utils.findRequiredViewAsType(source, R.id.exit_login, "field 'exitLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    Set target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.exitLogin = null;
  }
}
