/*
 * Assigns FindPassword's seven bound views from the inflated layout by id and releases them on
 * unbind. findRequiredViewAsType throws, naming the field in the message, when a view is absent or
 * not of the given class. A layout missing any of these ids therefore fails at bind time rather
 * than later.
 */
package com.zh.carbyticket.ui.auth;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;
import com.zh.carbyticket.ui.widget.Title;

public class FindPassword_ViewBinding implements Unbinder {
    private FindPassword target;

    public FindPassword_ViewBinding(FindPassword target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", Title.class);
        target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", InputPhoneEdit.class);
        target.inputCode = Utils.findRequiredViewAsType(source, R.id.inputCode, "field 'inputCode'", InputPhoneEdit.class);
        target.clickCode = Utils.findRequiredViewAsType(source, R.id.clickCode, "field 'clickCode'", TextView.class);
        target.findPassword = Utils.findRequiredViewAsType(source, R.id.findPassword, "field 'findPassword'", TextView.class);
        target.findByEmail = Utils.findRequiredViewAsType(source, R.id.findByEmail, "field 'findByEmail'", TextView.class);
        target.secretLayout = Utils.findRequiredViewAsType(source, R.id.secretLayout, "field 'secretLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FindPassword target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means any later unbind call hits the check above and throws
        // instead of nulling the fields twice.
        this.target = null;

        target.title = null;
        target.inputPhone = null;
        target.inputCode = null;
        target.clickCode = null;
        target.findPassword = null;
        target.findByEmail = null;
        target.secretLayout = null;
    }
}
