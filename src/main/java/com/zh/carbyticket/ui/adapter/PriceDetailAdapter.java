/*
 * Lists the lines of a price breakdown, one name and price per row, through a view holder reused
 * across rows. Rows whose item has a name get a name and subtitle size of 15, a visible price and
 * a hidden subtitle. Rows without a name only have their name and price text cleared, and they
 * keep whatever visibility and size the recycled view already had.
 */
package com.zh.carbyticket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.carbyticket.R;

import app.util.StringUtils;

import com.zh.carbyticket.data.entity.PriceDetailModel;

import java.util.List;

public class PriceDetailAdapter extends BaseListAdapter<PriceDetailModel> {
    public PriceDetailAdapter(Context context, List<PriceDetailModel> items) {
        super(context, items);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        PriceViewHolder viewHolder=null;
        // On first use the row is inflated and its three text views are cached in the tag; later
        // binds reuse them.
        if(view==null){
            viewHolder=new PriceViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_ticket_cell_item_detail, null);
            viewHolder.nameView = (TextView) view
                    .findViewById(R.id.layout_ticket_cell_item_detail_name);
            viewHolder.priceView = (TextView) view
                    .findViewById(R.id.layout_ticket_cell_item_detail_price);
            viewHolder.subtitleView = (TextView) view
                    .findViewById(R.id.layout_ticket_cell_item_detail_subtitle);
            view.setTag(viewHolder);
        }else
        {
            viewHolder=(PriceViewHolder)view.getTag();
        }

        PriceDetailModel currentItem = items
                .get(position);
        // Only items with a non-blank name fill the row. With a blank name the row's name and
        // price text are cleared.
        if(!StringUtils.isBlank(currentItem.getName()))
        {
            // setTextSize with a bare number uses scaled pixels, so 15 follows the user's font
            // size setting.
            viewHolder.nameView.setTextSize(15);
            viewHolder.subtitleView.setTextSize(15);
            viewHolder.subtitleView.setVisibility(View.GONE);
            viewHolder.priceView.setVisibility(View.VISIBLE);
            viewHolder.priceView.setText(currentItem.getPrice());
            viewHolder.nameView.setText(currentItem.getName());
        }
        else
        {
            viewHolder.priceView.setText("");
            viewHolder.nameView.setText("");
        }
        return view;
    }

    private class PriceViewHolder {
        private TextView nameView;
        private TextView priceView;
        private TextView subtitleView;
    }
}
