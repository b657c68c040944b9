/*
 * A ListView whose onMeasure swaps the height spec for AT_MOST with a huge size, so it measures
 * all its items; width passes through.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MostListView extends ListView{
	
	public MostListView(Context context) {
		super(context);
	}
	public MostListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MostListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		// Shifting by 2 keeps the size within the bits MeasureSpec leaves free of its mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 
				MeasureSpec.AT_MOST); 
		super.onMeasure(widthMeasureSpec, expandSpec); 
	} 
}
