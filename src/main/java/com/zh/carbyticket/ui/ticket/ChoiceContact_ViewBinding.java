package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.ui.widget.ClearEditText;
import com.zh.carbyticket.ui.widget.Title;

/**
 * Binds the five views that ChoiceContact marks with BindView.
 */
public class ChoiceContact_ViewBinding implements Unbinder {
  private ChoiceContact target;

  public ChoiceContact_ViewBinding(ChoiceContact target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type.
    target.titleView = Utils.findRequiredViewAsType(source, 2131297115, "field 'titleView'", Title.class);
    target.inputSearch = Utils.findRequiredViewAsType(source, 2131296602, "field 'inputSearch'", ClearEditText.class);
    target.listView = Utils.findRequiredViewAsType(source, 2131296329, "field 'listView'", RecyclerView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, 2131296637, "field 'noDataView'", LinearLayout.class);
    target.addView = Utils.findRequiredViewAsType(source, 2131296423, "field 'addView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChoiceContact target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.inputSearch = null;
    target.listView = null;
    target.noDataView = null;
    target.addView = null;
  }
}
