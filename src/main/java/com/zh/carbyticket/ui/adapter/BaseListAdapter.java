/*
 * Base for the list adapters below: it holds the item list and a context, answers count, item and
 * id from that list, and forwards each getView call to the subclass's getItemView.
 */
package com.zh.carbyticket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zh.carbyticket.ui.MyApplication;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> items;
	protected Context context;

	public BaseListAdapter(Context context, List<T> items) {
		super();
		// With a null context the application's current activity is used, so subclasses can still
		// inflate layouts and read resources.
		this.context = (context == null ? MyApplication.getInstance().getCurrentActivity() : context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0.
		if (null == items || items.size() == 0)
			return 0;
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

}
