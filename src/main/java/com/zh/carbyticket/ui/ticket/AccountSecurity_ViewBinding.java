/*
 * Binds AccountSecurity's title and phone row to views in the given layout and clears them again
 * on unbind. Each view is looked up by id with its expected type, and the field name goes into the
 * error raised when one is missing; unbind nulls target first, so a second call throws.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.ChoiceText;
import com.zh.carbyticket.ui.widget.Title;

public class AccountSecurity_ViewBinding implements Unbinder {
    private AccountSecurity target;

    public AccountSecurity_ViewBinding(AccountSecurity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title_account_security, "field 'title'", Title.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phone'", ChoiceText.class);
    }

    @Override
    public void unbind() {
        AccountSecurity target = this.target;
        // A null target marks that unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.phone = null;
    }
}
