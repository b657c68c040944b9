/*
 * Lays out one TextView per Mark left to right, starting a new line when the next tag would pass
 * the width, with a fixed 8 dp gap between tags and between lines. setTags rebuilds the children.
 * When the tags are editable, it wires each tag's click to flip the Mark's checked flag, copy that
 * flag to the view's selected state and then tell the OnTagClickListener. onMeasure and onLayout
 * walk the children with the same line-break rule, so the space measured matches where tags are
 * placed. The background and text colour ids are read only while setTags builds tags, so they must
 * be set before it.
 */
package com.zh.carbyticket.ui.widget.mark;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows marks as tag views that wrap onto new lines. When the tags are editable, a tap toggles
 * the mark's checked state and the tag view's selected state.
 */
public class TagListView extends ViewGroup {
    /**
     * -1 stands for none; setTags applies a stored id only when it is above 0.
     */
    private int tagBackgroundRes = -1;
    private int tagTextColorRes = -1;
    private OnTagClickListener tagClickListener;
    /**
     * 8 dp in pixels. It is the tag's left and right padding (half of it above and below), the gap
     * after each tag and the gap between lines.
     */
    private final int spacing;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Replaces the tag views with one per mark. editable makes a tap toggle the mark.
     */
    public void setTags(List<Mark> marks, boolean editable) {
        // The old tag views are dropped first, so a second call replaces the tags instead of
        // adding to them; a null list leaves the view empty.
        removeAllViews();
        if (marks == null) return;
        for (final Mark mark : marks) {
            final TextView tag = new TextView(getContext());
            tag.setText(mark.getTitle());
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            // A mark's own background wins. A mark with id 0 falls back to the shared one, and
            // when that is not above 0 either, the TextView keeps its default background.
            int bg = mark.getBackgroundResId() > 0 ? mark.getBackgroundResId() : tagBackgroundRes;
            if (bg > 0) tag.setBackgroundResource(bg);
            if (tagTextColorRes > 0) tag.setTextColor(getResources().getColorStateList(tagTextColorRes));
            // The selected state carries the checked flag, so a selector drawable or colour list
            // can show which marks are picked.
            tag.setSelected(mark.isChecked());
            if (editable) {
                tag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Mark is changed in place, so the caller's list reflects the tap
                        // without any listener. The listener runs after the toggle and so sees the
                        // new state.
                        mark.setChecked(!mark.isChecked());
                        v.setSelected(mark.isChecked());
                        if (tagClickListener != null) tagClickListener.onTagClick(v, mark);
                    }
                });
            }
            addView(tag);
        }
    }

    /** Ids of 0 or below (an absent attribute) are ignored. */
    public void setTagViewBackgroundRes(int res) {
        tagBackgroundRes = res;
    }

    /** Ids of 0 or below (an absent attribute) are ignored. */
    public void setTagViewTextColorRes(int res) {
        tagTextColorRes = res;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, lineHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag is measured at its natural size with no limit, so a tag wider than the row
            // is never shrunk; it takes a line of its own and runs past the edge.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // A line breaks only when the width is bounded and the line already holds a tag, so
            // the first tag of each line always stays. Example with maxWidth 300, a 16 px gap and
            // 120 px tags: x goes 0→136, then 136+120=256 fits and x becomes 272, then 272+120=392
            // passes 300 and a new line starts.
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            // x carries a trailing gap after every tag, so that gap is taken off to get the real
            // row width.
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is the top of the last line plus its tallest tag, with no gap below; no
        // children gives 0.
        int height = getChildCount() == 0 ? 0 : y + lineHeight;
        setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lines break against the width actually given at layout time, with the same rule as
        // onMeasure but without the bounded check.
        int maxWidth = r - l;
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * Told after a tap has toggled a mark. No method must be implemented.
     */
    public interface OnTagClickListener {
        /**
         * A no-op default, so a listener may be set without implementing anything.
         */
        default void onTagClick(View tagView, Mark mark) {
        }
    }
}
