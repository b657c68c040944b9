/*
 * Unbinder for ElectronicFragment that looks up the required image_barcode view; the lookup throws
 * when the layout lacks that id or holds another view type.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;

public class ElectronicFragment_ViewBinding implements Unbinder {
  private ElectronicFragment target;

  @UiThread
  public ElectronicFragment_ViewBinding(ElectronicFragment target, View source) {
    ImageView imageBarCode = Utils.findRequiredViewAsType(source, R.id.image_barcode, "field 'imageBarCode'", ImageView.class);
    // 目标字段已不存在，无法完成绑定
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    // A target that is not set is reported as bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
