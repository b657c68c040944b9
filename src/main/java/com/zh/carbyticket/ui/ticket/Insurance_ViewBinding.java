/*
 * Connects Insurance's six annotated view fields to the views in its layout. Each lookup casts the
 * found view to the field's type and fails if the view is missing or has the wrong type. unbind
 * nulls the fields again and rejects a second call.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltevan.xzp.ticket.R;
import com.zh.carbyticket.ui.widget.Title;

public class Insurance_ViewBinding implements Unbinder {
  private Insurance target;

  public Insurance_ViewBinding(Insurance target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.insure_title, "field 'title'", Title.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.insure_price, "field 'price'", TextView.class);
    target.insuranceNotBuy = Utils.findRequiredViewAsType(source, R.id.insure_not_buy, "field 'insuranceNotBuy'", ImageView.class);
    target.insuranceBuy = Utils.findRequiredViewAsType(source, R.id.insure_buy, "field 'insuranceBuy'", ImageView.class);
    target.insureTip = Utils.findRequiredViewAsType(source, R.id.insure_tip, "field 'insureTip'", TextView.class);
    target.insureWarning = Utils.findRequiredViewAsType(source, R.id.insure_warning, "field 'insureWarning'", ImageView.class);
  }

  @Override
  public void unbind() {
    Insurance target = this.target;
    // Because target is cleared before the fields, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.price = null;
    target.insuranceNotBuy = null;
    target.insuranceBuy = null;
    target.insureTip = null;
    target.insureWarning = null;
  }
}
