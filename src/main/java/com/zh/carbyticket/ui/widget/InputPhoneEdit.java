/*
 * A compound view pairing an icon with a ClearEditText, configured from InputPhoneEdit XML
 * attributes. Only the two-argument constructor inflates the layout and finds the views. After the
 * one-argument constructor, iconView and inputEdit stay null, and only setText checks for that.
 * Completion events from ClearEditText pass through textInputListener to whichever
 * InputCompleteListener is set.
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

import com.caltevan.xzp.ticket.R;

/**
 * 手机号输入
 */
public class InputPhoneEdit extends LinearLayout{
	private ImageView iconView;
	private int       limit;
	private ClearEditText inputEdit;
	private InputCompleteListener inputCompleteListener;
	
	/**
	 * inputCompleteListener is read at call time, so it may be set before or after inflation. With
	 * none set, events are dropped.
	 */
	private ClearEditText.OnTextInputCompleteListener textInputListener =  new ClearEditText.OnTextInputCompleteListener() {
		@Override
		public void onTextInputComplete(boolean isComplete) {
			if(inputCompleteListener != null)
				inputCompleteListener.onComplete(isComplete);
		}
	};
	public InputPhoneEdit(Context context) {
		super(context);
	}
	
	public InputPhoneEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.applyPhoneAttributes(context,attrs);
	}

	private void applyPhoneAttributes(Context context, AttributeSet attrs){
		LayoutInflater.from(context).inflate(R.layout.widget_inputphone, this, true);
		//手机提示icon
		iconView = findViewById(R.id.input_icon);
		//文本输入
		inputEdit  = findViewById(R.id.input);
		//输入监听
		inputEdit.setonTextInputCompleteListener(textInputListener);
		//自定义属性获取
		 TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputPhoneEdit, 0, 0);
		int iconId = a.getResourceId(5, 0);
		 String hint = a.getString(4);
		 // getDimension returns pixels, hence COMPLEX_UNIT_PX below. Absent attributes give 0 and
		 // are skipped.
		 float textSize = a.getDimension(7, 0);
		 float iconW    = a.getDimension(1, 0);
		 float iconH    = a.getDimension(0, 0);
		 float iconMarginLeft    = a.getDimension(2, 0);
		 limit           = a.getInt(3,0);
		 int inputType = a.getInt(6, 0);
		 
		 //input类型
		 if(inputType > 0)
		   inputEdit.setInputType(inputType);
		 //设置字体
		 inputEdit.setTypeFace();
		 //设置字体大小
		 if(textSize > 0)
			   inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		 //设置图标
		 if(iconId > 0){
			 // Resizing happens only when an icon resource is given and iconW is positive.
			 iconView.setImageResource(iconId);
			 //设置图标尺寸
			 if(iconW > 0){
				 int iconWidth = (int)iconW;
			     // Height defaults to width: iconW of 24 px with no iconH gives a 24 x 24 icon.
			     int iconHeight = iconWidth;
			     if(iconH > 0)
					 iconHeight = (int)iconH;
			     // The cast requires iconView's parent to be a LinearLayout.
			     LayoutParams lp = (LayoutParams)iconView.getLayoutParams();
			     if(null == lp){
			    	 lp = new LayoutParams(iconWidth,iconHeight);
			     }else{
			    	 lp.width = iconWidth;
			    	 lp.height = iconHeight;
			     }
			     if(iconMarginLeft > 0)
			         lp.rightMargin = (int)iconMarginLeft;
			     // The value read into iconMarginLeft is stored as rightMargin, and gravity CENTER
			     // goes on the icon's layout params.
			     lp.gravity = Gravity.CENTER;
	      
	             iconView.setLayoutParams(lp);
			 }
		 }
		 //设置输入不超过多少位
		 inputEdit.setHint(hint);
		 // limit is 0 when the attribute is absent.
		 inputEdit.setLimit(limit);
		 a.recycle();
	}
	
	/**
	 * 获取输入信息
	 */
	public ClearEditText getInput(){
		return this.inputEdit;
	}
	
	/**
	 * 获取输入内容
	 */
	public String getText(){
		return inputEdit.getText().toString();
	}
	
	/**
	 * 设置输入类型
	 */
	public void setInputType(int inputType){
		inputEdit.setInputType(inputType);
	}
	
	/**
	 * 设置输入内容
	 */
	public void setText(String text){
		if(inputEdit != null)
			inputEdit.setText(text);
	}

	/**
	 * 输入监听完成时调用
	 */
	public interface InputCompleteListener{
		void onComplete(boolean isComplete);
	}
	
	public void setonTextInputCompleteListener(InputCompleteListener completeListener){
		this.inputCompleteListener = completeListener;
	}
}
