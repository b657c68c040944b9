/*
 * Connects the four view fields of a Web activity to views looked up by ID in a source view and
 * clears them again on unbind.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.Title;

public class Web_ViewBinding implements Unbinder {
  private Web target;

  public Web_ViewBinding(Web target, View source) {
    this.target = target;

    // Each lookup fails when the ID is missing or has the wrong type, naming the quoted field in
    // the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", Title.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'errorView'", RelativeLayout.class);
    target.reTry = Utils.findRequiredViewAsType(source, R.id.reTry, "field 'reTry'", TextView.class);
  }

  @Override
  public void unbind() {
    Web target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.webView = null;
    target.errorView = null;
    target.reTry = null;
  }
}
