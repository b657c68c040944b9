/*
 * Shows a vertical list of months for date picking, each row holding a month title and a grid of
 * day cells. convert sizes the grid's height from the number of cells so that every week row fits.
 * It then gives the grid a new CalendarAdapter, which gets the same date list, selected date and
 * selection state for every month.
 */
package com.zh.carbyticket.ui.adapter.list;

import android.content.Context;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.Date;
import com.zh.carbyticket.data.bean.Mouth;
import com.zh.carbyticket.ui.adapter.CalendarAdapter;
import com.zh.carbyticket.ui.adapter.CommonViewHolder;

import java.util.List;

public class MonthAdapter extends BaseListAdapter<Mouth> {
    private int cellSize;
    private int spacing;
    private List<Date> dates;
    private Date selectedDate;

    private int selectedState;
    /**
     * titleView and gridView hold only the views of the most recently bound row.
     */
    private TextView titleView;
    private GridView gridView;

    public MonthAdapter(Context context, List<Mouth> items, List<Date> dates, int layoutId, Date selectedDate, int selectedState) {
        super(context, items, layoutId);
        this.dates = dates;
        this.selectedDate = selectedDate;
        this.selectedState = selectedState;
        // The cell size and spacing are converted from dp to pixels once, and every month uses
        // them to compute its height.
        this.cellSize = DensityUtils.dip2px(context, 60);
        this.spacing = DensityUtils.dip2px(context, 5);
    }

    @Override
    public void convert(CommonViewHolder holder, Mouth mouth, int position) {
        titleView = holder.findView(R.id.title);
        titleView.setText(mouth.getMouth());

        gridView = holder.findView(R.id.gridView);
        // Rows are the cell count divided by seven, rounded up: 35 cells give 5 rows and 36 give
        // 6.
        int row = mouth.getList().size() / 7;
        if (mouth.getList().size() % 7 > 0) {
            ++row;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        if(lp == null){
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    cellSize * row + spacing);
        }

        // The height is the row count times the 60dp cell, plus one 5dp spacing that matches the
        // top padding. Five rows give 300dp plus 5dp in pixels. It is set on reused params too, so
        // each month gets its own height.
        lp.height = cellSize * row + spacing;
        gridView.setLayoutParams(lp);

        gridView.setPadding(spacing, spacing, 0, 0);
        gridView.setHorizontalSpacing(spacing);
        // A fresh CalendarAdapter is built on each bind, so a recycled grid shows the month passed
        // in and not the one it showed before.
        gridView.setAdapter(new CalendarAdapter(context, mouth, dates, selectedDate, selectedState));
    }

}
