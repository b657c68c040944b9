/*
 * List footer whose pull distance is the bottom margin of an inner content view inflated from
 * widget_pull_loadmore. RefreshListView reads and sets that margin while the user drags up and
 * animates it back afterwards, and it switches setState among normal, ready and loading to show or
 * hide the hint text and the progress indicator. hide and show collapse or restore the content
 * height when loading is turned off or on.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.xzp.ticket.R;

public class RefreshListViewFooter extends LinearLayout {

    private View contentView;
    private View progressBar;
    private TextView hintText;
    private Context context;

    public RefreshListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public RefreshListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Inflated without a parent and then added here, so its layout params are set explicitly
        // to full width and wrapped height.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.widget_pull_loadmore, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        contentView = moreView
                .findViewById(R.id.xlistview_footer_content);
        progressBar = moreView
                .findViewById(R.id.xlistview_footer_progressbar);
        hintText = moreView
                .findViewById(R.id.xlistview_footer_hint_textview);
    }

    /**
     * A height of 0 collapses the content without changing its visibility or margin.
     */
    public void hide() {
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.height = 0;
        contentView.setLayoutParams(params);
    }

    public void show() {
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(params);
    }

    /**
     * The margin serves as the current pull distance and starts at whatever the layout defines.
     */
    public int getBottomMargin() {
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        return params.bottomMargin;
    }

    public void setBottomMargin(int height) {
        // Negative values are ignored rather than clamped, so the previous margin stays.
        if (height < 0) {
            return;
        }

        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.bottomMargin = height;
        contentView.setLayoutParams(params);
    }

    public void setState(int state) {
        // Both indicators are hidden first, so each state shows only what it sets visible.
        hintText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        switch (state) {
            case STATE_NORMAL:
            // Unknown state values behave like STATE_NORMAL and take the content out of the
            // layout.
            default:
                contentView.setVisibility(View.GONE);
                break;

            case STATE_READY:
                contentView.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(getContext().getResources().getString(R.string.xlistview_footer_hint_ready));
                break;

            // Loading is the only state that shows the progress indicator.
            case STATE_LOADING:
                contentView.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                hintText.setText(getContext().getResources().getString(R.string.xlistview_header_hint_normal));
                break;
        }
    }

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

}
