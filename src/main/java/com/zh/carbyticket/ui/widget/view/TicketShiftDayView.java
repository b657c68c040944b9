/*
 * A day switcher for ticket shifts. Previous and next buttons step through a list of dates, and
 * tapping the date opens the ChoiceDate activity. setDates supplies the list and the selected day,
 * and position indexes the list. updateButtons clamps position, styles the end buttons, sets
 * selectedDate from it and notifies the listener. The start and end cities set by the host are
 * only passed on to ChoiceDate.
 */
package com.zh.carbyticket.ui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.DensityUtils;

import com.caltevan.xzp.ticket.R;
import com.zh.carbyticket.data.bean.Date;
import com.zh.carbyticket.data.dao.City;
import com.zh.carbyticket.data.dao.TargetCity;
import com.zh.carbyticket.ui.ticket.ChoiceDate;

import java.util.ArrayList;
import java.util.List;

/**
 * ticket shift
 */
public class TicketShiftDayView extends RelativeLayout {

    private OnDateChangeListener dateChangeListener;
    private TextView prevButton;
    private TextView nextButton;
    private TextView dateText;
    private Context context;
    /**
     * Index of selectedDate in dates, kept within 0 and size - 1 by updateButtons and move.
     */
    private int position;
    private Date selectedDate;
    private List<Date> dates = new ArrayList<>();
    private City startCity;
    TargetCity endCity;

    public interface OnDateChangeListener{
        void onDateChange(Date date);
    }

    public TicketShiftDayView(Context context) {
        super(context);
        init(context);
    }
    public TicketShiftDayView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }
    public TicketShiftDayView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        init(context);
    }

    /**
     * The size arguments are in dp and converted to pixels here; setCompoundDrawables draws a
     * drawable only within the bounds already set on it, so these bounds fix the icon size.
     */
    private Drawable getDrawable(int id, int dp2px_w, int dp2px_h) {
        Drawable drawable = ContextCompat.getDrawable(context,id);
        drawable.setBounds(0,0,DensityUtils.dpToPx(context,dp2px_w),
                DensityUtils.dpToPx(context,dp2px_h));
        return drawable;
    }

    /**
     * Takes the first entry whose day and month match the selected date; the year is not compared.
     * If none matches, position keeps its previous value before updateButtons clamps it.
     */
    private void findSelectedPosition() {
        int position = 0;
        for (Date date: dates) {
            if (date.getDate() == selectedDate.getDate() && date.getMonth() == selectedDate.getMonth()){
                this.position = position;
                break;
            }
            position++;
        }
        updateButtons();
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ticket_shift_date_view,this,true);
        dateText = findViewById(R.id.tv_shift_date_text);
        prevButton = findViewById(R.id.tv_shift_date_prev);
        nextButton = findViewById(R.id.tv_shift_date_next);
        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(-1);
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(1);
            }
        });
        dateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the context to be an Activity; the picked date comes back to that
                // activity's onActivityResult under request code 3, not to this view.
                Intent intent = new Intent(context, ChoiceDate.class);
                intent.putExtra("start",startCity);
                intent.putExtra("end",endCity);
                intent.putExtra("time",selectedDate);
                intent.putExtra("startType",0);
                ((Activity)context).startActivityForResult(intent, 3);
            }
        });
    }

    /**
     * The start is checked first, so with a one-date list at position 0 only the previous button
     * is greyed.
     */
    private void updateButtons() {
        if (position <= 0) {
            position = 0;
            prevButton.setTextColor(ContextCompat.getColor(context,R.color.colorLineSelect));
            prevButton.setCompoundDrawables(getDrawable(R.mipmap.date_prev_g,7,12),
                    null,null,null);
            prevButton.setClickable(false);
            prevButton.clearFocus();
            nextButton.setTextColor(ContextCompat.getColor(context,R.color.colorText));
            nextButton.setCompoundDrawables(null,null,
                    getDrawable(R.mipmap.date_next,7,12),null);
            nextButton.setClickable(true);
            nextButton.setFocusable(true);
        } else if (position >= dates.size()-1){
            position = dates.size()-1;
            nextButton.setTextColor(ContextCompat.getColor(context,R.color.colorLineSelect));
            nextButton.setCompoundDrawables(null,null,
                    getDrawable(R.mipmap.date_next_g,7,12),null);
            nextButton.setClickable(false);
            nextButton.clearFocus();
            prevButton.setTextColor(ContextCompat.getColor(context,R.color.colorText));
            prevButton.setCompoundDrawables(getDrawable(R.mipmap.date_prev,7,12),
                    null,null,null);
            prevButton.setClickable(true);
            prevButton.setFocusable(true);
        } else {
            prevButton.setTextColor(ContextCompat.getColor(context,R.color.colorText));
            prevButton.setCompoundDrawables(getDrawable(R.mipmap.date_prev,7,12),
                    null,null,null);
            prevButton.setClickable(true);
            prevButton.setFocusable(true);
            nextButton.setTextColor(ContextCompat.getColor(context,R.color.colorText));
            nextButton.setCompoundDrawables(null,null,
                    getDrawable(R.mipmap.date_next,7,12),null);
            nextButton.setClickable(true);
            nextButton.setFocusable(true);
        }
        // The listener fires on every selection, including the one made by setDates, so a listener
        // set afterwards misses that first date.
        if (position < dates.size()) {
            selectedDate = dates.get(position);
            dateText.setText(selectedDate.getText(getContext())+" "+selectedDate.getWeek());
            dateText.setCompoundDrawables(getDrawable(R.mipmap.shift_date,16,16),
                    null,null,null);
            if (dateChangeListener != null) {
                dateChangeListener.onDateChange(selectedDate);
            }
        }
    }
    /**
     * Only an in-range move refreshes the view; with 7 dates at position 6, move(1) gives 7, which
     * is reset to 6, and nothing is redrawn.
     */
    private void move(int offset) {
        position = position+offset;
        if (position  < 0) {
            position = 0;
        } else if (position < dates.size()){
            updateButtons();
            return;
        } else {
            position = dates.size()-1;
        }
    }

    public void setDates(Date date,List<Date> dates) {
        this.selectedDate = date;
        this.dates = dates;
        findSelectedPosition();
    }

    public Date getDate() {
        return selectedDate;
    }

    public int getPosition() {
        return position;
    }

    public void setEndCityData(TargetCity city) {
        this.endCity = city;
    }

    public void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
        this.dateChangeListener = onDateChangeListener;
    }

    /**
     * Stores the index only; selectedDate, the text and the buttons stay as they are until
     * updateButtons next runs.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setStartCityData(City city) {
        this.startCity = city;
    }
}
