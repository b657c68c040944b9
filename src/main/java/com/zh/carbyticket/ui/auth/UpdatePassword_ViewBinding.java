/*
 * Assigns UpdatePassword's title and three password fields from the inflated layout. Each view is
 * looked up by id and checked against its expected type, and unbind clears them again. The title
 * field is bound from R.id.title_view. A second unbind call throws, since the target reference is
 * dropped first.
 */
package com.zh.carbyticket.ui.auth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.InputText;
import com.zh.carbyticket.ui.widget.Title;

public class UpdatePassword_ViewBinding implements Unbinder {
    private UpdatePassword target;

    public UpdatePassword_ViewBinding(UpdatePassword target, View view) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(view, R.id.title_view, "field 'title'", 
                Title.class);
        target.inputOldPassword = Utils.findRequiredViewAsType(view, R.id.input_old_password, 
                "field 'inputOldPassword'", InputText.class);
        target.inputNewPassword = Utils.findRequiredViewAsType(view, R.id.input_new_password, 
                "field 'inputNewPassword'", InputText.class);
        target.inputNewPasswordRepeat  = Utils.findRequiredViewAsType(view, R.id.input_new_password_repeat, 
                "field 'inputNewPasswordRepeat'", InputText.class);
    }

    @Override
    public void unbind() {
        UpdatePassword target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views be released along with the layout.
        target.title = null;
        target.inputOldPassword = null;
        target.inputNewPassword = null;
        target.inputNewPasswordRepeat = null;
    }
}
