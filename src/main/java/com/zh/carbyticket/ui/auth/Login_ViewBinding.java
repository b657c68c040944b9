/*
 * Assigns Login's tab layout, pager and title from the inflated layout, failing with an error that
 * names the field if an id is missing or has the wrong type. unbind nulls the three fields and
 * throws if the bindings were already cleared.
 */
package com.zh.carbyticket.ui.auth;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.Title;

public class Login_ViewBinding implements Unbinder {
    private Login target;

    public Login_ViewBinding(Login target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.loginTitle, "field 'title'", Title.class);
    }

    @Override
    public void unbind() {
        Login target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.title = null;
    }
}
