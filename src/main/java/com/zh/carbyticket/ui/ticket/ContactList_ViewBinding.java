/*
 * Connects ContactList's five annotated view fields to the views in its layout, and clears them
 * again on unbind.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.ClearEditText;
import com.zh.carbyticket.ui.widget.Title;

public class ContactList_ViewBinding implements Unbinder {
  private ContactList target;

  /**
   * Each lookup throws if the id is missing or the view has another type, so the layout must
   * contain all five views.
   */
  @UiThread
  public ContactList_ViewBinding(ContactList target, View source) {
    this.target = target;

    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'inputSearch'", ClearEditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.nodata_view, "field 'noDataView'", LinearLayout.class);
    target.addView = Utils.findRequiredViewAsType(source, R.id.add_view, "field 'addView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", Title.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactList target = this.target;
    // The first unbind clears the held target, so a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputSearch = null;
    target.listView = null;
    target.noDataView = null;
    target.addView = null;
    target.titleView = null;
  }
}
