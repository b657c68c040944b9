/*
 * A RecyclerView whose onMeasure passes an AT_MOST height spec with a huge size, letting it grow
 * as tall as its layout manager measures the content; width passes through.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MostRecyclerView extends RecyclerView {

	public MostRecyclerView(Context context) {
		super(context);
	}
	public MostRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MostRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		// Shifting by 2 keeps the size within MeasureSpec's size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 
				MeasureSpec.AT_MOST); 
		super.onMeasure(widthMeasureSpec, expandSpec); 
	} 
	 
	
	
}
