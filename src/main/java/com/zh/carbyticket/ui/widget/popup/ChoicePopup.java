/*
 * A popup that lists items of a generic type, turning each into text according to its runtime
 * type. Tapping a row reports its position to the ChoiceCallBack and dismisses. The row colour is
 * decided in getItemView in three steps, each able to override the one before: a text match with
 * selectedValue, then selectedType, then selectedPosition. Items arrive through setItems or
 * setItemsWithSelection, each of which installs a new adapter. The selection setters only affect
 * rows drawn after they are called.
 */
package com.zh.carbyticket.ui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.Language;
import com.zh.carbyticket.data.enums.IdType;
import com.zh.carbyticket.data.enums.Sex;
import com.zh.carbyticket.service.interfaces.ChoiceCallBack;
import com.zh.carbyticket.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 选择器popup
 */
public class ChoicePopup<T> extends BasePopup {

    private ListView listView;

    /**
     * item集合
     */
    private List<T> items;

    /**
     * 回调
     */
    private ChoiceCallBack choiceCallback;

    /**
     * 如果T的类型是IdType，则代表选择某一项高亮显示
     */
    private IdType selectedType;

    /**
     * 选中项的值
     */
    private String selectedValue = "";

    /**
     * Used both to inflate rows and to resolve type text and colours.
     */
    private Context context;

    /**
     * Replaced with a new instance every time the items change, rather than updated.
     */
    private ChoiceAdapter adapter;

    public ChoicePopup(Context context, View contentView, int width, int height) {
        super(contentView, width, height, true);
        this.context = context;
        initList();
    }

    /**
     * Same as the first constructor, but presets the value whose matching row is highlighted.
     */
    public ChoicePopup(Context context,View contentView,String selectedValue, int width, int height) {
        super(contentView, width, height, true);
        this.context = context;
        this.selectedValue = selectedValue;
        initList();
    }

    private void initList() {
        // Both the close view and the cancel view only dismiss; neither reports a choice.
        listView = contentView.findViewById(R.id.list_popup_list);
        contentView.findViewById(R.id.list_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.list_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This runs in the constructor before any setter, so this first adapter gets whatever the
        // items field holds then (null). Rows only appear after setItems.
        adapter = new ChoiceAdapter(context, items);
        listView.setAdapter(adapter);
    }

    public void setChoiceCallback(ChoiceCallBack callback) {
        this.choiceCallback = callback;
    }

    public void setSelectedType(IdType selectedType) {
        this.selectedType = selectedType;
    }

    public void setItems(List<T> items) {
        this.items = items;
        if (listView != null) {
            adapter = new ChoiceAdapter(context, items);
            listView.setAdapter(adapter);
        }
    }

    /**
     * selected is a list position that is highlighted whatever its text; for example 2 highlights
     * the third row.
     */
    public void setItemsWithSelection(List<T> items,int selected) {
        this.items = items;
        if (listView != null) {
            adapter = new ChoiceAdapter(context, items,selected);
            listView.setAdapter(adapter);
        }
    }


    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    private class ChoiceAdapter extends BaseListAdapter<T> {

        /**
         * -1 matches no position, so the plain constructor forces no highlight.
         */
        private int selectedPosition = -1;
        public ChoiceAdapter(Context context, List<T> items) {
            super(context, items);
        }

        public ChoiceAdapter(Context context, List<T> items,int selectedPosition) {
            super(context, items);
            this.selectedPosition = selectedPosition;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_choice_ticket_type, null);
                holder.textView = (TextView) convertView.findViewById(R.id.city_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null item returns the recycled view unchanged, so it keeps the text, colour and
            // listener from its last use.
            T item = items.get(position);
            if (item == null) {
                return convertView;
            }
            // String items are shown as they are, IdType and Sex through getType(context), and
            // Language through getLanguage(). Any other type leaves the text empty.
            String typeText = "";
            if (item instanceof String) {
                typeText = item.toString();
            } else if (item instanceof IdType) {
                IdType idType = (IdType) item;
                typeText = idType.getType(context);
            } else if (item instanceof Sex) {
                Sex sex = (Sex) item;
                typeText = sex.getType(context);
            } else if (item instanceof Language) {
                Language language = (Language)item;
                typeText = language.getLanguage();
            }

            // Empty text shows the text_none string, but the colour checks below still compare the
            // empty typeText.
            if ("".equals(typeText)) {
                holder.textView.setText(context.getResources().getString(R.string.text_none));
            } else {
                holder.textView.setText(typeText);
            }

            // The match is on the rendered text, not on item identity, so two items with the same
            // text would both be highlighted.
            if (selectedValue != null && typeText.equals(selectedValue)) {
                holder.textView.setTextColor(this.context.getResources().getColor(R.color.titleBackground));
            } else {
                holder.textView.setTextColor(Color.BLACK);
            }

            // When selectedType is set, it overrides the previous colour: the matching row is
            // highlighted and every other row turns grey instead of black.
            if(selectedType != null) {
                if (selectedType.getType(this.context).equals(typeText)) {
                    holder.textView.setTextColor(this.context.getResources().getColor(R.color.titleBackground));
                } else {
                    holder.textView.setTextColor(this.context.getResources().getColor(R.color.bg_grey));
                }
            }


            // The listener is attached again on every bind, so a recycled view reports its current
            // position.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (choiceCallback != null) {
                        choiceCallback.choiceItem(position);
                    }
                    ChoicePopup.this.dismiss();
                }
            });
            // Checked last, so an explicit selected position is highlighted whatever the earlier
            // checks chose.
            if (selectedPosition == position){
                holder.textView.setTextColor(ContextCompat.getColor(this.context, R.color.titleBackground));
            }
            return convertView;
        }

        /**
         * Stored as the row's tag so recycled rows skip findViewById.
         */
        private class ViewHolder {
            private TextView textView;
        }
    }

}
