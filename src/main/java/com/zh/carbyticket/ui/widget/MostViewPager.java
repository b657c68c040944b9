/*
 * A ViewPager that sizes its height from its children. Each measure pass measures every child with
 * an unspecified height and tracks the smallest and largest heights seen. In the matching mode,
 * fixHeight writes that height into its own layout params. Until then, the height is forced to
 * exactly minHeight. Both values persist across passes, so the minimum only shrinks and the
 * maximum only grows.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;


/**
 * 根据内容的大小动态计算viewPager 的高度
 */
public class MostViewPager extends ViewPager{
     private Context context;
     /** 自动选用最小高度 */
     public static int MODE_MIN;
     /**自动选用最大高度 */
     public static int MODE_MAX = 1;
     
     private int minHeight;
     private int maxHeight;
     private boolean heightFixed;
     private int heightMode;
     
     public MostViewPager(Context context) {
		super(context);
		minHeight = 0;
		maxHeight = 0;
		heightFixed = false;
		heightMode = 0;
		this.context = context;
	}
	public MostViewPager(Context context, AttributeSet attrs) {
		super(context,attrs);
		minHeight = 0;
		maxHeight = 0;
		heightFixed = false;
		heightMode = 0;
		this.context = context;
	}
	
	private void fixHeight(int height)
	  {
	    heightFixed = true;
	    ViewGroup.LayoutParams params = getLayoutParams();
	    if (params == null) {
	      params = new ViewGroup.LayoutParams(-1, height);
	    }else{
	    	params.height = height;
	    }
	    setLayoutParams(params);
	  }
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; ;i++)
	    {
	      if (i >= getChildCount())
	      {
	    	  if (!heightFixed)
	          heightMeasureSpec = MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY);
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	        return;
	      }
	      View child = getChildAt(i);
	      // Spec mode 0 is UNSPECIFIED, letting each child report its natural height.
	      child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));
	      int childHeight = child.getMeasuredHeight();
	      if (childHeight > maxHeight)
	      {
	    	  maxHeight = childHeight;
	    	  if (heightMode == MODE_MAX)
	        fixHeight(childHeight);
	      }
	      if ((childHeight < minHeight) || (minHeight == 0))
	      {
	    	  minHeight = childHeight;
	        if (heightMode == MODE_MIN)
	          fixHeight(childHeight);
	      }
	    }
	}
     
}
