/*
 * Finds each of ChoiceContact's views by id in the given root view and assigns it to the
 * activity's matching field; findRequiredViewAsType fails if a view is missing or has another
 * type. unbind nulls those fields and may be called only once.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.ClearEditText;
import com.zh.carbyticket.ui.widget.Title;

public class ChoiceContact_ViewBinding implements Unbinder {
  private ChoiceContact target;

  public ChoiceContact_ViewBinding(ChoiceContact target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_add_passenger_list, "field 'titleView'", Title.class);
    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.input_search_choice_passenger_list, "field 'inputSearch'", ClearEditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.add_passenger_list_view, "field 'listView'", RecyclerView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.layout_choice_passenger_no_data, "field 'noDataView'", LinearLayout.class);
    target.addView = Utils.findRequiredViewAsType(source, R.id.click_add_choice_passenger, "field 'addView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChoiceContact target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.inputSearch = null;
    target.listView = null;
    target.noDataView = null;
    target.addView = null;
  }
}
