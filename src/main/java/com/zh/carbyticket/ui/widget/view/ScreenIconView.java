/*
 * A compound view of a text label and an icon, set up from XML attributes for text, icon, text
 * colour and icon size in dp. Only the constructors that receive an AttributeSet inflate the
 * layout and look up the two child views. After that, the setters change the text, icon and colour
 * directly.
 */
package com.zh.carbyticket.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.DensityUtils;
import app.util.StringUtils;

import com.caltevan.xzp.ticket.R;

public class ScreenIconView extends LinearLayout {

    private TextView textView;
    private ImageView iconView;
    private Context context;
    private boolean checked;

    public ScreenIconView(Context context) {
        super(context);
    }

    public ScreenIconView(Context context, AttributeSet attr) {
        super(context, attr);
        initAttributes(context, attr);
    }

    public ScreenIconView(Context context,AttributeSet attr, int style) {
        super(context, attr, style);
        initAttributes(context, attr);

    }

    /**
     * Each attribute is applied only when set: blank text or no icon keeps the layout's own
     * content, while a missing colour falls back to colorBlue.
     */
    private void initAttributes(Context context,AttributeSet attr) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.screen_icon_layout, this,true);
        textView = findViewById(R.id.item_screen_text);
        iconView = findViewById(R.id.item_screen_name);
        TypedArray typedArray = context.obtainStyledAttributes(attr,
                R.styleable.ScreenIconView, 0, 0);
        String s = typedArray.getString(R.styleable.ScreenIconView_screen_text);
        if (!StringUtils.isBlank(s)) {
            textView.setText(s);
        }

        int resourceId = typedArray.getResourceId(R.styleable.ScreenIconView_screen_icon,0);
        if (resourceId > 0) {
            iconView.setImageResource(resourceId);
        }
        int color = typedArray.getResourceId(R.styleable.ScreenIconView_screen_text_color,0);
        if (color > 0) {
            textView.setTextColor(ContextCompat.getColor(context,color));
        } else {
            textView.setTextColor(ContextCompat.getColor(context,R.color.colorBlue));
        }
       // Width and height are read as plain integers in dp and applied only when both are
       // positive; width 24 with height 0 leaves the icon's size unchanged.
       int width = typedArray.getInt(R.styleable.ScreenIconView_screen_icon_width,0);
        int height = typedArray.getInt(R.styleable.ScreenIconView_screen_icon_height,0);
        if (height >0 && width >0) {
            int dp2px_w = DensityUtils.dpToPx(context,width);
            int dp2px_h = DensityUtils.dpToPx(context,height);
            // Existing params are edited in place so their other settings, such as margins, stay;
            // new ones are built only when the icon has none.
            LayoutParams params = (LayoutParams) iconView.getLayoutParams();
            if (params == null ) {
                params = new LayoutParams(dp2px_w,dp2px_h);
            } else {
                params.height = dp2px_h;
                params.width = dp2px_w;
            }
            iconView.setLayoutParams(params);
        }
        // Hands the TypedArray back for reuse, so no attribute may be read from it after this
        // line.
        typedArray.recycle();
    }

    public void setChecked(boolean check) {
        this.checked = check;
    }

    /**
     * color is a colour resource id resolved through ContextCompat, not a colour value; the
     * one-argument overload only stores the flag and changes nothing on screen.
     */
    public void setChecked(boolean check, int color, int iconResId) {
        this.checked = check;
        textView.setTextColor(ContextCompat.getColor(context, color));
        iconView.setImageResource(iconResId);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setText(String string) {
        this.textView.setText(string);
    }
}
