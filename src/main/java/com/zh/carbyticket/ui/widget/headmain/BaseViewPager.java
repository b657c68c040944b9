/*
 * A ViewPager whose swiping can be switched off. While scrollable is false it never intercepts
 * touch events from its children, and while true it behaves like a plain ViewPager.
 */
package com.zh.carbyticket.ui.widget.headmain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {
    /**
     * Defaults to true, so swiping works until setScrollable(false) is called.
     */
    private boolean scrollable = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the touch stream with the child views.
        return scrollable ? super.onInterceptTouchEvent(event) : false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
