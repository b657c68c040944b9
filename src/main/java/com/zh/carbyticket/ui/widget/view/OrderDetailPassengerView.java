/*
 * Lists an order's passenger tickets through a TicketAdapter in an embedded RecyclerView, and
 * setContactData refreshes that list.
 */
package com.zh.carbyticket.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.caltevan.xzp.ticket.R;
import com.zh.carbyticket.data.entity.OrderDetailResult;
import com.zh.carbyticket.ui.adapter.TicketAdapter;
import com.zh.carbyticket.ui.widget.MostRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情中乘车人列表View
 */
public class OrderDetailPassengerView extends LinearLayout {

	private Context context;
	private MostRecyclerView recyclerView;
	private TicketAdapter adapter;
	
	private List<OrderDetailResult.OrderDetailPersonTicket> ticketList = new ArrayList<OrderDetailResult.OrderDetailPersonTicket>();

	public OrderDetailPassengerView(Context context) {
		super(context);
		init(context);
	}

	public OrderDetailPassengerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OrderDetailPassengerView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_order_detail_passenger, this, true);
		
		recyclerView = findViewById(R.id.order_detail_ticket_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		// The adapter starts with the same list object that the ticketList field holds.
		adapter = new TicketAdapter(ticketList);
		recyclerView.setAdapter(adapter);
		// Disabling nested scrolling lets the list scroll together with its parent instead of
		// scrolling on its own.
		recyclerView.setNestedScrollingEnabled(false);
	}

	/**
	 * Never returns null; when the field is null, the caller gets a new empty list.
	 */
	public List<OrderDetailResult.OrderDetailPersonTicket> getTicketList() {
		return ticketList == null ? new ArrayList<OrderDetailResult.OrderDetailPersonTicket>() : ticketList;
	}

	/**
	 * 乘车人数据设置
	 * @param pList 乘车人信息列表
	 */
	public void setContactData(List<OrderDetailResult.OrderDetailPersonTicket> pList) {
		// A null argument keeps the previous list, and the adapter is still refreshed with it.
		if (pList != null) {
			ticketList = pList;
		}
		if (recyclerView != null) {
			if (adapter == null) {
				adapter = new TicketAdapter(ticketList);
			}
			// The adapter is handed the current list reference and then told to redraw everything.
			adapter.setNewData(ticketList);
			adapter.notifyDataSetChanged();
		}
	}
}
