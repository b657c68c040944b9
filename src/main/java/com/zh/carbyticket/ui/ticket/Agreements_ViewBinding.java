/*
 * Binds Agreements' title bar, refresh list and empty-state view by id from the source view,
 * throwing IllegalStateException if one is missing or has another type; unbind nulls them and the
 * target.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.RefreshListView;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.view.NoDataView;

public class Agreements_ViewBinding implements Unbinder {
    private Agreements target;

    public Agreements_ViewBinding(Agreements target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.agreements_title, "field 'title'", Title.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.item_list, "field 'listView'", RefreshListView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", NoDataView.class);
    }

    @Override
    public void unbind() {
        Agreements target = this.target;
        // A binding already unbound has a null target, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.listView = null;
        target.noData = null;
    }
}
