/*
 * Shows one payment line of three text views (name, price, number) inflated from widget_pay_info,
 * with the initial text and colors taken from the PayInfo styleable attributes. Each constructor
 * runs initView before storing the context field, so initView works from its parameter, while
 * setColor later reads the stored field. Setters replace the texts one at a time or all together,
 * and setColor and setSize apply a single color resource or a single dp size to all three views.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caltevan.xzp.ticket.R;

public class PayInfo extends LinearLayout {

    private Context context;
    private TextView nameView,priceView,numberView;

    public PayInfo(Context context) {
        super(context);
        initView(context,null);
        // Assigned after initView, which uses its own parameter; setColor reads this field and so
        // can run any time after construction.
        this.context = context;
    }

    public PayInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
        this.context = context;
    }

    public PayInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
        this.context = context;
    }

    private void initView(Context context,AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.widget_pay_info,this,true);

        nameView = findViewById(R.id.tv_name);
        priceView = findViewById(R.id.tv_price);
        numberView = findViewById(R.id.tv_number);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayInfo, 0, 0);
        String name = typedArray.getString(0);
        String price = typedArray.getString(4);
        String number = typedArray.getString(3);
        // Colors are color resource ids; a missing attribute gives 0, which selects the defaults
        // below.
        int nameColor = typedArray.getResourceId(1,0);
        int priceColor = typedArray.getResourceId(5,0);
        int numberColor = typedArray.getResourceId(2,0);

        if(nameColor <= 0){
            nameView.setTextColor(ContextCompat.getColor(context,R.color.primary_text_color));
        }else{
            nameView.setTextColor(ContextCompat.getColor(context,nameColor));
        }

        nameView.setText(name);

        // Unlike the name and the number, the price falls back to color_ff rather than
        // primary_text_color.
        if(priceColor <= 0){
            priceView.setTextColor(ContextCompat.getColor(context,R.color.color_ff));
        }else{
            priceView.setTextColor(ContextCompat.getColor(context,priceColor));
        }
        priceView.setText(price);

        if(numberColor <= 0){
            numberView.setTextColor(ContextCompat.getColor(context,R.color.primary_text_color));
        }else{
            numberView.setTextColor(ContextCompat.getColor(context,numberColor));
        }
        numberView.setText(number);

        typedArray.recycle();
    }

    /**
     * Takes a color resource id, not a resolved color value, and resolves it through ContextCompat
     * for each view.
     */
    public void setColor(int color){
        nameView.setTextColor(ContextCompat.getColor(context,color));
        priceView.setTextColor(ContextCompat.getColor(context,color));
        numberView.setTextColor(ContextCompat.getColor(context,color));
    }

    public void setName(String name){
        nameView.setText(name);
    }

    public void setNumber(String number){
        numberView.setText(number);
    }

    /**
     * Sets all three texts in one call, with the same effect as calling setName, setPrice and
     * setNumber.
     */
    public void setPayInfo(String name,String price,String number){
        nameView.setText(name);
        priceView.setText(price);
        numberView.setText(number);
    }

    public void setPrice(String price){
        priceView.setText(price);
    }

    /**
     * The size is applied as dp to all three views, replacing whatever text size the layout gave
     * them.
     */
    public void setSize(int size){
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }

}
