/*
 * Shows the entry icons of the main screen. Each cell gets the entry name, an image loaded with a
 * default drawable id, and an optional badge text. The name is in the normal text colour for
 * redirect type 3 and orange for any other type, and the badge is hidden when its text is blank.
 * Binding the entry whose code is "shuttle" also stores that entry on the application object, so
 * it is stored only once that cell has been drawn.
 */
package com.zh.carbyticket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zh.carbyticket.R;

import app.util.ImageLoader;
import app.util.StringUtils;

import com.zh.carbyticket.data.entity.MainIcon;
import com.zh.carbyticket.ui.MyApplication;

import java.util.List;

public class MainIconAdapter extends BaseListAdapter<MainIcon> {
    private Handler handler;
    public MainIconAdapter(Context context, List<MainIcon> items,Handler handler) {
        super(context, items);
        this.handler=handler;
    }

    @Override
    public View getItemView(int position, View view, ViewGroup viewGroup) {
        MainIconViewHolder viewHolder = null;
        // On first use the cell is inflated and its three views are cached in the tag; recycled
        // cells read them back.
        if(view == null) {
            viewHolder = new MainIconViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, null);

            viewHolder.iconView = (ImageView) view.findViewById(R.id.layout_main_tab_item_icon_img);
            viewHolder.nameView = (TextView) view.findViewById(R.id.layout_main_tab_item_title_view);
            viewHolder.activeTitleView = (TextView)view.findViewById(R.id.layout_main_tab_item_active_label);

            view.setTag(viewHolder);
        }
        else {
            viewHolder = (MainIconViewHolder) view.getTag();
        }

        MainIcon currentItem = items.get(position);
        // The stored entry is replaced each time this cell is bound, which can happen many times
        // as views are recycled.
        if("shuttle".equals(currentItem.getCode()))
        {
            MyApplication.getInstance().setMainIcon(currentItem);
        }
        viewHolder.nameView.setText(currentItem.getEntryName());
        if(currentItem.getRedirectType()==3)
        {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.normal_text_color));
        }else{
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.orange));
        }
        ImageLoader.loadImage(context,currentItem.getTempImage(),R.drawable.ico_default,viewHolder.iconView);
        // GONE takes the badge out of the layout, so a cell without one leaves no blank space.
        if(StringUtils.isBlank(currentItem.getActiveTitle()))
        {
            viewHolder.activeTitleView.setVisibility(View.GONE);
        }else{
            viewHolder.activeTitleView.setVisibility(View.VISIBLE);
            viewHolder.activeTitleView.setText(currentItem.getActiveTitle());
        }
        return view;
    }

    private class MainIconViewHolder
    {
        private ImageView iconView;
        private TextView nameView;
        private TextView activeTitleView;
    }
}
