/*
 * Shows an icon and a title for empty content, both taken from XML attributes or from setIcon and
 * setText.
 */
package com.zh.carbyticket.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.StringUtils;

import com.caltevan.xzp.ticket.R;

//无数据时显示的View
public class NoDataView extends LinearLayout {

	private Context context;

	private ImageView icon;
	private TextView titleText;

	public NoDataView(Context context) {
		super(context);
	}

	public NoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_no_data, this, true);
		titleText = findViewById(R.id.mine_order_no_data_title);
		icon = findViewById(R.id.iv_view);
		// ndv_text replaces the layout's title only when it is not blank. ndv_icon is read as an
		// int resource id, and 0 or less keeps the layout's icon.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NoDataView, 0, 0);
		String txt = ta.getString(R.styleable.NoDataView_ndv_text);
		if (!StringUtils.isBlank(txt)) {
			titleText.setText(txt);
		}
		int icon = ta.getInt(R.styleable.NoDataView_ndv_icon, 0);
		if (icon > 0){
			this.icon.setImageResource(icon);
		}
		// The TypedArray is recycled only after both attributes have been read.
		ta.recycle();
	}

	/**
	 * 设置图标
	 *
	 * @param resId R.drawable.xxx
	 */
	public void setIcon(int resId) {
		this.icon.setImageResource(resId);
	}

	public void setText(String content) {
		titleText.setText(content);
	}
}
