/*
 * A popup that lists two fixed entries taken from string resources. Tapping an entry reports its
 * position (0 or 1) to the ChoiceCallBack and dismisses; the close view dismisses without a
 * report. The entries are built once, during construction.
 */
package com.zh.carbyticket.ui.widget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zh.carbyticket.R;
import com.zh.carbyticket.service.interfaces.ChoiceCallBack;
import com.zh.carbyticket.ui.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListPopup extends BasePopup {

    private ListView listView;
    /**
     * Initialised at declaration so initList can fill it while the constructor is still running.
     */
    private List<String> items = new ArrayList<>();
    private ChoiceCallBack choiceCallback;
    private Context context;

    public ListPopup(Context context, View contentView, int width, int height) {
        super(contentView, width, height, true);
        this.context = context;
        initList();
    }

    private void initList() {
        // Clearing first keeps exactly two entries in a fixed order: string_choice_patient at 0
        // and string_choice_critic at 1.
        items.clear();
        items.add(context.getResources().getString(R.string.string_choice_patient));
        items.add(context.getResources().getString(R.string.string_choice_critic));
        listView = contentView.findViewById(R.id.list_popup_list);
        contentView.findViewById(R.id.list_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The adapter is created only after the list is filled, so both rows show at once.
        listView.setAdapter(new ItemAdapter(context, items));
    }

    public void setChoiceCallback(ChoiceCallBack callback) {
        this.choiceCallback = callback;
    }

    private class ItemAdapter extends BaseListAdapter<String> {

        public ItemAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_choice_ticket_type, null);
                holder.textView = (TextView) convertView.findViewById(R.id.city_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(items.get(position));
            // The listener is attached again on every bind, so a recycled row reports its current
            // position.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no callback set, a tap only dismisses.
                    if (choiceCallback != null) {
                        choiceCallback.choiceItem(position);
                    }
                    ListPopup.this.dismiss();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView textView;
        }
    }

}
