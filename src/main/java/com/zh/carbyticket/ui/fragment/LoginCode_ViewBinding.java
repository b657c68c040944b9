/*
 * Binds and releases LoginCode's six view fields. The constructor looks each view up by id in the
 * given root view and assigns it to the fragment, and unbind sets them back to null.
 */
package com.zh.carbyticket.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;

public class LoginCode_ViewBinding implements Unbinder {
	private LoginCode target;

	public LoginCode_ViewBinding(LoginCode target, View source) {
		this.target = target;

		// Each lookup fails if the id is absent or the view has another type; the quoted field
		// name is used in that error.
		target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", InputPhoneEdit.class);
		target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", InputPhoneEdit.class);
		target.clickCode = Utils.findRequiredViewAsType(source, R.id.click_code, "field 'clickCode'", TextView.class);
		target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
		target.secretIcon = Utils.findRequiredViewAsType(source, R.id.secret_icon, "field 'secretIcon'", ImageView.class);
		target.secretText = Utils.findRequiredViewAsType(source, R.id.secret_text, "field 'secretText'", TextView.class);
	}

	@Override
	public void unbind() {
		LoginCode target = this.target;
		// Unbind works once; the target is cleared, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.inputName = null;
		target.inputCode = null;
		target.clickCode = null;
		target.login = null;
		target.secretIcon = null;
		target.secretText = null;
	}
}
