/*
 * A title bar that inflates its layout into itself. It holds a back icon that finishes the hosting
 * activity, a station label set through two overloads, and a third view handed to callers through
 * getChangeView. All three constructors go through initView, so creating it from XML or from code
 * sets it up the same way.
 */
package com.zh.carbyticket.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zh.carbyticket.R;

/**
 * 自定义布局，页面标题栏
 */
public class TitleShift extends RelativeLayout{
    /**
     * Kept for the back click, which casts it to an Activity.
     */
    public Context context;
    private ImageView backView;
    private TextView stationView;
    private TextView changeView;

    public TitleShift(Context context) {
        super(context);
        initView(context);
    }

    public TitleShift(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleShift(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // attachToRoot true puts the layout's children directly under this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_title_shift, this, true);
        backView = findViewById(R.id.back);
        stationView = findViewById(R.id.station);
        // The back click needs the context to be an Activity, as the cast requires.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TitleShift.this.context != null) {
                    ((Activity) TitleShift.this.context).finish();
                }
            }
        });
        changeView = findViewById(R.id.changeVisible);
    }

    public ImageView getBackView() {
        return backView;
    }

    /**
     * This class sets no text, visibility or listener on this view; callers configure it.
     */
    public TextView getChangeView() {
        return changeView;
    }

    public void setStationView(String station) {
        stationView.setText(station);
    }

    public void setStationView(String station1,String station2) {
        // Joins two station names with an em dash; for example "A" and "B" give "A—B".
        stationView.setText(station1+"\u2014"+station2);
    }
}
