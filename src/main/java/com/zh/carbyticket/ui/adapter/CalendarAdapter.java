/*
 * Lays out one month of a calendar grid, one cell per Date in the month's list, and returns the
 * tapped date to the calling screen. getView reuses cells through a view holder and gives each
 * cell a 60 dp height. It then styles the cell from the date's flags: holidays or dates with a
 * full label, today, the isTomnrron date and all others, each with a selected and an unselected
 * look. Clickable dates get a listener that finishes the hosting Activity with result code 3 and
 * the date and travel list as extras, while other cells lose their listener.
 */
package com.zh.carbyticket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zh.carbyticket.R;

import app.util.DensityUtils;
import app.util.StringUtils;

import com.zh.carbyticket.data.bean.Date;
import com.zh.carbyticket.data.bean.Mouth;
import com.zh.carbyticket.ui.fragment.TabMainNew;

import java.io.Serializable;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    private Context context;
    private List<Date> dates;
    private int cellHeight;
    /**
     * Sent back with every click result through a Serializable cast, so the list object must be
     * Serializable at run time or the cast throws.
     */
    private List<Date> travelData;
    /**
     * The date drawn with the selected style; when it is null, today takes that style instead.
     */
    private Date selectedDate;
    private int resultCode;

    public CalendarAdapter(Context context, Mouth month, List<Date> travelData, Date selectedDate,int resultCode) {
        super();
        this.context = context;
        // The month must not be null, since its list is read here.
        this.dates = month.getList();
        this.travelData=travelData;
        this.selectedDate=selectedDate;
        this.resultCode=resultCode;
        // Cell size in pixels for 60 dp; getView uses it for both width and height when the
        // container has no layout params, otherwise only for the height.
        cellHeight = DensityUtils.dipToPx(context, 60);
    }

    @Override
    public int getCount() {
        return dates == null ? 0 : dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarViewHolder viewHolder = null;

        // On first use the cell is inflated, its child views are cached in a holder kept as the
        // view's tag, and the container is sized; recycled cells go straight to the tag.
        if (convertView == null) {
            viewHolder = new CalendarViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_cell_calendar, null);
            viewHolder.restMark = (TextView) convertView
                    .findViewById(R.id.calendar_grid_view_cell_date_rest);
            viewHolder.dateLabelView = (TextView) convertView
                    .findViewById(R.id.calendar_grid_view_cell_date_label);
            viewHolder.dayNumberView = (TextView) convertView
                    .findViewById(R.id.calendar_grid_view_cell_day_number);
            viewHolder.cellBackground = (LinearLayout) convertView
                    .findViewById(R.id.layout_cell_calendar_bk);
            viewHolder.cellContainer = convertView
                    .findViewById(R.id.layout_cell_calendar_container);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.cellContainer
                    .getLayoutParams();
            // A container without params gets a square box of cellHeight by cellHeight; one that
            // has params keeps its width and only takes the new height.
            if (params == null) {
                params = new FrameLayout.LayoutParams(cellHeight, cellHeight);
            } else {
                params.height = cellHeight;
            }
            viewHolder.cellContainer.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CalendarViewHolder) convertView.getTag();
        }

        Date date = dates.get(position);
        // Cleared first because a recycled cell may still carry the white number background set
        // for an unselected ordinary day.
        viewHolder.dayNumberView.setBackgroundColor(Color.TRANSPARENT);
        // A day number of 0 or less leaves the number text empty.
        if (date.getDate() > 0) {
            viewHolder.dayNumberView.setText(date.getDate() + "");
        } else {
            viewHolder.dayNumberView.setText("");
        }
        // INVISIBLE rather than GONE keeps the cell layout the same whether or not the rest mark
        // shows.
        if (date.isRestDay()) {
            viewHolder.restMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.restMark.setVisibility(View.INVISIBLE);
        }
        // Holidays and dates with a full label show that label instead of today/tomorrow
        if (date.isHoliday()||!StringUtils.isBlank(date.getDateFull())) {
            viewHolder.cellBackground
                    .setBackgroundResource(R.color.calendar_tint_background);
            viewHolder.dateLabelView.setText(date.getDateFull());
            viewHolder.dateLabelView.setTextColor(context.getResources().getColor(
                    R.color.calendar_date_special_color));
            viewHolder.dayNumberView.setTextColor(
                    Color.BLACK);
            // With no selectedDate only today gets the selected style here, as in the other
            // branches.
            if (selectedDate==null ? date.isToday() : selectedDate.equals(date)) {
                viewHolder.cellBackground
                        .setBackgroundResource(R.drawable.calendar_selected_shape);
                viewHolder.dayNumberView.setTextColor(Color.WHITE);
                viewHolder.dateLabelView.setTextColor(Color.WHITE);
            }
        } else {
            // Today is drawn selected unless some other date is selected, so with no selection
            // today looks selected; its label is always the today string.
            if (date.isToday()) {// 今天
                if(selectedDate!=null && !selectedDate.equals(date))
                {
                    viewHolder.cellBackground
                            .setBackgroundResource(R.color.calendar_tint_background);
                    viewHolder.dayNumberView.setTextColor(Color.BLACK);
                    viewHolder.dateLabelView.setTextColor(context
                            .getResources().getColor(R.color.calendar_date_label_color));
                }else{
                    viewHolder.cellBackground
                            .setBackgroundResource(R.drawable.calendar_selected_shape);
                    viewHolder.dayNumberView.setTextColor(Color.WHITE);
                    viewHolder.dateLabelView.setTextColor(Color.WHITE);
                }
                viewHolder.dateLabelView.setText(context.getResources().getString(R.string.calendar_date_today_label));
            } else if (date.isTomnrron()) {
                if(selectedDate!=null && selectedDate.equals(date))
                {
                    viewHolder.cellBackground
                            .setBackgroundResource(R.drawable.calendar_selected_shape);
                    viewHolder.dayNumberView.setTextColor(Color.WHITE);
                    viewHolder.dateLabelView.setTextColor(Color.WHITE);
                    }else {
                    viewHolder.cellBackground
                            .setBackgroundResource(R.color.calendar_tint_background);
                    viewHolder.dayNumberView.setTextColor(Color.BLACK);
                    viewHolder.dateLabelView.setTextColor(context
                            .getResources().getColor(R.color.calendar_date_label_color));
                }
                viewHolder.dateLabelView.setText(context.getResources().getString(R.string.calendar_date_tomorrow_label));
            } else {
                // Ordinary days have no label text; the selected one keeps the label colour, while
                // unselected ones get a white background behind the number.
                if (selectedDate!=null && selectedDate.equals(date)) {
                    viewHolder.cellBackground
                            .setBackgroundResource(R.drawable.calendar_selected_shape);
                    viewHolder.dayNumberView.setTextColor(Color.WHITE);
                    viewHolder.dateLabelView.setTextColor(context
                            .getResources().getColor(R.color.calendar_date_label_color));
                } else {
                    viewHolder.cellBackground
                            .setBackgroundResource(R.color.calendar_tint_background);
                    viewHolder.dayNumberView.setBackgroundColor(Color.WHITE);
                    viewHolder.dayNumberView.setTextColor(Color.BLACK);
                    viewHolder.dateLabelView.setTextColor(Color.WHITE);
                }
                viewHolder.dateLabelView.setText("");
            }
        }
        // The position is stored on the container so the click code reads the tapped index from
        // the view itself, which stays right when a recycled cell is rebound.
        viewHolder.cellContainer.setTag(R.id.key_current_item, position);
        if (date.isClick()) {
           viewHolder.cellContainer.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The tag holds a boxed int, so the cast unboxes it; for example a tap on the
                   // cell bound at position 12 reads dates.get(12).
                   int index = (int) v.getTag(R.id.key_current_item);
                   Date currentDate = dates.get(index);
                   currentDate.setMonth(currentDate.getMonth());

                   // The context must be an Activity, because the listener sets that Activity's
                   // result and finishes it; the caller receives result code 3 with the extras
                   // "data" and "travelData".
                   Intent intent = new Intent(context,
                           TabMainNew.class);
                   intent.putExtra("data", currentDate);
                   intent.putExtra("travelData",(Serializable)travelData);
                   ((Activity) context).setResult(3,intent);
                   ((Activity) context).finish();
               }
           });
        } else {
            // Non-clickable cells drop any listener left on a recycled view, and their number
            // takes the normal text colour, overriding the colour chosen above.
            viewHolder.cellContainer.setOnClickListener(null);
            viewHolder.dayNumberView.setTextColor(context.getResources().getColor(R.color.normal_text_color));
        }
        return convertView;
    }

    /**
     * Holds one cell's looked-up child views, so a recycled cell needs no repeated findViewById.
     */
    public class CalendarViewHolder {
        private FrameLayout cellContainer;
        private TextView dateLabelView;
        private TextView dayNumberView;
        private TextView restMark;
        private LinearLayout cellBackground;
    }
}
