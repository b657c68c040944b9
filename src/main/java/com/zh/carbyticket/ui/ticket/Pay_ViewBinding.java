/*
 * Binds nine views of the Pay screen into its fields by id, including two MostRecyclerView lists
 * and a PayInfo header widget, and clears them again in unbind. Each lookup fails with the quoted
 * field name when the layout lacks the id or holds another view type. After unbind the target
 * reference is null, and calling unbind again throws IllegalStateException.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.MostRecyclerView;
import com.zh.carbyticket.ui.widget.PayInfo;
import com.zh.carbyticket.ui.widget.Title;

public class Pay_ViewBinding implements Unbinder {
  private Pay target;

  public Pay_ViewBinding(Pay target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", Title.class);
    target.payTimeLimit = Utils.findRequiredViewAsType(source, R.id.pay_time_limit, "field 'payTimeLimit'", TextView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
    target.goodsRecyclerView = Utils.findRequiredViewAsType(source, R.id.goods_recycler_view, "field 'goodsRecyclerView'", MostRecyclerView.class);
    target.payCoupon = Utils.findRequiredViewAsType(source, R.id.pay_coupon, "field 'payCoupon'", TextView.class);
    target.modelListView = Utils.findRequiredViewAsType(source, R.id.model_list_view, "field 'modelListView'", MostRecyclerView.class);
    target.payInfoTitle = Utils.findRequiredViewAsType(source, R.id.pay_info_title, "field 'payInfoTitle'", PayInfo.class);
  }

  @Override
  public void unbind() {
    Pay target = this.target;
    // A null target means unbind has already run and the fields were cleared then, so a second
    // call is rejected instead of repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.payTimeLimit = null;
    target.totalPrice = null;
    target.payType = null;
    target.pay = null;
    target.goodsRecyclerView = null;
    target.payCoupon = null;
    target.modelListView = null;
    target.payInfoTitle = null;
  }
}
