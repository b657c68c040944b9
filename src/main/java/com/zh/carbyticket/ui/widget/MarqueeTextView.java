/*
 * Lets a TextView's marquee run without real focus. While enableMarquee is on, isFocused reports
 * true, so TextView's focus-based marquee logic treats the view as focused. The flag comes from
 * the first styleable attribute, defaulting to true, or from setEnableMarquee.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.caltevan.xzp.ticket.R;

/**
 * 跑马灯
 */
public class MarqueeTextView extends AppCompatTextView {
    private boolean enableMarquee = true;//强制拿到焦点

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
            // Index 0 of the styleable array; if the attribute is absent, the marquee stays
            // enabled.
            enableMarquee = array.getBoolean(0, true);
            array.recycle();
        } else {
            enableMarquee = true;
        }
    }

    @Override
    public boolean isFocused() {
        if (enableMarquee) {
            return true;
        }
        // With the flag off, real focus decides, as in a plain TextView.
        return super.isFocused();
    }

    /**
     * 是否可使用跑马灯，启用时始终视为已获得焦点
     */
    public void setEnableMarquee(boolean enableMarquee) {
        this.enableMarquee = enableMarquee;
    }
}
