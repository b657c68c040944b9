/*
 * A compound view of a title and a ClearEditText, configured from the EditText styleable. A
 * TextWatcher enforces maxLength by deleting excess characters after each edit. When maxLength is
 * 11 and the text reaches exactly 11 characters, it also calls KeyboardUtils.toggleSoftInput.
 * setLimit changes the limit for later edits.
 */
package com.zh.carbyticket.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.KeyboardUtils;
import app.util.StringUtils;

import com.caltevan.xzp.ticket.R;

/**
 * desc : 文本输入
 */
public class InputText extends LinearLayout{
	private TextView titleView;
	private ClearEditText editText;
	private int maxLength = 0;
	
	public InputText(Context context) {
		super(context);
		this.applyInputAttributes(context, null);
	}
	
	public InputText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.applyInputAttributes(context,attrs);
	}

	
	/**
	 * 设置InputText 自定义属性
	 */
	private void applyInputAttributes(final Context context,AttributeSet attrs){
		 LayoutInflater.from(context).inflate(R.layout.widget_inputtext, this, true);
         //标题
		 this.titleView = this.findViewById(R.id.title);
		 //文本框信息
		 this.editText  = this.findViewById(R.id.widget_input_hint);
	     //自定义属性获取
		 TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EditText, 0, 0);
		 String hint  = array.getString(0);
		 String title = array.getString(2);
		 maxLength    = array.getInt(1, 0);
		 // Defaults to 1 (InputType.TYPE_CLASS_TEXT), so an input type is applied unless the
		 // attribute is set to 0 or less.
		 int inputType = array.getInt(3, 1);
		 if(inputType > 0 )
			 this.editText.setInputType(inputType);
		 this.editText.setTypeFace();
		 this.titleView.setText(title);
		 this.editText.setHint(hint);
		 this.editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// maxLength 0 means no limit, and the watcher reads the field on every edit.
				if(maxLength > 0 ){
					int eidtSize = s.length();
					/**<tip 自动收起键盘判断 > */
					if(eidtSize == maxLength){
						if(maxLength == 11)//当文本长度为11则自动收起软键盘
							KeyboardUtils.toggleSoftInput(context, editText);
					}
					// Removes the excess just before the cursor. For example, with maxLength 5,
					// "abcde" and the cursor at 2, typing x gives "abxcde": size 6, end 3, del 3.
					// Deleting [2,3) restores "abcde". With the cursor at the end, del is 0 and
					// [5,6) is removed.
					if(eidtSize > maxLength ){
						int eidtEnd = editText.getSelectionEnd();
						int del = 0;
						if(eidtEnd != 0){
							int start;
							if(eidtSize > eidtEnd)
								del = eidtSize - eidtEnd;
							start = eidtEnd;
							// Editing s here fires this watcher again, now with length maxLength.
							s.delete(maxLength - del, start);
						}else{
							// With the cursor at 0, everything past maxLength is cut.
							s.delete(maxLength - del, eidtSize);
						}
					}
				}
			}
		});
		 array.recycle();
	}
	
	/**
	 * 获取输入内容
	 */
	public String getText(){
		return this.editText.getText().toString();
	}
	
	/**
	 * 获取文本输入框
	 */
	public ClearEditText getTextView(){
		return this.editText;
	}
	
	/**
	 * 设置是否可编辑
	 */
	public void setEditAble(boolean isEdit,Activity activity){
		editText.setFocusable(isEdit);//可编辑
		editText.setClickable(isEdit);//可点击
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager)
				activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The activity is used only to look up the InputMethodManager.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(editText
							.getWindowToken(), 0);
				}
	}
	
	/**
	 * 设置输入的长度限制
	 */
	public void setLimit(int limit){
		this.maxLength = limit;
	}
	
	/**
	 * 设置输入内容
	 */
	public void setText(String text){
		this.editText.setText(text);
	}

	/**
	 * 设置编辑框内容
	 */
	public void setTextLen(String text) {
		editText.setText(text);
		// The cursor moves to the end unless StringUtils.isBlank reports the text blank.
		if(!StringUtils.isBlank(text)) {
			editText.setSelection(text.length());
		}
	}
}
