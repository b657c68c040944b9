/*
 * Draws a single image as a tab indicator sized to a bound TabLayout. The constructor reads the
 * thumb drawable and adds it as the only child ImageView, filling the layout. setupWithTabLayout
 * keeps a weak reference to the TabLayout and sizes the thumb from the first tab's measured width.
 * That sizing sets needsAlign, so the next onLayout sizes it once more in horizontal orientation
 * and then clears the flag.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.DensityUtils;

import com.caltevan.xzp.ticket.R;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

/**
 * 手动设置{@link TabLayout}的indicator。
 */
public class SliderLayout extends LinearLayout {
    public static final String TAG = SliderLayout.class.getName();

    private ImageView imageView;

    private Context context;
    /**
     * 拖块的图片
     */
    private Drawable thumbDrawable;

    /**
     * {@link TabLayout}中标签的数量
     */
    private int childCount = 0;

    /**
     * @see #onLayout(boolean, int, int, int, int)
     */
    boolean needsAlign = false;

    /**
     * 持有{@link TabLayout}的对象的弱引用
     */
    private WeakReference<TabLayout> tabLayoutRef;

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SliderLayout);
        // Index 0 is the first attribute declared in the SliderLayout styleable; when it is
        // absent, the tab_indicator mipmap is used instead.
        thumbDrawable = array.getDrawable(0);

        if (thumbDrawable == null) {
            thumbDrawable = context.getResources().getDrawable(R.mipmap.tab_indicator);
        }

        array.recycle();

        addImageView(context);
    }

    /**
     * 添加作为拖块的ImageView
     */
    private void addImageView(Context context) {
        imageView = new ImageView(context);
        imageView.setImageDrawable(thumbDrawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Until it is aligned, the thumb fills the whole layout.
        this.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 根据第一个标签的宽度调整拖块的宽度
     */
    private void alignToTabs() {
        // Alignment is skipped before setup, and after the TabLayout has been garbage-collected,
        // since only a weak reference is held.
        if (tabLayoutRef == null) {
            return;
        }
        TabLayout tabLayout = tabLayoutRef.get();
        if (tabLayout == null) {
            return;
        }
        // The TabLayout's first child is taken to be the strip holding the tab views, and the
        // first tab's width is the only width used.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        childCount = tabStrip.getChildCount();
        if (childCount > 0) {
            View tabTextView = tabStrip.getChildAt(0);
            applyItemWidth(tabTextView.getMeasuredWidth());
        }
    }

    /**
     * 如果当前为水平方向则调用{@link #alignToTabs()}调整拖块
     */
    private void alignIfHorizontal() {
        if (getOrientation() == HORIZONTAL) {
            alignToTabs();
        }
    }

    /**
     * 调整拖块的宽度
     */
    private void applyItemWidth(int width) {
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.width = width;
        // Height comes from this layout's current height, which is 0 before its first layout.
        params.height = getHeight();
        params.gravity = Gravity.CENTER_VERTICAL;
        // With FIT_XY, the 13dp padding on each side narrows the drawn image: a 120px tab at
        // density 2 leaves 120 - 26 - 26 = 68px of image.
        imageView.setPadding(DensityUtils.dpToPx(context,13.0F),0,DensityUtils.dpToPx(context,13.0F),0);
        imageView.setLayoutParams(params);
        needsAlign = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The flag is cleared after the call because applyItemWidth sets it again. The layout
        // request made by setLayoutParams then passes without realigning, which ends the cycle.
        if (needsAlign) {
            alignIfHorizontal();
            needsAlign = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 绑定{@link TabLayout}并调整拖块
     */
    public void setupWithTabLayout(TabLayout tabLayout) {
        tabLayoutRef = new WeakReference<>(tabLayout);
        alignToTabs();
    }
}
