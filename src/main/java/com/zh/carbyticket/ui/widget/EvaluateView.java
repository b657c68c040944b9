/*
 * Read-only display of one rating: a name, a row of five star images, a tag list and comment text,
 * inflated from evaluate_layout. init reads the name and tag colours from the EvaluateView
 * styleable and builds the star views once. setStars later repaints those same views. The other
 * setters only change text, visibility and tags.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.caltevan.xzp.ticket.R;
import com.zh.carbyticket.ui.widget.mark.Mark;
import com.zh.carbyticket.ui.widget.mark.TagListView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateView extends LinearLayout {
    private TextView contentView;
    private TextView nameView;
    private LinearLayout starContainer;
    /**
     * Holds the five star views made by initStars; setStars reuses them in the same order.
     */
    private List<ImageView> starViews = new ArrayList<>();
    private TagListView markList;

    /**
     * Inflates the layout without XML attributes, so the defaults are used.
     */
    public EvaluateView(Context context) {
        super(context);
        init(context, null);
    }

    public EvaluateView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    public EvaluateView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        init(context, attr);
    }

    private void initStars() {
        // Clears the container first so that only the five views created here are shown.
        starContainer.removeAllViews();
        int widh = DensityUtils.dpToPx(getContext(), 30);
        int margin = DensityUtils.dpToPx(getContext(), 10);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widh, widh);
        layoutParams.setMargins(margin, 0, 0, 0);
        for (int i = 0; i < 5; i++) {
            ImageView view = new ImageView(getContext());
            view.setLayoutParams(layoutParams);
            view.setTag(i);
            view.setImageResource(R.drawable.evaulate_star);
            starViews.add(view);
            starContainer.addView(view);
        }
    }

    private void init(Context context, AttributeSet attr) {
        LayoutInflater.from(context).inflate(R.layout.evaluate_layout, this, true);
        nameView = findViewById(R.id.name);
        starContainer = findViewById(R.id.stars);
        markList = findViewById(R.id.evaluate_mark_list);
        contentView = findViewById(R.id.evaluate_content);

        // Index 1 gives the name, 2 the tag text colour and 0 the tag background. Unset resource
        // ids become -1 and are passed on unchanged.
        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.EvaluateView, 0, 0);
        String name = ta.getString(1);
        int textColor = ta.getResourceId(2, -1);
        int bg = ta.getResourceId(0, -1);

        nameView.setText(name);
        markList.setTagViewBackgroundRes(bg);
        markList.setTagViewTextColorRes(textColor);

        initStars();
        ta.recycle();
    }

    public void setContentText(String text) {
        this.contentView.setText(text);
    }

    public void setContentTextVisible(int visible) {
        this.contentView.setVisibility(visible);
    }

    public void setMarkVisiable(int visiable) {
        markList.setVisibility(visiable);
    }

    public void setMarks(List<Mark> marks) {
        setMarks(marks, false);
    }

    /**
     * Null or empty marks hide the tag list; anything else shows it.
     */
    public void setMarks(List<Mark> marks, boolean isDistribute) {
        markList.setTags(marks, isDistribute);
        if (marks != null && marks.size() > 0) {
            markList.setVisibility(VISIBLE);
        } else {
            markList.setVisibility(GONE);
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * star is zero-based: the views at positions 0 through star, inclusive, get the pressed image.
     * For example, star 2 fills three stars, -1 fills none, and 4 or more fills all five. The
     * views are removed and re-added in list order, so the row keeps its order.
     */
    public void setStars(int star) {
        if (starContainer != null) {
            starContainer.removeAllViews();
            int i = 0;
            for (ImageView view : starViews) {
                if (i <= star) {
                    view.setImageResource(R.drawable.evaluate_star_press);
                } else {
                    view.setImageResource(R.drawable.evaulate_star);
                }
                i++;
                starContainer.addView(view);
            }
        }
    }

    public void setTagBackgroundResource(int res) {
        markList.setTagViewBackgroundRes(res);
    }

    public void setTagTextColor(int res) {
        markList.setTagViewTextColorRes(res);
    }
}
