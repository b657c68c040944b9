/*
 * Base class for ListView adapters that bind a list of items into one shared row layout. getView
 * gets a CommonViewHolder, new or taken from the recycled convertView. It hands the holder to the
 * subclass's convert with the item and position, then returns the holder's root view.
 */
package com.zh.carbyticket.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zh.carbyticket.ui.adapter.CommonViewHolder;

import java.util.List;

/**
 * 抽取出来的BaseAdapter类
 */

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    private CommonViewHolder createHolder(int position, View convertView, ViewGroup parent) {
        return CommonViewHolder.get(context, convertView, parent, layoutId, position);
    }

    /**
     * Subclasses must set every view that differs between items, since rows and their holders are
     * reused.
     */
    public abstract void convert(CommonViewHolder holder, T item, int position);

    /**
     * Only the list reference is replaced; the caller must still call notifyDataSetChanged before
     * the list redraws.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = createHolder(position, convertView, parent);
        convert(holder, (T)getItem(position),position);
        return holder.getRootView();
    }
}
