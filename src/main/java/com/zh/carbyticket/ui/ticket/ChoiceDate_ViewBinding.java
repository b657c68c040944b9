/*
 * Finds ChoiceDate's date list by id and assigns it to the field, failing if it is missing or not
 * a ListView; unbind clears the field and throws if called a second time.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;

public class ChoiceDate_ViewBinding implements Unbinder {
  private ChoiceDate target;

  public ChoiceDate_ViewBinding(ChoiceDate target, View source) {
    this.target = target;

    target.dateList = Utils.findRequiredViewAsType(source, R.id.date_list, "field 'dateList'", ListView.class);
  }

  @Override
  public void unbind() {
    ChoiceDate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateList = null;
  }
}
