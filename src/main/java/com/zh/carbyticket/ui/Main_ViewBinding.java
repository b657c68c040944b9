/*
 * Looks up Main's viewPager and tabLayoutView by id in the source view and assigns them, failing
 * when either is missing or of the wrong type. unbind clears both fields, and a second call throws
 * IllegalStateException.
 */
package com.zh.carbyticket.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.NoScrollViewPager;

public class Main_ViewBinding implements Unbinder {
    private Main target;

    public Main_ViewBinding(Main target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
        target.tabLayoutView = Utils.findRequiredViewAsType(source, R.id.tabLayoutView, "field 'tabLayoutView'", TabLayout.class);
    }

    @Override
    public void unbind() {
        Main target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayoutView = null;
    }
}
