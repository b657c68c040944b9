/*
 * A full-screen PopupWindow that shows strings in a RecyclerView; toggle drops it down from the
 * top or hides it. Tapping a row reports its position to the ItemSelectListener and dismisses,
 * while the close view, the cancel view and outside touches dismiss without a report. The popup
 * owns a single list shared with the adapter, so setItems refreshes it in place. Setters return
 * the popup for chaining.
 */
package com.zh.carbyticket.ui.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.adapter.SimpleTextAdapter;
import com.zh.carbyticket.ui.widget.MostRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于RecyclerView的PopupWindow选择框
 */
public class StringListPopup extends PopupWindow {
    /**
     * 内容View
     */
    private View contentView;

    /**
     * The adapter holds this same list, so it is cleared and refilled but never replaced.
     */
    private List<String> items = new ArrayList<>();

    private SimpleTextAdapter adapter;

    /**
     * 选中位置监听器
     */
    private ItemSelectListener selectionListener;

    public StringListPopup(Context context) {
        // Fills the screen in both directions.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_list_popup, null);
        setContentView(contentView);
        setOutsideTouchable(true);
        initList(context);
        // With clipping disabled, the popup may extend beyond the screen bounds.
        setClippingEnabled(false);
    }

    private void initList(Context context) {
        // The cast requires the layout's list view to be a MostRecyclerView.
        RecyclerView listView = (MostRecyclerView) contentView.findViewById(R.id.list_popup_list);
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

        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter = new SimpleTextAdapter(items));
        // Row clicks come from the library's item touch listener; its adapter parameter hides the
        // field of the same name.
        listView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectionListener != null) {
                    selectionListener.onItemSelect(position);
                }
                dismiss();
            }
        });
    }

    public StringListPopup setItems(List<String> items) {
        this.items.clear();
        // Elements are copied, so later changes to the caller's list do not reach the popup.
        this.items.addAll(items);
        // Redraws every row after the contents are replaced.
        adapter.notifyDataSetChanged();
        return this;
    }

    public StringListPopup setSelectionListener(ItemSelectListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    public StringListPopup toggle() {
        if (isShowing()) {
            dismiss();
        } else {
            // The top-down animation is set before every show.
            setAnimationStyle(R.style.top_down_popup_animation);
            showAtLocation(contentView, Gravity.TOP, 0, 0);
        }
        return this;
    }
}
