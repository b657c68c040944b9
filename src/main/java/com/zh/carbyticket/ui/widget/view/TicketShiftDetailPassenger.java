/*
 * Passenger section of the shift detail screen: a list of selected contacts, a tip text and an add
 * button. The contacts list is the same instance given to ContactAdapter, so setContacts refills
 * it in place and notifies the adapter. Both setContacts and the adapter's change events call the
 * registered RefreshListener. The add button calls back into the hosting TicketShiftDetail
 * activity.
 */
package com.zh.carbyticket.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.ContactModel;
import com.zh.carbyticket.ui.adapter.ContactAdapter;
import com.zh.carbyticket.ui.ticket.TicketShiftDetail;
import com.zh.carbyticket.ui.widget.MostListView;

import java.util.ArrayList;
import java.util.List;

public class TicketShiftDetailPassenger extends LinearLayout {

    private Context context;

    private MostListView passengerList;
    private TextView tipView;

    /**
     * Passed to the adapter at construction; setContacts refills this same instance instead of
     * replacing it.
     */
    private List<ContactModel> contacts = new ArrayList<>();
    private ContactAdapter passengerAdapter;

    /**
     * Defaults to 5; this class only stores and returns it.
     */
    private int limit = 5;
    private RefreshListener refreshListener;

    public TicketShiftDetailPassenger(Context context) {
        super(context);
        initView(context);
    }

    public TicketShiftDetailPassenger(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TicketShiftDetailPassenger(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.ticket_shift_passenger, this, true);
        passengerList = findViewById(R.id.item_ticket_shift_detail_passenger_list);
        tipView = findViewById(R.id.item_ticket_shift_detail_passenger_tip);

        // Requires the view's context to be a TicketShiftDetail activity, since it is cast
        // directly.
        findViewById(R.id.item_ticket_shift_detail_passenger_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TicketShiftDetail) TicketShiftDetailPassenger.this.context).onAddPassenger(0, 1);
            }
        });

        passengerAdapter = new ContactAdapter(this.context, contacts);
        passengerList.setAdapter(passengerAdapter);

        passengerAdapter.setOnChangeListener(new ContactAdapter.OnContactChangeListener() {

            @Override
            public void onChanged() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }


    /**
     * Returns the live list backing the adapter, not a copy.
     */
    public List<ContactModel> getContacts() {
        return contacts;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Counts each contact once, plus once more for each contact with the child option checked;
     * e.g. 3 contacts with 1 checked gives 4.
     */
    public int getShuttleNumber() {
        int shuttleNumber = 0;
        for (ContactModel item : contacts) {
            if (item.isChildChecked()) {
                shuttleNumber++;
            }
        }
        return contacts.size() + shuttleNumber;
    }

    public TextView getTipView() {
        return tipView;
    }

    public void setContacts(List<ContactModel> contacts) {
        // A null or empty list is ignored, so this cannot clear the passengers; otherwise the list
        // is replaced and the listener runs after the adapter refresh.
        if (contacts != null && contacts.size() > 0) {
            this.contacts.clear();
            this.contacts.addAll(contacts);
            passengerAdapter.notifyDataSetChanged();

            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        public void onRefresh();
    }
}
