/*
 * A compound view that inflates a container holding an icon and a text, and configures them from
 * IconText XML attributes. The one- and two-argument constructors run applyIconTextAttributes,
 * which finds the child views that every public method uses. The three-argument constructor only
 * calls the superclass, so those fields stay null.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.xzp.ticket.R;

/**
 * icon + 文字自定义展示View
 */
public class IconText extends LinearLayout {
	private LinearLayout container;
	private TextView textView;
	private ImageView iconView;
	
	/**
	 * Inflates the layout without XML attributes, so the defaults are used. The getters and
	 * setters below need the child views it finds.
	 */
	public IconText(Context context) {
		super(context);
		this.applyIconTextAttributes(context, null);
	}
	
	public IconText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.applyIconTextAttributes(context,attrs);
	}
	

	public IconText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 设置iconText 自定义属性
	 */
	private void applyIconTextAttributes(Context context, AttributeSet attrs){
		 // attachToRoot is true, so the inflated views become children of this view and
		 // findViewById can locate them.
		 LayoutInflater.from(context).inflate(R.layout.widget_icon_text, this, true);
		 this.iconView = this.findViewById(R.id.widget_icon);
		 this.textView = this.findViewById(R.id.widget_text);
		 container = this.findViewById(R.id.container);
		 // With null attrs, every read below returns its default of 0, so no branch applies.
		 // Indices are positions in R.styleable.IconText.
		 TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconText, 0, 0);
		 // Sizes are read as plain integers, not dimensions, and are used directly as pixels.
		 int iconW = a.getInt(4, 0);
		 int iconH = a.getInt(0, 0);
		 int iconRes = a.getResourceId(1, 0);
		 int colorRes = a.getResourceId(2, 0);
		 int sizeRes = a.getResourceId(3, 0);
		 int textRes = a.getResourceId(7, 0);
		 int textLines = a.getInt(6, 0);
		 int textId = a.getResourceId(5,0);
		 //icon图片宽高
		 if(iconW > 0 && iconH > 0 ){
			 // Applied only when both sizes are positive. The cast requires iconView's parent to
			 // be a LinearLayout.
			 LayoutParams params = (LayoutParams)this.iconView.getLayoutParams();
			 if(null == params){
				 params = new LayoutParams(iconW,iconH);
			 }else{
		        params.width  = iconW;
			    params.height = iconH;
			 }
	         this.iconView.setLayoutParams(params); 
		 }
		 //图片icon
		 if(iconRes > 0 )
	    	 this.iconView.setImageResource(iconRes);
		 //字体颜色
		 if(colorRes > 0)
	    	 this.textView.setTextColor(context.getResources().getColorStateList(colorRes));
		 //字体大小
		 if(sizeRes > 0)
		     this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(sizeRes));
		 //文字
		 if(textRes > 0 )
		     this.textView.setText(textRes);
		 //多行文字时顶部对齐
		 if(textLines > 1 ){
			 // With more than one line, maxLines is capped and the container aligns to the top. A
			 // value of 0 or 1 leaves maxLines alone and centres vertically.
			 textView.setMaxLines(textLines);
			 container.setGravity(Gravity.TOP);
		 }else{
			 container.setGravity(Gravity.CENTER_VERTICAL);
		 }
		 //hint
		 if(textId > 0){
			 textView.setHint(textId);
		 }
		 // Recycled only after every value has been read.
		 a.recycle();
	}
	
	/**
	 * 获取text内容
	 */
	public String getText(){
		return this.textView.getText().toString();
	}
	
	/**
	 * 设置icon
	 */
	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}
	
	/**
	 * 设置icon尺寸
	 */
	public void setIconParams(int iconW,int iconH){
		// Unlike the attribute path, there is no positivity check, so 0 or negative layout
		// constants are applied as given.
		LayoutParams params = (LayoutParams)this.iconView.getLayoutParams();
		 if(null == params){
			 params = new LayoutParams(iconW,iconH);
		 }else{
	        params.width  = iconW;
		    params.height = iconH;
		 }
        this.iconView.setLayoutParams(params); 
	}
	
	/**
	 * 设置text
	 */
	public void setText(String text){
		this.textView.setText(text);
	}
	
	/**
	 * 设置提示信息
	 */
	public void setTextHint(String text){
		this.textView.setHint(text);
	}
}
