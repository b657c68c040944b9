/*
 * Connects ChangePhone's view fields to the views of an inflated layout and clears them again. The
 * constructor finds each required id in the source view and casts it to the field's type, failing
 * on a missing or mistyped view. unbind nulls every field and the stored target.
 */
package com.zh.carbyticket.ui.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;
import com.zh.carbyticket.ui.widget.Title;

public class ChangePhone_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private ChangePhone target;

    public ChangePhone_ViewBinding(ChangePhone target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", Title.class);
        target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputPhone'", InputPhoneEdit.class);
        target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", InputPhoneEdit.class);
        target.clickCode = Utils.findRequiredViewAsType(source, R.id.click_code, "field 'clickCode'", TextView.class);
        // The login id is bound to the change field, since the layout is shared with the add-phone
        // screen.
        target.change = Utils.findRequiredViewAsType(source, R.id.login, "field 'change'", TextView.class);
        target.secretIcon = Utils.findRequiredViewAsType(source, R.id.secret_icon, "field 'secretIcon'", ImageView.class);
        target.secretText = Utils.findRequiredViewAsType(source, R.id.secret_text, "field 'secretText'", TextView.class);
        target.secretLayout = Utils.findRequiredViewAsType(source, R.id.secret_layout, "field 'secretLayout'", LinearLayout.class);
    }

    @Override public void unbind() {
        ChangePhone target = this.target;
        // Calling unbind a second time fails instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.inputPhone = null;
        target.inputCode = null;
        target.clickCode = null;
        target.change = null;
        target.secretIcon = null;
        target.secretText = null;
        target.secretLayout = null;
    }
}
