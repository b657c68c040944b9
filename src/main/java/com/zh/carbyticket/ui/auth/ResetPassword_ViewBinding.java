/*
 * Connects ResetPassword's six @BindView fields to the views in its inflated layout and later
 * releases them. The constructor looks up each id and casts the view to the field's type, failing
 * with a message that names the field if the view is missing or of the wrong type. unbind clears
 * both the stored target and every field.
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

public class ResetPassword_ViewBinding implements Unbinder {
    private ResetPassword target;

    public ResetPassword_ViewBinding(ResetPassword target, View view) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", Title.class);
        target.inputPassword = Utils.findRequiredViewAsType(view, R.id.input_password, "field 'inputPassword'", 
                InputPhoneEdit.class);
        target.inputPasswordRepeat = Utils.findRequiredViewAsType(view, R.id.input_password_repeat, 
                "field 'inputPasswordRepeat'", InputPhoneEdit.class);
        target.ensure = Utils.findRequiredViewAsType(view, R.id.ensure, "field 'ensure'", TextView.class);
        target.secretIcon = Utils.findRequiredViewAsType(view, R.id.secret_icon, "field 'secretIcon'", 
                ImageView.class);
        target.secretText = Utils.findRequiredViewAsType(view, R.id.secret_text, "field 'secretText'", 
                TextView.class);
    }

    @Override
    public void unbind() {
        ResetPassword target = this.target;
        // A second unbind call throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.title = null;
        target.inputPassword = null;
        target.inputPasswordRepeat = null;
        target.ensure = null;
        target.secretIcon = null;
        target.secretText = null;
    }
}
