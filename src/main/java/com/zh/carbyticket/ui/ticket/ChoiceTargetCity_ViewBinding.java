/*
 * Binds the nine views of ChoiceTargetCity. The constructor looks up each id in source and assigns
 * the view to the matching activity field; the field name goes into the error if a view is missing
 * or of the wrong type. unbind sets every one of those fields to null and drops the activity
 * reference.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.ClearEditText;
import com.zh.carbyticket.ui.widget.SideBar;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.view.NoDataView;

public class ChoiceTargetCity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private ChoiceTargetCity target;

  public ChoiceTargetCity_ViewBinding(ChoiceTargetCity target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id, so the layout must keep all nine ids.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.search_list_view, "field 'searchListView'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", SideBar.class);
    target.sideBarView = Utils.findRequiredViewAsType(source, R.id.tv_sideBar, "field 'sideBarView'", TextView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", NoDataView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", Title.class);
    target.listDataView = Utils.findRequiredViewAsType(source, R.id.fl_list_data, "field 'listDataView'", FrameLayout.class);
    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'inputSearch'", ClearEditText.class);
    target.noSearchLayout = Utils.findRequiredViewAsType(source, R.id.no_search_layout, "field 'noSearchLayout'", NoDataView.class);
  }

  @Override
  public void unbind() {
    ChoiceTargetCity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.searchListView = null;
    target.sideBar = null;
    target.sideBarView = null;
    target.noDataView = null;
    target.titleView = null;
    target.listDataView = null;
    target.inputSearch = null;
    target.noSearchLayout = null;
  }
}
