/*
 * A confirmation dialog with a title, a message and two buttons, all set through chained setters
 * that return the dialog. The constructor inflates the layout and routes both buttons to one
 * handler, which runs the registered listener for the tapped button and then always dismisses.
 * Back-key and outside-touch cancelling are turned off, so the buttons are the only way to close
 * it.
 */
package com.zh.carbyticket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zh.carbyticket.R;

public class ConfirmDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private TextView negativeView;
    private TextView positiveView;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    /**
     * A single listener serves both buttons; onButtonClick tells them apart by view id.
     */
    private final View.OnClickListener clickListener = view -> onButtonClick(view);

    public ConfirmDialog(Context context) {
        // Uses the app's default dialog style when no theme is given.
        this(context, R.style.default_dialog_style);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {

        setContentView(R.layout.layout_confirm_dialog);

        titleView = findViewById(R.id.confirm_dialog_title);
        messageView = findViewById(R.id.confirm_dialog_message);
        negativeView = findViewById(R.id.confirm_dialog_negative_btn);
        positiveView = findViewById(R.id.confirm_dialog_confirm_btn);
        negativeView.setOnClickListener(clickListener);
        positiveView.setOnClickListener(clickListener);

        // With both cancel paths disabled, every close goes through onButtonClick and its
        // listeners.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void onButtonClick(View button) {
        // A view id other than the two buttons matches no case and only dismisses.
        switch (button.getId()) {
            case R.id.confirm_dialog_confirm_btn:
                if (positiveListener != null) {
                    positiveListener.onClick(button);
                }
                break;
            case R.id.confirm_dialog_negative_btn:
                if (negativeListener != null) {
                    negativeListener.onClick(button);
                }
                break;
        }
        // The dismiss runs after the listener and also when no listener was set, so a null
        // listener leaves a button that simply closes the dialog.
        dismiss();
    }

    /**
     * Sets the label and the listener together; the listener can be null.
     */
    public ConfirmDialog setPositiveButton(CharSequence confirmMessage, View.OnClickListener listener) {
        if (positiveView != null) {
            positiveView.setText(confirmMessage);
        }
        positiveListener = listener;
        return this;
    }
    
    public ConfirmDialog setNegativeButton(CharSequence negativeMessage, View.OnClickListener listener) {
        if (negativeView != null) {
            negativeView.setText(negativeMessage);
        }
        negativeListener = listener;
        return this;
    }
    
    public ConfirmDialog setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }
    
    /**
     * The movement method lets the message handle links or scrolling, depending on which method is
     * passed.
     */
    public ConfirmDialog setMessageMovementMethod(MovementMethod method) {
        if (messageView != null) {
            messageView.setMovementMethod(method);
        }
        return this;
    }

    public ConfirmDialog setTitleRes(int title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public ConfirmDialog setTitleText(CharSequence charSequence) {
        if (titleView != null) {
            titleView.setText(charSequence);
        }
        // An empty String title hides the title view. Nothing in this class makes it visible
        // again, so a later non-empty title stays hidden.
        if (charSequence.equals("")) {
            titleView.setVisibility(View.GONE);
        }
        return this;
    }
}
