/*
 * Row for one payment option, inflated from item_pay, combining an icon, a name, a check mark and
 * an extra indicator image. It reads no XML attributes, so callers set every image and text
 * through the setters after construction, and they can show, hide or fetch the indicator directly.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.xzp.ticket.R;

public class PayModelView extends RelativeLayout {

    private ImageView iconView;
    private ImageView checkedView;
    private ImageView activeView;
    private TextView nameView;

    public PayModelView(Context context) {
        super(context);
        initView(context,null);
    }

    public PayModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public PayModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_pay,this,true);
        iconView = findViewById(R.id.iv_pay_icon);
        nameView = findViewById(R.id.tv_text);
        activeView = findViewById(R.id.iv_point);
        checkedView = findViewById(R.id.iv_check);
    }

    public ImageView getActiveView(){
        return activeView;
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setActiveViewVisible(int visibility){
        activeView.setVisibility(visibility);
    }

    /**
     * Takes a drawable resource id; setIconResourceId below works the same way.
     */
    public void setCheckedResourceId(int id){
        checkedView.setImageResource(id);
    }

    public void setIconResourceId(int id){
        iconView.setImageResource(id);
    }

    public void setNameText(String text){
        nameView.setText(text);
    }

}
