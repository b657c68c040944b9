/*
 * Binds EvaluateList's title bar and evaluation view by id, and nulls both on unbind.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.EvaluateView;
import com.zh.carbyticket.ui.widget.Title;

public class EvaluateList_ViewBinding implements Unbinder {
  private EvaluateList target;

  /**
   * Both lookups are required and throw if the layout lacks the id or the view has another type.
   */
  @UiThread
  public EvaluateList_ViewBinding(EvaluateList target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", Title.class);
    target.ticket = Utils.findRequiredViewAsType(source, R.id.evaluation, "field 'ticket'", EvaluateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateList target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.ticket = null;
  }
}
