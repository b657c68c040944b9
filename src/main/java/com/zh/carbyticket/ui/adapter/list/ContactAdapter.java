/*
 * Binds saved contacts into the contact row with its check area shown. Child-type contacts show a
 * fixed phone label and their birthday. Other contacts show the phone, or a loading text when it
 * is blank, plus the id type and full id number. Taps on the check area and the edit button reach
 * the base adapter's child-click listener, and the check icon follows isChecked.
 */
package com.zh.carbyticket.ui.adapter.list;

import android.content.Context;

import app.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.ContactModel;
import com.zh.carbyticket.data.enums.IdType;

import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<ContactModel, BaseViewHolder> {

  private Context context;

  public ContactAdapter(Context context, List<ContactModel> contacts) {
    super(R.layout.item_contact, contacts);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, ContactModel contact) {

    // check
    helper.setVisible(R.id.contacts_check_layout, true);
    helper.setText(R.id.contacts_name, contact.getRealName());
    if (contact.getIdType() == IdType.CHILD) {
      helper.setText(R.id.contacts_phone_number, context.getResources().getString(R.string.phone_number))
      .setText(R.id.contacts_id, context.getResources().getString(R.string.birthday)+ " " + contact.getBirthday());
    } else {
      if (StringUtils.isBlank(contact.getPhone())) {
        // A blank phone shows the loading string resource instead of an empty field.
        helper.setText(R.id.contacts_phone_number, R.string.loading);
      } else {
        helper.setText(R.id.contacts_phone_number, contact.getPhone());
      }
      helper.setText(R.id.contacts_id, contact.getIdType().getType(context) + " " + contact.getFullIdNumber(context));

    }

    // The self badge shows when the contact has no id or when its id equals its user id.
    helper.setVisible(R.id.contacts_is_self, StringUtils.isBlank(contact.getId()) || contact.getId().equals(contact.getUserId()) ? true : false);
    // The click ids are registered on each bind, and the icon is set in both states so a reused
    // row does not keep the previous contact's check.
    helper.addOnClickListener(R.id.contacts_check_layout)
        .addOnClickListener(R.id.contacts_editor)
        .setImageResource(R.id.contacts_check_view, contact.isChecked() ? R.mipmap.ic_sure_checked : R.mipmap.ic_sure_un_checked);
  }


}
