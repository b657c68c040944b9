/*
 * Title bar with a back button and a text that joins a title and a time string. The back button
 * finishes the Activity this view was created with, so the context must be an Activity. setTitle
 * combines the two strings and narrows the right padding when the result is long.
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

import app.util.DensityUtils;

import com.caltevan.xzp.ticket.R;

public class ShiftTitle extends RelativeLayout {

    private Context context;
    private TextView titleText;
    private ImageView backButton;
    private int padding = 40;

    public ShiftTitle(Context context) {
        super(context);
        init(context);
    }

    public ShiftTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShiftTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // The field's default of 40 is replaced by 40dp converted to pixels.
        padding = DensityUtils.dpToPx(context,40);
        
        LayoutInflater.from(context).inflate(R.layout.widget_shift_title,this,true);

        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_shift_title);

        // Casts the stored context to Activity on each click; a context that is not an Activity
        // throws ClassCastException.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) ShiftTitle.this.context).finish();
            }
        });
    }

    public void setTitle(String title,String timeString){
        titleText.setText(title + "—" + timeString);

        // The length counts both strings plus the separator, and beyond 17 characters the right
        // padding drops to 20dp; for example 7 + 5 + 1 = 13 keeps 40dp on both sides. Neither
        // argument may be null.
        if(title.length() + timeString.length() + 1 > 17){
            titleText.setPadding(padding,0,DensityUtils.dpToPx(context,20),0);
        }else{
            titleText.setPadding(padding,0,padding,0);
        }
    }
}
