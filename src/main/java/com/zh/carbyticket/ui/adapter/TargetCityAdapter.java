/*
 * Lists destination stops so one can be picked. Each row shows a stop name, and a tap finishes the
 * hosting Activity with that TargetCity as the "data" extra and the result code set through
 * setMode. The stop is kept as a tag on the row, so the listener reads the stop last bound to that
 * row, and recycled rows stay correct.
 */
package com.zh.carbyticket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.dao.TargetCity;
import com.zh.carbyticket.ui.fragment.TabMainNew;

import java.util.List;

public class TargetCityAdapter extends BaseListAdapter<TargetCity> {
    private int currentSelectPosition = 0;
    private int resultCode=0;

    public TargetCityAdapter(Context context, List<TargetCity> items) {
        super(context, items);
    }

    @Override
    public View getItemView(int position, View convertView,
                            ViewGroup parent) {
        TargetCityViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new TargetCityViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_popular_city_cell, null);

            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.layout_index_station_name);
            viewHolder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.layout_index_popular_city_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TargetCityViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(items.get(position).getStopName());
        // The tag is replaced on each bind, so a recycled row always points at its current item.
        viewHolder.itemLayout.setTag(R.id.key_current_item,items.get(position));
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TargetCity targetCity = (TargetCity)view.getTag(R.id.key_current_item);
                // The context must be an Activity, because the listener sets that Activity's
                // result and finishes it.
                Intent intent = new Intent(context, TabMainNew.class);
                // resultCode is read when the tap happens. It stays 0 unless setMode was
                // called first.
                intent.putExtra("data", targetCity);
                ((Activity) context).setResult(resultCode, intent);
                ((Activity) context).finish();
            }
        });
        return convertView;
    }


    /**
     * Sets the result code sent with the chosen stop; it replaces the default of 0.
     */
    public void setMode(int resultCode)
    {
        this.resultCode=resultCode;
    }


    private class TargetCityViewHolder {
        private TextView nameView;
        private LinearLayout itemLayout;
    }
}
