/*
 * PopupWindow base that keeps the inflated content view for subclasses and applies one of two
 * touch and key setups. With touchable true, initFocusable makes the window focusable, with a
 * transparent background and a key listener that dismisses on a menu key press. With false,
 * initKeyListener turns outside touches off and installs a listener that passes every key on.
 * onClick dismisses when the clicked view has the cancle_btn_layout id.
 */
package com.zh.carbyticket.ui.widget.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.caltevan.xzp.ticket.R;

/**
 * 弹出窗口的基类
 * @ClassName:BasePopup
 */
public class BasePopup extends PopupWindow implements View.OnClickListener {

	protected View contentView;

	public BasePopup(View layoutView, int width, int height) {
		super(layoutView, width, height);
		contentView = layoutView;
	}

	public BasePopup(View layoutView, int width, int height,
			boolean touchable) {
		super(layoutView, width, height);
		contentView = layoutView;

		if (touchable) {
			initFocusable();
		} else {
			initKeyListener();
		}
		this.setOutsideTouchable(touchable);

	}

	public BasePopup(View layoutView, int width, int height, int animationStyle,
			boolean touchable) {

		// The fourth argument is PopupWindow's focusable flag, so touchable also sets focus from
		// construction.
		super(layoutView, width, height, touchable);
		contentView = layoutView;
		setAnimationStyle(animationStyle);
		if (touchable) {
			initFocusable();
		} else {
			initKeyListener();
		}
		this.setOutsideTouchable(touchable);

	}

	private void dismissPopup() {
		dismiss();
	}

	private void setupBackKeyDismiss() {
		// The content view must be focusable to receive key events.
		contentView.setFocusable(true); 
		contentView.setFocusableInTouchMode(true); 
		contentView.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if((event.getKeyCode() == KeyEvent.KEYCODE_MENU)&&
						(event.getAction() == KeyEvent.ACTION_DOWN)){ 
					dismissPopup();
					// Returns true for every other key, back included, so this listener consumes
					// them.
					return false; 
				}else { 
					return true; 
				}
			}
			
		});
	}

	public void initFocusable() {
		setFocusable(true);
		// Colour 0 gives a fully transparent background.
		setBackgroundDrawable(new ColorDrawable(0));
		setupBackKeyDismiss();
	}

	/**
	 * 让触屏失效的popupwindow
	 */
	protected void initKeyListener() {
		this.setOutsideTouchable(false);
		contentView.setFocusableInTouchMode(true);
		contentView.setFocusable(true);
		// Returns false for every key, so none is consumed here.
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
					}
					return false; 
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.cancle_btn_layout){
			dismiss();
		}
	}

}
