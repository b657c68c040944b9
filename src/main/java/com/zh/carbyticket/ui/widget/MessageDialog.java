/*
 * A dialog with a transparent background that shows a scrolling text message and a close button.
 * The constructor does all the setup with the given content; showMessage shows the dialog, first
 * cancelling it if it is already visible.
 */
package com.zh.carbyticket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.MyApplication;

import app.util.DensityUtils;

/**
 * 消息提示框对话框
 */
public class MessageDialog extends Dialog {
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 内容
	 */
	private TextView contentView;
	/**
	 * 关闭按钮
	 */
	private TextView closeView;

	public MessageDialog(Context context,String content) {
		super(context, R.style.default_dialog_style);
		// The transparent window background lets the inflated layout's own shape show.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		initView(context,content);
	}

	private void initView(Context context,String content) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
		//标题
		titleView = contentView.findViewById(R.id.message_title);
		//内容
		this.contentView = contentView.findViewById(R.id.message_text);
		//关闭按钮
		closeView = contentView.findViewById(R.id.eti_close);

		// The text is shown as plain text, not HTML, so both "</br>" and "<br/>" are turned into
		// newlines. Any other tags stay as literal text.
		this.contentView.setText(content.replace("</br>","\n").replace("<br/>","\n"));
		this.contentView.setGravity(Gravity.LEFT);
		// A cap of 350dp together with ScrollingMovementMethod makes long messages scroll inside
		// the text view instead of stretching the dialog.
		this.contentView.setMaxHeight(DensityUtils.dip2px(context, 350f));
		this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

		closeView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// cancel rather than dismiss, so a cancel listener set by the caller also runs.
				cancel();
			}
		});

		// The width is the screen width minus 60 pixels (for example 1080 gives 1020), and the
		// height wraps the content.
		setContentView(contentView, new ViewGroup.LayoutParams(MyApplication.getInstance().getScreenWidth() - 60, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void showMessage() {
		// Re-showing restarts the dialog instead of stacking a second show.
		if(isShowing()) {
			cancel();
		}
		this.show();
	}
}
