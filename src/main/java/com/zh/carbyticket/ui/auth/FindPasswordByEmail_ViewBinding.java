/*
 * Assigns FindPasswordByEmail's three view fields from the inflated layout and clears them again.
 * Each lookup fails with an error naming the field if its id is missing or the view has the wrong
 * type. unbind nulls the fields and throws if it is called a second time.
 */
package com.zh.carbyticket.ui.auth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;
import com.zh.carbyticket.ui.widget.Title;

public class FindPasswordByEmail_ViewBinding implements Unbinder {
    private FindPasswordByEmail target;

    public FindPasswordByEmail_ViewBinding(FindPasswordByEmail target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.emailTitle, "field 'title'", Title.class);
        target.inputEmail = Utils.findRequiredViewAsType(source, R.id.inputEmail, "field 'inputEmail'", InputPhoneEdit.class);
        target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    }

    @Override
    public void unbind() {
        FindPasswordByEmail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.inputEmail = null;
        target.submit = null;
    }
}
