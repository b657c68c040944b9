/*
 * Binds the ten annotated views of UpdatePersonalInfo by looking each one up by id in the source
 * view. A view that is missing or of the wrong type fails the lookup. unbind releases all of them
 * once.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.ChoiceText;
import com.zh.carbyticket.ui.widget.InputText;
import com.zh.carbyticket.ui.widget.Title;

public class UpdatePersonalInfo_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, and is null afterwards.
   */
  private UpdatePersonalInfo target;

  public UpdatePersonalInfo_ViewBinding(UpdatePersonalInfo target, View source) {
    this.target = target;

    // Each lookup names its field in the text it passes, so a failure reports which field could
    // not be bound.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", Title.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", InputText.class);
    target.inputTrueName = Utils.findRequiredViewAsType(source, R.id.input_true_name, "field 'inputTrueName'", InputText.class);
    target.inputSex = Utils.findRequiredViewAsType(source, R.id.input_sex, "field 'inputSex'", ChoiceText.class);
    target.inputCardType = Utils.findRequiredViewAsType(source, R.id.input_card_type, "field 'inputCardType'", ChoiceText.class);
    target.inputCardNumber = Utils.findRequiredViewAsType(source, R.id.input_card_number, "field 'inputCardNumber'", InputText.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", ChoiceText.class);
    target.inputBirthday = Utils.findRequiredViewAsType(source, R.id.input_birthday, "field 'inputBirthday'", ChoiceText.class);
    target.layoutBirthday = Utils.findRequiredViewAsType(source, R.id.layout_birthday, "field 'layoutBirthday'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UpdatePersonalInfo target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means that any later unbind fails, even though the activity's fields
    // are nulled below.
    this.target = null;

    target.title = null;
    target.head = null;
    target.inputName = null;
    target.inputTrueName = null;
    target.inputSex = null;
    target.inputCardType = null;
    target.inputCardNumber = null;
    target.inputPhone = null;
    target.inputBirthday = null;
    target.layoutBirthday = null;
  }
}
