/*
 * Connects the fragment's bound fields to views in the inflated layout and clears them again. Each
 * id-to-field pair here must match the @BindView annotations on TabMainNew. findRequiredViewAsType
 * fails when a view is missing or has the wrong type, so the layout must contain all twelve ids.
 */
package com.zh.carbyticket.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.HeadScrollView;
import com.zh.carbyticket.ui.widget.IconTextDrawRight;
import com.zh.carbyticket.ui.widget.MostGridView;
import com.zh.carbyticket.ui.widget.view.MainHeadImageView;

public class TabMainNew_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind. A null value means the bindings are already released.
     */
    private TabMainNew target;

    /**
     * Assigns every field at construction, so the fragment's views are usable right after
     * ButterKnife.bind returns.
     */
    public TabMainNew_ViewBinding(TabMainNew tabMainNew, View view) {
        this.target = tabMainNew;
        tabMainNew.headScrollView = Utils.findRequiredViewAsType(view, R.id.head_scroll_view, "field 'headScrollView'", HeadScrollView.class);
        tabMainNew.refreshHeadView = Utils.findRequiredViewAsType(view, R.id.head_refresh_view, "field 'refreshHeadView'", TextView.class);
        tabMainNew.advertLayout = Utils.findRequiredViewAsType(view, R.id.advert, "field 'advertLayout'", LinearLayout.class);
        tabMainNew.mainHeadView = Utils.findRequiredViewAsType(view, R.id.main_head_view, "field 'mainHeadView'", MainHeadImageView.class);
        tabMainNew.startLayout = Utils.findRequiredViewAsType(view, R.id.layout_startpoint, "field 'startLayout'", LinearLayout.class);
        tabMainNew.endLayout = Utils.findRequiredViewAsType(view, R.id.layout_endpoint, "field 'endLayout'", LinearLayout.class);
        tabMainNew.endAddressView = Utils.findRequiredViewAsType(view, R.id.text_endpoint, "field 'endAddressView'", TextView.class);
        tabMainNew.startAddressView = Utils.findRequiredViewAsType(view, R.id.startpoint, "field 'startAddressView'", TextView.class);
        tabMainNew.dayView = Utils.findRequiredViewAsType(view, R.id.text_day, "field 'dayView'", IconTextDrawRight.class);
        tabMainNew.clickSearch = Utils.findRequiredViewAsType(view, R.id.click_search, "field 'clickSearch'", TextView.class);
        tabMainNew.publishAdvert = Utils.findRequiredViewAsType(view, R.id.pushbrushnews, "field 'publishAdvert'", TextView.class);
        tabMainNew.otherIcons = Utils.findRequiredViewAsType(view, R.id.other_icon, "field 'otherIcons'", MostGridView.class);
    }

    /**
     * Can run only once. A second call finds target null and throws IllegalStateException.
     * Otherwise it drops the target and nulls all twelve view fields so they no longer keep the
     * old views alive.
     */
    @Override
    public void unbind() {
        TabMainNew tabMainNew = this.target;
        if (tabMainNew == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            tabMainNew.headScrollView = null;
            tabMainNew.refreshHeadView = null;
            tabMainNew.advertLayout = null;
            tabMainNew.mainHeadView = null;
            tabMainNew.startLayout = null;
            tabMainNew.endLayout = null;
            tabMainNew.endAddressView = null;
            tabMainNew.startAddressView = null;
            tabMainNew.dayView = null;
            tabMainNew.clickSearch = null;
            tabMainNew.publishAdvert = null;
            tabMainNew.otherIcons = null;
        }
    }
}
