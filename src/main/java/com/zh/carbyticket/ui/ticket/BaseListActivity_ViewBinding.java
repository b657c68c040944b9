/*
 * Binds the five views of BaseListActivity (title bar, refresh layout, RecyclerView, empty view
 * and load-state text) by id from the source view, throwing IllegalStateException if one is
 * missing or has another type. unbind nulls all five along with the target.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.SwipeRefreshLayout;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.view.NoDataView;

public class BaseListActivity_ViewBinding implements Unbinder {
    private BaseListActivity target;

    /**
     * The parameter is typed as BaseListActivity, so subclass instances passed in get the same
     * fields assigned.
     */
    public BaseListActivity_ViewBinding(BaseListActivity target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", Title.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
        target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noDataView'", NoDataView.class);
        target.loadStateView = Utils.findRequiredViewAsType(source, R.id.load_state, "field 'loadStateView'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With the target cleared first, a second unbind throws rather than nulling the fields
        // again.
        this.target = null;

        target.titleView = null;
        target.refreshLayout = null;
        target.listView = null;
        target.noDataView = null;
        target.loadStateView = null;
    }
}
