/*
 * Shows a station name above a summary line, and picks the name's line limit and text size from
 * whether a summary exists and how many lines the name wraps to. With a summary, the name is
 * forced to one 17dp line. Without one, a pre-draw listener reads the wrapped line count and posts
 * a message to textHandler, which applies the matching style.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.StringUtils;

import com.caltevan.xzp.ticket.R;

public class StationView extends LinearLayout {
    private LinearLayout container;
    private TextView titleView, stationTextView;
    /**
     * Created on the thread that builds the view, so the style changes run on that thread's looper
     * after the current pre-draw pass.
     */
    private Handler textHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Two wrapped lines: cap the name at 2 lines at 17dp, ending with an ellipsis.
                case 1:
                    titleView.setMaxLines(2);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    break;
                // Three or more lines: allow 3 lines but shrink the text to 12dp.
                case 2:
                    titleView.setMaxLines(3);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    break;
                default:
                    break;
            }
        }
    };
    private Context context;

    public StationView(Context context) {
        super(context);
        this.context = context;
    }

    public StationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
        this.context = context;
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_station, this, true);
        titleView = this.findViewById(R.id.item_station_name);
        stationTextView = this.findViewById(R.id.item_station_summary);
        container = this.findViewById(R.id.item_station_container);
    }

    public void setNameText(String text) {
        // The summary's current text decides the branch, so setStationText must be called first
        // for the summary to count.
        if (StringUtils.isBlank(stationTextView.getText().toString())) {
            titleView.setText(text);
            titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener is removed first so the line count is checked once per call,
                    // not on every frame.
                    StationView.this.titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (StationView.this.titleView.getLineCount() == 2) {
                        textHandler.sendEmptyMessage(1);
                    } else if (StationView.this.titleView.getLineCount() >= 3) {
                        textHandler.sendEmptyMessage(2);
                    }
                    // Returning false cancels this frame's draw. A one-line name gets no message
                    // and keeps its earlier style.
                    return false;
                }
            });
        } else {
            titleView.setText(text);
            titleView.setMaxLines(1);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
    }

    public void setStationText(String text) {
        stationTextView.setText(text);
    }
}
