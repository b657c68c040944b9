/*
 * Labelled row that shows a title, a hint value and an optional icon, inflated from
 * layout_choice_text. The constructors store the context and pass their attributes to init (null
 * for the one-argument form). init reads the ChoiceText styleable by index and applies colours,
 * text, a left drawable, the icon and the text size. Afterwards, callers read or replace the hint
 * text, which serves as the row's value, and replace the title.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.DensityUtils;

import com.caltevan.xzp.ticket.R;

public class ChoiceText extends RelativeLayout {

    private TextView titleView;
    private TextView hintView;
    private LinearLayout container;
    private ImageView iconView;

    private Context context;

    /**
     * Inflates the layout without XML attributes, so the defaults are used.
     */
    public ChoiceText(Context context) {
        super(context);
        this.context=context;
        init(context, null);
    }

    public ChoiceText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context, attrs);
    }

    public ChoiceText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_choice_text, this, true);

        titleView = findViewById(R.id.choice_text_title);
        hintView = findViewById(R.id.choice_text_hint);
        container = findViewById(R.id.choice_text_container);
        iconView = findViewById(R.id.choice_text_image);

        // Attribute indices: 5 is the title, 1 the hint, 3 the title's left drawable, 2 the hint
        // colour, 6 the title colour, 4 the icon and 0 the text size. A resource id of 0 means the
        // attribute was not set.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChoiceText, 0, 0);
        String title = ta.getString(5);
        String hint = ta.getString(1);
        int drawable = ta.getResourceId(3, 0);
        int colorRes = ta.getResourceId(2, 0);
        int textColor  = ta.getResourceId(6, 0);
        int imageResourse=ta.getResourceId(4, 0);
        float textSize = ta.getDimension(0,0);
        // An unset title colour falls back to black; the hint colour below follows the same rule.
        if (textColor > 0) {
            titleView.setTextColor(ContextCompat.getColor(context, textColor));
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        titleView.setText(title);
        if (drawable > 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        }
        // getDimension returns pixels, but setTextSize is given SP units here, so the value is
        // first converted with DensityUtils.pxToSp. A size of 0 keeps the layout's own size.
        if(textSize>0) {
            float size = DensityUtils.pxToSp(context, textSize);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (colorRes > 0) {
            hintView.setTextColor(ContextCompat.getColor(context, colorRes));
        } else {
            hintView.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        hintView.setText(hint);
        if(imageResourse>0){
            iconView.setImageResource(imageResourse);
        }
        // Recycle only after all reads, because a recycled TypedArray can no longer be read.
        ta.recycle();
    }

    public TextView getHintView() {
        return hintView;
    }

    /**
     * Returns the hint view's text, not the title, so this is the row's chosen value.
     */
    public String getText(){
        return hintView.getText().toString();
    }

    public void setHintText(Spanned hint) {
        hintView.setText(hint);
    }
    public void setHintText(String hint){
        hintView.setText(hint);
    }
    public void setImageResource(int res){
        iconView.setImageResource(res);
    }
    /**
     * Also forces the title colour to black, replacing any textColor set from XML.
     */
    public void setText(String text) {
        titleView.setText(text);
        titleView.setTextColor(ContextCompat.getColor(context,R.color.black));
    }
}
