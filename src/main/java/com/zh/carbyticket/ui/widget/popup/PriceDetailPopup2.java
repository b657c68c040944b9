/*
 * Popup listing price detail rows in a MostListView, with a close button. It is built
 * non-touchable, so outside touches are off and keys pass through. The list starts with an adapter
 * over a null list and shows real data only when setItems installs a new PriceAdapter. Each row
 * shows one model's name, number and price.
 */
package com.zh.carbyticket.ui.widget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DensityUtils;

import com.caltevan.xzp.ticket.R;
import com.zh.carbyticket.data.entity.PriceDetailModel;
import com.zh.carbyticket.ui.adapter.BaseListAdapter;
import com.zh.carbyticket.ui.widget.MostListView;

import java.util.List;

/**
 * 价格情况弹框
 * @ClassName:PriceDetailPopup2
 */
public class PriceDetailPopup2 extends BasePopup {

	private MostListView listView;
	private PriceAdapter adapter;
	private int itemHeight;// 每个条目高度
	private List<PriceDetailModel> items;
	private Context context;
	
	public PriceDetailPopup2(Context context, View layoutView, int width, int height) {
		super(layoutView, width, height, false);
		
		this.context = context;
		
		initViews();
	}

	private void initViews(){
		itemHeight = DensityUtils.dpToPx(context, 30.0F);
		listView = contentView.findViewById(R.id.listView);
		contentView.findViewById(R.id.close_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		// items is still null here; real rows come from setItems.
		adapter = new PriceAdapter(context, items);
		listView.setAdapter(adapter);
		// 10 dp gap between rows.
		listView.setDividerHeight(DensityUtils.dpToPx(context, 10.0F));
	}

	public void setItems(List<PriceDetailModel> data) {
		items = data;
		// Each call builds a new adapter instead of updating the old one.
		adapter = new PriceAdapter(context, items);
		listView.setAdapter(adapter);
	}

	private class PriceAdapter extends BaseListAdapter<PriceDetailModel>{

		public PriceAdapter(Context context, List<PriceDetailModel> data) {
			super(context, data);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated without a parent, so the root layout params of the row layout are not
				// applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.view_price_detail_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
				holder.numberView = (TextView) convertView.findViewById(R.id.number_tv);
				holder.priceView = (TextView) convertView.findViewById(R.id.item_price);
				// The three TextViews are looked up once and cached in the tag for recycled rows.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reads the outer items field, the same list setItems gave the adapter.
			holder.nameView.setText(items.get(position).getName());
			holder.priceView.setText(items.get(position).getPrice());
			holder.numberView.setText(items.get(position).getNumber());
			return convertView;
		}
		
		private class ViewHolder {
			
			private TextView nameView,numberView,priceView;
		}
	}
	
}
