/*
 * Connects FeedBack's six annotated view fields to the views in its layout and clears them again.
 * The constructor looks up each id in source and casts the view to the field's type, failing if a
 * view is missing or has the wrong type. unbind nulls the same fields and throws if it is called a
 * second time.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltevan.xzp.ticket.R;
import com.zh.carbyticket.ui.widget.InputText;
import com.zh.carbyticket.ui.widget.Title;

public class FeedBack_ViewBinding implements Unbinder {
  private FeedBack target;

  public FeedBack_ViewBinding(FeedBack target, View source) {
    this.target = target;

    // Each quoted field name is used only in the error message raised when that lookup fails.
    target.title = Utils.findRequiredViewAsType(source, R.id.feed_back_title, "field 'title'", Title.class);
    target.inputContent = Utils.findRequiredViewAsType(source, R.id.feed_back_content, "field 'inputContent'", EditText.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.feed_back_images, "field 'imageLayout'", LinearLayout.class);
    target.inputLimit = Utils.findRequiredViewAsType(source, R.id.feed_back_limit, "field 'inputLimit'", TextView.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.feed_back_phone, "field 'inputPhone'", InputText.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.feed_back_email, "field 'inputEmail'", InputText.class);
  }

  @Override
  public void unbind() {
    FeedBack target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.inputContent = null;
    target.imageLayout = null;
    target.inputLimit = null;
    target.inputPhone = null;
    target.inputEmail = null;
  }
}
