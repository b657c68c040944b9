/*
 * Pull-down header for RefreshListView: a content layout from widget_pull_refresh inside this
 * LinearLayout, starting at zero height and aligned to the bottom so it seems to slide in as its
 * height grows. The list sets that height during drags and animations, reads it back, and moves
 * the state among normal, ready and refreshing.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.xzp.ticket.R;

public class RefreshListViewHeader extends LinearLayout {

    private ImageView arrowImage;
    private TextView hintText;
    private LinearLayout contentLayout;
    /**
     * Last state applied; setState ignores a repeat of it.
     */
    private int state = STATE_NORMAL;

    public RefreshListViewHeader(Context context) {
        super(context);
        init(context);
    }

    public RefreshListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0);

        contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_pull_refresh, null);
        addView(contentLayout,layoutParams);

        setGravity(Gravity.BOTTOM);

        arrowImage = findViewById(R.id.xlistview_header_arrow);
        hintText = findViewById(R.id.xlistview_header_hint_textview);
    }

    /**
     * Returns the laid-out height, which changes after the next layout pass rather than right
     * after setVisibleHeight.
     */
    public int getVisibleHeight() {
        return contentLayout.getHeight();
    }

    public void setState(int currentState) {
        if (currentState == state){
            return;
        }

        // All three known states set the same hint string; any other value only updates the stored
        // state.
        if (currentState == STATE_NORMAL||currentState == STATE_READY||currentState == STATE_REFRESHING) {
            hintText.setText(getResources().getString(R.string.xlistview_header_hint_normal));
        }

        state = currentState;
    }

    public void setVisibleHeight(int height) {
        // Negative heights from upward drags are clamped to zero.
        if (height < 0){
            height = 0;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout
                .getLayoutParams();
        lp.height = height;
        contentLayout.setLayoutParams(lp);
    }

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

}
