/*
 * Fills the title, both password inputs, ensure and pass fields of AddPassword from a root view,
 * so ButterKnife.bind in initContent sets them. Each lookup is by id and checks that the view
 * exists and has the expected type. unbind sets the same fields back to null, and the binding can
 * be cleared only once.
 */
package com.zh.carbyticket.ui.auth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;
import com.zh.carbyticket.ui.widget.Title;

public class AddPassword_ViewBinding implements Unbinder {
  private AddPassword target;

  public AddPassword_ViewBinding(AddPassword target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", Title.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", InputPhoneEdit.class);
    target.inputPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.input_password_repeat, "field 'inputPasswordRepeat'", InputPhoneEdit.class);
    target.ensure = Utils.findRequiredViewAsType(source, R.id.ensure, "field 'ensure'", TextView.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.pass, "field 'pass'", TextView.class);
  }

  @Override
  public void unbind() {
    AddPassword target = this.target;
    // A second unbind fails here because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.inputPassword = null;
    target.inputPasswordRepeat = null;
    target.ensure = null;
    target.pass = null;
  }
}
