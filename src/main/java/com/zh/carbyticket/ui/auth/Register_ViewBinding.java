/*
 * Connects the seven annotated view fields of a Register instance to views found under a source
 * view, and clears them again on unbind. The constructor fills every field at once. unbind works
 * only once, because a second call finds the target already cleared and throws.
 */
package com.zh.carbyticket.ui.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;
import com.zh.carbyticket.ui.widget.Title;

public class Register_ViewBinding implements Unbinder {
    private Register target;

    /**
     * Each lookup requires a view with the given id and type. The quoted field name is used in the
     * failure message.
     */
    public Register_ViewBinding(Register target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", Title.class);
        target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", InputPhoneEdit.class);
        target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", InputPhoneEdit.class);
        target.clickCode = Utils.findRequiredViewAsType(source, R.id.click_code, "field 'clickCode'", TextView.class);
        target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", TextView.class);
        target.secretIcon = Utils.findRequiredViewAsType(source, R.id.secret_icon, "field 'secretIcon'", ImageView.class);
        target.secretText = Utils.findRequiredViewAsType(source, R.id.secret_text, "field 'secretText'", TextView.class);
    }

    @Override
    public void unbind() {
        Register target = this.target;
        // The target is cleared before the fields, so any repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.inputName = null;
        target.inputCode = null;
        target.clickCode = null;
        target.register = null;
        target.secretIcon = null;
        target.secretText = null;
    }
}
