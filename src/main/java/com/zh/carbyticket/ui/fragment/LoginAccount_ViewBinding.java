/*
 * Fills the six view fields of LoginAccount from an inflated layout and later clears them, serving
 * as the Unbinder for ButterKnife.bind on this fragment.
 */
package com.zh.carbyticket.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;

public class LoginAccount_ViewBinding implements Unbinder {
    private LoginAccount target;

    public LoginAccount_ViewBinding(LoginAccount target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted
        // field name appears in that error.
        target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", InputPhoneEdit.class);
        target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
        target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", InputPhoneEdit.class);
        target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'forgetPassword'", TextView.class);
        target.secretIcon = Utils.findRequiredViewAsType(source, R.id.secret_icon, "field 'secretIcon'", ImageView.class);
        target.secretText = Utils.findRequiredViewAsType(source, R.id.secret_text, "field 'secretText'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginAccount target = this.target;
        // Nulling target on the first call makes a second unbind throw, and it also drops the
        // reference to the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputName = null;
        target.login = null;
        target.inputPassword = null;
        target.forgetPassword = null;
        target.secretIcon = null;
        target.secretText = null;
    }
}
