/*
 * Binds contacts into the same item_contact layout as the checkable list, but hides the check icon
 * and sets the name's margins in code. It uses the same phone, birthday and id text rules. The
 * self badge shows when the contact id is blank or equals the user id. The check area and edit
 * button still report taps to the base adapter's child-click listener.
 */
package com.zh.carbyticket.ui.adapter.list;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import app.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.ContactModel;
import com.zh.carbyticket.data.enums.IdType;

import java.util.List;

/**
 * 联系人无选择按钮
 */
public class ContactNoCheckAdapter extends BaseQuickAdapter<ContactModel, BaseViewHolder> {

  private Context context;

  public ContactNoCheckAdapter(Context context, List<ContactModel> contacts) {
    super(R.layout.item_contact, contacts);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, ContactModel contact) {

    // check
    helper.setVisible(R.id.contacts_check_view, false)
        .setText(R.id.contacts_name, contact.getRealName());

    TextView contact_name = helper.getView(R.id.contacts_name);


    // Both branches set the badge, so a reused row never keeps the value from the contact it
    // showed before.
    if(StringUtils.isBlank(contact.getId()) || contact.getId().equals(contact.getUserId())){
      helper.setVisible(R.id.contacts_is_self, true);
    }else{
      helper.setVisible(R.id.contacts_is_self, false);
    }


    // The cast requires the name view's parent to be a RelativeLayout; any other parent's params
    // would throw ClassCastException.
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contact_name.getLayoutParams();
    // When the view has no params yet, new wrap-content params are created so that the margins can
    // still be applied.
    if(lp == null){
      lp = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.WRAP_CONTENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
    // 15 12
    lp.setMargins(DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 12), 0, 0);
    // The 15dp left and 12dp top margins are converted to pixels for the device and applied again
    // on each bind.
    contact_name.setLayoutParams(lp);
    if (contact.getIdType() == IdType.CHILD) {
      helper.setText(R.id.contacts_phone_number, context.getResources().getString(R.string.phone_number))
          .setText(R.id.contacts_id, context.getResources().getString(R.string.birthday)+ " " + contact.getBirthday());
    } else {
      if (StringUtils.isBlank(contact.getPhone())) {
        helper.setText(R.id.contacts_phone_number, R.string.loading);
      } else {
        helper.setText(R.id.contacts_phone_number, contact.getPhone());
      }
      helper.setText(R.id.contacts_id, contact.getIdType().getType(context) + " " + contact.getFullIdNumber(context));

    }

    // The check layout stays clickable even though its icon is hidden.
    helper.addOnClickListener(R.id.contacts_check_layout).addOnClickListener(R.id.contacts_editor);

  }


}
