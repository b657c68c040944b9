/*
 * A compound view with a left icon, a text and a right icon, inflated into this RelativeLayout and
 * styled from IconTextDrawRight XML attributes. All three constructors call
 * applyDrawRightAttributes. It reads the attributes once and sets the text, size, padding, colour
 * and both icons. After that, only setText and getLeftIconView reach the views. Size and margin
 * attributes are dimen resource IDs that getDimension resolves to pixels.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caltevan.xzp.ticket.R;

/**
 * 左icon,text,right icon 绘制
 * 
 */
public class IconTextDrawRight extends RelativeLayout {
	private ImageView leftIconView;
	private ImageView rightIconView;
	private TextView textView;
	
	public IconTextDrawRight(Context context) {
		super(context);
		this.applyDrawRightAttributes(context, null);
	}
	
	public IconTextDrawRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.applyDrawRightAttributes(context, attrs);
	}

	public IconTextDrawRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.applyDrawRightAttributes(context, attrs);
	}
	
	/**
	 * 设置iconText 自定义属性
	 */
	private void applyDrawRightAttributes(Context context, AttributeSet attrs){
		 LayoutInflater.from(context).inflate(R.layout.widget_icon_text_drawright, this, true);
		 //icon
		 this.leftIconView = this.findViewById(R.id.left_icon);
		 this.rightIconView = this.findViewById(R.id.widget_icon_text_right_icon);
		 //文字及字符
		 this.textView = this.findViewById(R.id.widget_icon_text);
		 //get attr
		 TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IconTextDrawRight, 0, 0);
		 String content = array.getString(2);
		 textView.setText(content);
		 //text字体尺寸
		 float textSize = array.getInt(1, 0);
		 if(textSize > 0)
		      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);//字体单位为  dip
		 //text padding
		 int thPandingValue = array.getResourceId(10, 0);
		 // The dimen is converted to pixels. Only the left padding is set; the top, right and
		 // bottom padding are reset to 0.
		 if(thPandingValue > 0)
			 textView.setPadding((int) getResources().getDimension(thPandingValue), 0, 0, 0);
		 //text字体颜色
		 int textColor = array.getResourceId(0, 0);
		 if(textColor > 0)
		     textView.setTextColor(ContextCompat.getColor(context, textColor));
		 
		 //left_icon 宽/高/距离
		 int leftIconW = array.getResourceId(6, 0);
		 int leftIconH = array.getResourceId(3, 0);
		 int leftIconMarginLeft = array.getResourceId(4, 0);
		 
		 // Runs when both sizes or a margin are given. For example, with only a margin set, width
		 // and height both fall back to the default icon-size dimen. A single size with no margin
		 // skips the block entirely.
		 if((leftIconW > 0 && leftIconH > 0) || leftIconMarginLeft > 0){
			 //默认尺寸的dimen资源
			 int defaultIconH = R.dimen.icon_text_default_icon_size;
			 int defaultIconW = R.dimen.icon_text_default_icon_size;
			 int defaultMariginLeft = R.dimen.icon_text_default_icon_margin_left;
			 if(leftIconW <= 0 || leftIconH <= 0){
				 leftIconH = defaultIconH;
				 leftIconW = defaultIconW;
			 }
			 if(leftIconMarginLeft <= 0)
				 leftIconMarginLeft = defaultMariginLeft;
		     // The cast requires leftIconView's parent to be a RelativeLayout.
		     RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.leftIconView.getLayoutParams();
			 if(lp == null)
				  	lp = new RelativeLayout.LayoutParams((int)getResources().getDimension(leftIconW),
				  			(int)getResources().getDimension(leftIconH));
			 else{
					lp.height  = (int)getResources().getDimension(leftIconH);
			        lp.width   = (int)getResources().getDimension(leftIconW);
			 }
			 // Sets the left margin and resets the top, right and bottom margins to 0.
			 lp.setMargins((int)getResources().getDimension(leftIconMarginLeft), 0, 0, 0);
			 this.leftIconView.setLayoutParams(lp);
		 }
		 int leftIcon = array.getResourceId(5, 0);
		 //左边图片
		 if(leftIcon > 0)
			 this.leftIconView.setImageResource(leftIcon);
		 //right icon宽高设置
		 int rightIconW = array.getResourceId(9, 0);
		 int rightIconH = array.getResourceId(7, 0); 
		 // The right icon is resized only when both sizes are given. It has no default sizes and
		 // no margin.
		 if(rightIconW > 0 && rightIconH > 0){
			 RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.rightIconView.getLayoutParams();
			 if(lp == null)
				  	lp = new RelativeLayout.LayoutParams((int)getResources().getDimension(rightIconW),
				  			(int)getResources().getDimension(rightIconH));
			 else{
					lp.height  = (int)getResources().getDimension(rightIconH);
			        lp.width   = (int)getResources().getDimension(rightIconW);
			 }
			 this.rightIconView.setLayoutParams(lp);
		 }
		 // Read before recycle; the int stays usable afterwards.
		 int rightIcon = array.getResourceId(8, 0);
		 array.recycle();
		 //right 图片
		 if(rightIcon > 0)
			 this.rightIconView.setImageResource(rightIcon);
	}
	
	public ImageView getLeftIconView() {
		return leftIconView;
	}

	public void setText(String text){
		this.textView.setText(text);
	}
}
