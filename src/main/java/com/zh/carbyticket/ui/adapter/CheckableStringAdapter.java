/*
 * Shows a list of strings, each with a check mark image, and tracks which strings are selected by
 * value. toggleItem, select and deselect change the selection and redraw the list. Only when the
 * selection really changed do they report, through the forwarding listener, whether the selected
 * count now equals the item count. convert picks each row's image from isSelected.
 */
package com.zh.carbyticket.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;

import java.util.ArrayList;
import java.util.List;

public class CheckableStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Selection is kept by string value, so equal strings in two rows show as checked or unchecked
     * together.
     */
    private List<String> selected = new ArrayList<>();
    private OnCheckedChangeListener listener;
    /**
     * Calls whatever listener is set at the moment of the event, so setListener can come before or
     * after selections, and while none is set the event is dropped.
     */
    private final OnCheckedChangeListener forwardingListener = new OnCheckedChangeListener() {
        @Override
        public void onAllSelectedChanged(boolean isAllSelected) {
            if (listener != null) {
                listener.onAllSelectedChanged(isAllSelected);
            }
        }
    };

    public CheckableStringAdapter(List<String> data) {
        super(R.layout.layout_fenduan_item, data);
        selected.clear();
    }

    public void toggleItem(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        String item = getItem(position);
        if (isSelected(item)) {
            deselect(item);
        } else {
            select(item);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.layout_fenduan_item_title_text, item);
        helper.setImageResource(R.id.layout_fenduan_item_select_img,
                isSelected(item) ? R.drawable.gou1 : R.drawable.gou2);
    }

    public boolean isSelected(String item) {
        for (String selectedItem : selected) {
            if (TextUtils.equals(item, selectedItem)) {
                return true;
            }
        }
        return false;
    }

    public void select(String siteId) {
        boolean changed = false;
        if (!isSelected(siteId)) {
            selected.add(siteId);
            changed = true;
        }
        notifyDataSetChanged();
        if (changed) {
            // Counts are compared, not contents: with 3 rows and 3 selected strings this reports
            // true, and with 2 selected it reports false.
            boolean isAllSelected = selected.size() == getItemCount();
            forwardingListener.onAllSelectedChanged(isAllSelected);
        }
    }

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void deselect(String siteId) {
        boolean changed = false;
        if (isSelected(siteId)) {
            // remove(Object) drops the first equal string, and the isSelected check above
            // guarantees there is one.
            selected.remove(siteId);
            changed = true;
        }
        notifyDataSetChanged();
        if (changed) {
            boolean isAllSelected = selected.size() == getItemCount();
            forwardingListener.onAllSelectedChanged(isAllSelected);
        }
    }

    public interface OnCheckedChangeListener {
        public void onAllSelectedChanged(boolean isAllSelected);
    }
}
