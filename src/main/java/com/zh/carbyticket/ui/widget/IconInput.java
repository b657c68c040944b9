/*
 * A LinearLayout subclass whose three constructors only pass their arguments to the superclass, so
 * it behaves as a plain LinearLayout.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class IconInput extends LinearLayout{

	public IconInput(Context context) {
		super(context);
	}
	
	 public IconInput(Context context, AttributeSet attrs) {
		 super(context, attrs);
	}

	public IconInput(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
	 }

}
