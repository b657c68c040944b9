/*
 * Shows the passengers picked for a ticket order and lets the user remove them or mark one to
 * carry a child ticket. Each row shows a name, a ticket type, and either a birthday for child ID
 * types or a masked ID number, plus a check box for the child flag. The context must be a
 * TicketShiftDetail, whose childAmount caps how many passengers can be marked. Deleting a row or
 * toggling the flag changes the shared list in place, redraws, and notifies the optional change
 * listener. getCheckedChildCount counts marked passengers across the whole list.
 */
package com.zh.carbyticket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zh.carbyticket.R;

import app.util.StringUtils;
import app.util.ToastUtils;

import com.zh.carbyticket.data.entity.ContactModel;
import com.zh.carbyticket.data.enums.IdType;
import com.zh.carbyticket.ui.ticket.TicketShiftDetail;

import java.util.List;

public class ContactAdapter extends BaseListAdapter<ContactModel> {
    private OnContactChangeListener listener;

    public ContactAdapter(Context context, List<ContactModel> items) {
        super(context, items);
    }

    @Override
    public View getItemView(final int position, View view, ViewGroup viewGroup) {
        ContactViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ContactViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_cell_select_passenger, null);

            viewHolder.nameView = (TextView) view.findViewById(R.id.layout_cell_select_passenger_name);
            viewHolder.ticketTypeView = (TextView) view.findViewById(R.id.layout_cell_select_passenger_ticket_type);
            viewHolder.idView = (TextView) view.findViewById(R.id.layout_cell_select_passenger_id_number);
            viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.layout_cell_select_passenger_delete_icon);
            viewHolder.checkBox = (ImageView) view.findViewById(R.id.layout_cell_select_passenger_check_box);
            viewHolder.actionLayout = (LinearLayout) view.findViewById(R.id.layout_cell_select_passenger_action_layout);
            viewHolder.checkedLabelView = (TextView) view.findViewById(R.id.layout_cell_select_passenger_checked_label_label);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) view.getTag();
        }
        final ContactModel currentItem = items.get(position);
        viewHolder.nameView.setText(currentItem.getRealName());
        viewHolder.ticketTypeView.setText(currentItem.getTicketType(context));
        // Child passengers show a birthday in place of an ID number.
        if (currentItem.getIdType() == IdType.CHILD) {
            viewHolder.idView.setText(context.getResources().getString(R.string.contact_item_birthday_label) + "：" + currentItem.getBirthday());
        } else {
            String idNumber = currentItem.getIdNumber();
            // Only the displayed text is masked; the model's ID number is not changed here.
            viewHolder.idView.setText(currentItem.getIdType().getType(context) + "：" + StringUtils.maskIdNumber(idNumber));
        }

        // The check box image and label colour follow the model's flag and are set on every bind,
        // so a recycled row never keeps another passenger's state.
        if (currentItem.isChildChecked()) {
            viewHolder.checkBox.setImageResource(R.drawable.travel_check_box_shape_up);
            viewHolder.checkedLabelView.setTextColor(ContextCompat.getColor(context, R.color.orange));
        } else {
            viewHolder.checkBox.setImageResource(R.drawable.travel_check_box_shape);
            viewHolder.checkedLabelView.setTextColor(ContextCompat.getColor(context, R.color.normal_text_color));
        }

        // Only non-child passengers can carry a child ticket, and only when the shift allows children
        if (currentItem.getIdType() != IdType.CHILD && ((TicketShiftDetail) context).childAmount != 0) {
            viewHolder.actionLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.actionLayout.setVisibility(View.INVISIBLE);
        }

        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the position captured when this row was bound; the redraw that
                // follows rebinds every row with its current position.
                items.remove(position);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onChanged();
                }
            }
        });

        viewHolder.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a childAmount of 0 every toggle is refused.
                if (((TicketShiftDetail) context).childAmount == 0) {
                    ToastUtils.showToast(context, R.string.ticket_shift_detail_max_select_hint);
                } else {
                    // This passenger's own mark is left out of the count. For example, with
                    // childAmount 2 and two passengers marked, unchecking one gives a count of 1
                    // and is allowed, while checking a third gives a count of 2 and is refused.
                    int childCount = getCheckedChildCount();
                    if (currentItem.isChildChecked()) {
                        childCount--;
                    }
                    if (((TicketShiftDetail) context).childAmount <= childCount) {
                        ToastUtils.showToast(context, R.string.ticket_shift_detail_max_select_hint);
                    } else {
                        currentItem.setChildChecked(!currentItem.isChildChecked());
                        // Writes back the same object, whose flag was already flipped on the line
                        // above.
                        items.set(position, currentItem);

                        if (listener != null) {
                            listener.onChanged();
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Returns 0 for a null or empty list, since getCount gives 0 for both; otherwise it counts
     * every passenger with the flag set, not only the visible rows.
     */
    public int getCheckedChildCount() {
        int tempCount = 0;
        if(getCount()==0)
        {
            return tempCount;
        }
        for (ContactModel current : items) {
            if (current.isChildChecked()) {
                tempCount = tempCount + 1;
            }
        }
        return tempCount;
    }

    public void setOnChangeListener(OnContactChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called after a row is removed or a child toggle is accepted.
     */
    public interface OnContactChangeListener {
        public void onChanged();
    }

    private class ContactViewHolder {
        private TextView nameView;
        private TextView ticketTypeView;
        private TextView idView;
        private ImageView deleteIcon;
        private ImageView checkBox;
        private LinearLayout actionLayout;
        private TextView checkedLabelView;
    }
}
