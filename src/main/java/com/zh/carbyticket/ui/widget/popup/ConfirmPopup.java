/*
 * Single-button confirmation popup: shows the given message, hides the other button and the cancel
 * area, labels the confirm button with R.string.quit and sends its clicks to the caller's
 * listener.
 */
package com.zh.carbyticket.ui.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caltevan.xzp.ticket.R;

/**
 * 确认框，只有确定按钮
 * @ClassName:ConfirmPopup
 */
public class ConfirmPopup extends BasePopup{

	private TextView messageView;
	
	public ConfirmPopup(Context context, View layoutView, String content, int width,
			int height, View.OnClickListener listener) {
		super(layoutView, width, height, 0, true);
		
		// Runs after the superclass's initFocusable, so its key listener replaces the menu-dismiss
		// one and outside touches end up off.
		initKeyListener();
		messageView = contentView.findViewById(R.id.content_tv);
		messageView.setText(content);
		contentView.findViewById(R.id.other_btn).setVisibility(View.GONE);
		contentView.findViewById(R.id.cancle_btn_layout).setVisibility(View.GONE);
		TextView confirmView = contentView.findViewById(R.id.confirm_btn);
		confirmView.setText(context.getResources().getString(R.string.quit));
		contentView.findViewById(R.id.confirm_btn).setOnClickListener(listener);
	}

}
