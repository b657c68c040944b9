/*
 * A loading dialog that shows a looping frame animation without dimming the screen behind it. The
 * Back key is swallowed and outside touches are ignored, so the user cannot close it.
 * showIfCurrent and dismissIfCurrent act only when the dialog's context has the same hash code as
 * the activity that MyApplication reports as current, which leaves a dialog belonging to another
 * activity untouched.
 */
package com.zh.carbyticket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.MyApplication;

/**
 * 加载动画
 */
public class LoadingDialog extends Dialog {
	private Context context;

	public LoadingDialog(Context context) {
		super(context, R.style.default_dialog_style);
		// A dim amount of 0 leaves the content behind the dialog undarkened.
		getWindow().setDimAmount(0f);
		this.context = context;
		setCanceledOnTouchOutside(false);
		initView(context);
	}

	private void initView(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ImageView view = ((ImageView) contentView.findViewById(R.id.iv_load));
		view.setBackgroundResource(R.drawable.loading_animation);
		final AnimationDrawable animation = (AnimationDrawable) view.getBackground();
		// Starting the animation is posted to the view's queue, so it begins after the view is
		// attached.
		view.post(new Runnable() {

			@Override
			public void run() {
				animation.start();
			}
		});
		setContentView(contentView);
	}

	public void dismissIfCurrent() {
		// Dismisses only while showing and only for the current activity's dialog.
		if (isShowing() && this.context.hashCode() == MyApplication.getInstance().getCurrentActivity().hashCode()) {
			this.dismiss();
		}
	}

	public void showIfCurrent() {
		if (this.context.hashCode() == MyApplication.getInstance().getCurrentActivity().hashCode()) {
			// An already showing dialog is dismissed and shown again rather than left as is.
			if(isShowing()) {
				dismiss();
			}
			this.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Returning true consumes Back, so it never reaches the default cancel handling.
			case KeyEvent.KEYCODE_BACK:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
