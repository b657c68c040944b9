/*
 * Filter bar above a shift list with three options: all, sort by departure and sort by arrival.
 * Each tap first calls resetStyles to return every option to the unselected look, then highlights
 * the tapped option and reports it to ScreenListener.onScreen with a type code and direction. The
 * two sort options each keep a 0/1 state that flips on every tap. Tapping "all" leaves those
 * states untouched, so the next sort tap continues from the last direction.
 */
package com.zh.carbyticket.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zh.carbyticket.R;

public class TicketShiftScreenView extends LinearLayout {

    private Context context;

    private LinearLayout allLayout;
    private LinearLayout departureSortLayout;
    private LinearLayout arrivalSortLayout;

    private ImageView allIcon;
    private ImageView departureSortIcon;
    private ImageView arrivalSortIcon;

    private TextView allText;
    private TextView departureSortText;
    private TextView arrivalSortText;

    /**
     * After a tap, 0 means ascending and 1 descending; starting at 0 makes the first departure tap
     * sort descending.
     */
    private int departureSortState = 0;
    private int arrivalSortState = 0;
    private ScreenListener screenListener;

    public TicketShiftScreenView(Context context) {
        super(context);
        initView(context);
    }

    public TicketShiftScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TicketShiftScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Resets text colours and icons for all three options. Each unselected sort icon shows the
     * direction its next tap will choose: state 1 flips to 0 (ascending) so it shows the ascending
     * arrow, and state 0 shows descending.
     */
    private void resetStyles() {
        arrivalSortText.setTextColor(ContextCompat.getColor(context, R.color.font_dark));
        departureSortText.setTextColor(ContextCompat.getColor(context, R.color.font_dark));
        allText.setTextColor(ContextCompat.getColor(context, R.color.font_dark));

        allIcon.setImageResource(R.drawable.line_sort_default);

        // (state + 1) % 2 == 0 holds exactly when state is 1.
        boolean departureAsc = (departureSortState + 1) % 2 == 0;
        boolean arrivalAsc = (arrivalSortState + 1) % 2 == 0;

        if (departureAsc) {
            departureSortIcon.setImageResource(R.drawable.line_sort_asc);
        } else {
            departureSortIcon.setImageResource(R.drawable.line_sort_desc);
        }

        if (arrivalAsc) {
            arrivalSortIcon.setImageResource(R.drawable.line_sort_asc);
        } else {
            arrivalSortIcon.setImageResource(R.drawable.line_sort_desc);
        }
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.ticket_shift_screen, this, true);
        allLayout = findViewById(R.id.item_ticket_shift_screen_all);
        departureSortLayout = findViewById(R.id.item_ticket_shift_screen_departure);
        arrivalSortLayout = findViewById(R.id.item_ticket_shift_screen_arrival);

        allIcon = findViewById(R.id.item_ticket_shift_screen_all_icon);
        departureSortIcon = findViewById(R.id.item_ticket_shift_screen_departure_sort);
        arrivalSortIcon = findViewById(R.id.item_ticket_shift_screen_arrival_sort);

        allText = findViewById(R.id.item_ticket_shift_screen_all_text);
        departureSortText = findViewById(R.id.item_ticket_shift_screen_departure_text);
        arrivalSortText = findViewById(R.id.item_ticket_shift_screen_arrival_text);

        // "All" reports type 0 with asc always false, and neither sort state changes.
        allLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStyles();

                allText.setTextColor(ContextCompat.getColor(TicketShiftScreenView.this.context, R.color.colorPrimary));
                allIcon.setImageResource(R.drawable.line_sort_default_selected);

                if (screenListener != null) {
                    screenListener.onScreen(0, false);
                }
            }
        });

        departureSortLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetStyles();

                // Flip before reading: from 0 it becomes 1 and reports descending, from 1 it
                // becomes 0 and reports ascending.
                departureSortState = (departureSortState + 1) % 2;
                boolean asc = false;
                if (departureSortState == 0) {
                    asc = true;
                }

                departureSortIcon.setImageResource(asc ? R.drawable.line_sort_asc_selected : R.drawable.line_sort_desc_selected);
                departureSortText.setTextColor(ContextCompat.getColor(TicketShiftScreenView.this.context, R.color.colorPrimary));

                if (screenListener != null) {
                    screenListener.onScreen(1, asc);
                }
            }
        });

        // Arrival keeps its own state, so the two sort directions alternate independently.
        arrivalSortLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetStyles();

                arrivalSortState = (arrivalSortState + 1) % 2;
                boolean asc = false;
                if (arrivalSortState == 0) {
                    asc = true;
                }
                arrivalSortIcon.setImageResource(asc ? R.drawable.line_sort_asc_selected : R.drawable.line_sort_desc_selected);
                arrivalSortText.setTextColor(ContextCompat.getColor(TicketShiftScreenView.this.context, R.color.colorPrimary));

                if (screenListener != null) {
                    screenListener.onScreen(2, asc);
                }
            }
        });

    }

    public void setOnScreenListener(ScreenListener listener) {
        screenListener = listener;
    }

    public interface ScreenListener {

        /**
         * @param type 0 : all
         *             1 : departure
         *             2 : arrival
         */
        public void onScreen(int type, boolean asc);
    }
}
