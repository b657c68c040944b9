/*
 * Compound button that inflates an icon, a label and a numeric badge into itself and provides
 * setters to fill them. Click listeners go to the inner container view, not to this
 * RelativeLayout. Every setResource overload hides the badge. Only the overloads that take num
 * show it again, and only for a positive count.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.xzp.ticket.R;

public class Button extends RelativeLayout {
    private LinearLayout container;
    private ImageView icon;
    private TextView label;
    private BadgeView badge;

    public Button(Context context) {
        super(context);
        init(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.button, this, true);

        container = findViewById(R.id.button);
        icon = findViewById(R.id.icon);
        label = findViewById(R.id.label);
        badge = findViewById(R.id.badge);
    }

    /**
     * Attaches the listener to the inflated container, so taps on the visible button body reach
     * it.
     */
    public void setOnclickListener(View.OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    /**
     * color is a colour resource id, not an ARGB value. This overload leaves the label text
     * unchanged.
     */
    public void setResource(int icon, int color) {
        this.icon.setImageResource(icon);
        label.setTextColor(getResources().getColor(color));
        badge.setVisibility(GONE);
    }

    public void setResource(int icon, int text, int color) {
        this.icon.setImageResource(icon);
        label.setText(text);
        label.setTextColor(getResources().getColor(color));
        badge.setVisibility(GONE);
    }

    /**
     * A num of 0 or less leaves the badge hidden by the inner call. For example, num 3 shows "3".
     */
    public void setResource(int icon, int text, int color, int num) {
        setResource(icon, text, color);
        if (num > 0) {
            badge.setVisibility(VISIBLE);
            badge.setText(String.valueOf(num));
        }
    }

    /**
     * Works like the four-argument form but also installs the click listener, through the listener
     * overload.
     */
    public void setResource(int icon, int text, int color, int num, View.OnClickListener onClickListener) {
        setResource(icon, text, color, onClickListener);
        if (num > 0) {
            badge.setVisibility(VISIBLE);
            badge.setText(String.valueOf(num));
        }
    }

    public void setResource(int icon, int text, int color, View.OnClickListener onClickListener) {
        setResource(icon, text, color);
        container.setOnClickListener(onClickListener);
    }
}
