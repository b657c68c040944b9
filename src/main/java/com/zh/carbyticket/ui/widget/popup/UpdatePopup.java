/*
 * Update prompt popup with a title, a scrollable message, a close icon and a confirm button. Both
 * buttons only forward to the ConfirmListener, cancel for close and onConfirm for confirm, and
 * neither dismisses the window itself. setForceUpdate chooses between BasePopup's two setups.
 */
package com.zh.carbyticket.ui.widget.popup;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.xzp.ticket.R;

/**
 * 更新弹框
 * @ClassName:UpdatePopup
 */
public class UpdatePopup extends BasePopup{

	private ConfirmListener confirmListener;
	private ImageView closeView;
	private TextView titleView,messageView,confirmView;
	private Context context;
	
	public UpdatePopup(Context context, View layoutView, int width,
			int height) {
		super(layoutView, width, height);
		
		this.context = context;
		
		titleView = contentView.findViewById(R.id.title_tv);
		messageView = contentView.findViewById(R.id.popup_update_content);
		// Long messages scroll inside the text view.
		messageView.setMovementMethod(new ScrollingMovementMethod()); 
		messageView.setGravity(Gravity.CENTER_VERTICAL);
		closeView = contentView.findViewById(R.id.cancel);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, taps on either button do nothing.
				if (confirmListener != null) {
					confirmListener.cancel();
				}
			}
		});
		confirmView = contentView.findViewById(R.id.confirm);
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
			}
		});
	}

	public void setForceUpdate(boolean isForceUpdate) {
		// A forced update hides the close icon and uses the pass-through key setup, with outside
		// touches off. Otherwise the window becomes focusable, with the menu-key dismiss listener.
		// PopupWindow applies focus changes at its next show or update.
		if (isForceUpdate) {
			closeView.setVisibility(View.GONE);
			initKeyListener();
		}else{
			initFocusable();
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setConfirmListener(ConfirmListener listener) {
		confirmListener = listener;
	}
	
	public interface ConfirmListener {
		
		public void onConfirm();
		
		public void cancel();
	}
	
}
