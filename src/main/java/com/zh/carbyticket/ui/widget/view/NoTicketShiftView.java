/*
 * Shows the no-bookable-shift message with a button whose text can be changed, and exposes that
 * button so the caller can attach its own click handling.
 */
package com.zh.carbyticket.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.xzp.ticket.R;

/**
 * 车次列表中无可预订车次时View
 */
public class NoTicketShiftView extends LinearLayout {
	
	private TextView againView;
	private TextView messageView;

	public NoTicketShiftView(Context context) {
		super(context);
		init(context);
	}

	public NoTicketShiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NoTicketShiftView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_no_ticket, this, true);
		againView = findViewById(R.id.ticket_shift_no_ticket_again);
		messageView = findViewById(R.id.ticket_shift_no_ticket_message);
	}

	/**
	 * Returns the button view itself, so the caller can attach a click listener.
	 */
	public TextView getAgainView() {
		return againView;
	}
	public void setButtonText(String value) {
		againView.setText(value);
	}
	
	public void setText(String value) {
		messageView.setText(value);
	}
}
