/*
 * Connects each of AddContact's 19 annotated view fields to the view in the given source that has
 * the matching resource id, and clears them again on unbind. The constructor fills the fields at
 * once, and unbind can succeed only once per instance.
 */
package com.zh.carbyticket.ui.ticket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.ChoiceText;
import com.zh.carbyticket.ui.widget.InputText;
import com.zh.carbyticket.ui.widget.Title;

public class AddContact_ViewBinding implements Unbinder {
  private AddContact target;

  /**
   * Each lookup is required: findRequiredViewAsType throws, naming the field, when the id is
   * missing or the view has another type. A layout mismatch therefore shows up while binding, not
   * as a later null field.
   */
  public AddContact_ViewBinding(AddContact target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", Title.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", InputText.class
    );
    target.inputCardNumber = Utils.findRequiredViewAsType(source, R.id.input_card_number, "field 'inputCardNumber'", InputText.class
    );
    target.choiceCardType = Utils.findRequiredViewAsType(source, R.id.choice_card_type, "field 'choiceCardType'", ChoiceText.class
    );
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", InputText.class);
    target.inputChildBirthday = Utils.findRequiredViewAsType(source, R.id.input_child_birthday, "field 'inputChildBirthday'", ChoiceText.class
    );
    target.textContact = Utils.findRequiredViewAsType(source, R.id.text_contact, "field 'textContact'", TextView.class);
    target.lineContact = Utils.findRequiredViewAsType(source, R.id.line_contact, "field 'lineContact'", TextView.class);
    target.textContactChild = Utils.findRequiredViewAsType(source, R.id.text_contact_child, "field 'textContactChild'", TextView.class
    );
    target.lineContactChild = Utils.findRequiredViewAsType(source, R.id.line_contact_child, "field 'lineContactChild'", TextView.class
    );
    target.inputChildName = Utils.findRequiredViewAsType(source, R.id.input_child_name, "field 'inputChildName'", InputText.class
    );
    target.layoutContactChild = Utils.findRequiredViewAsType(source, R.id.layout_contact_child, "field 'layoutContactChild'", LinearLayout.class
    );
    target.layoutContact = Utils.findRequiredViewAsType(source, R.id.layout_contact, "field 'layoutContact'", LinearLayout.class
    );
    target.clickEnsure = Utils.findRequiredViewAsType(source, R.id.click_ensure, "field 'clickEnsure'", TextView.class
    );
    target.childClickLayout = Utils.findRequiredViewAsType(source, R.id.child_click_layout, "field 'childClickLayout'", LinearLayout.class
    );
    // The capitalised field name is used as it stands in the activity.
    target.ContactClickLayout = Utils.findRequiredViewAsType(source, R.id.contact_click_layout, "field 'ContactClickLayout'", LinearLayout.class
    );
    target.layoutContactBirthday = Utils.findRequiredViewAsType(source, R.id.layout_contact_birthday, "field 'layoutContactBirthday'", LinearLayout.class
    );
    target.inputAdultBirthday = Utils.findRequiredViewAsType(source, R.id.input_adult_birthday, "field 'inputAdultBirthday'", ChoiceText.class
    );
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LinearLayout.class);
  }

  /**
   * Drops the activity reference first and then every view field, so the activity no longer holds
   * the views.
   */
  @Override
  public void unbind() {
    AddContact target = this.target;
    // A second call finds target already null and fails instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.inputPhone = null;
    target.inputCardNumber = null;
    target.choiceCardType = null;
    target.inputName = null;
    target.inputChildBirthday = null;
    target.textContact = null;
    target.lineContact = null;
    target.textContactChild = null;
    target.lineContactChild = null;
    target.inputChildName = null;
    target.layoutContactChild = null;
    target.layoutContact = null;
    target.clickEnsure = null;
    target.childClickLayout = null;
    target.ContactClickLayout = null;
    target.layoutContactBirthday = null;
    target.inputAdultBirthday = null;
    target.titleBar = null;
  }
}
