/*
 * Connects the nine annotated fields of ChoiceStartCity to views looked up by id in source. Each
 * lookup uses ButterKnife's findRequiredViewAsType, which throws if the view is missing or of the
 * wrong type. unbind clears those fields and the target reference.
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

public class ChoiceStartCity_ViewBinding implements Unbinder {
  private ChoiceStartCity target;

  /**
   * Every lookup runs in the constructor, so any missing id fails as soon as binding happens.
   */
  public ChoiceStartCity_ViewBinding(ChoiceStartCity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.listView_search, "field 'searchListView'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sideBar'", SideBar.class);
    target.sideBarView = Utils.findRequiredViewAsType(source, R.id.sidebar_letter, "field 'sideBarView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleView'", Title.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_layout, "field 'noDataView'", NoDataView.class);
    target.listDataView = Utils.findRequiredViewAsType(source, R.id.listView_layout, "field 'listDataView'", FrameLayout.class);
    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'inputSearch'", ClearEditText.class);
    target.noSearchLayout = Utils.findRequiredViewAsType(source, R.id.noSearch_layout, "field 'noSearchLayout'", NoDataView.class);
  }

  @Override
  public void unbind() {
    ChoiceStartCity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once it is unbound.
    target.listView = null;
    target.searchListView = null;
    target.sideBar = null;
    target.sideBarView = null;
    target.titleView = null;
    target.noDataView = null;
    target.listDataView = null;
    target.inputSearch = null;
    target.noSearchLayout = null;
  }
}
