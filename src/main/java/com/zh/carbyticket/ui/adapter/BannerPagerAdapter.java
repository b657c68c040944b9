/*
 * Supplies the pages of an image banner from a list of image address strings, one inflated layout
 * per page. instantiateItem inflates a page, loads the image for that position into it, adds it to
 * the container and returns the layout itself as the page key. Because of that, isViewFromObject
 * compares by identity and destroyItem removes that same view. A tap on a page's image is reported
 * through the shared Handler as a message with what 2 and the page position as obj.
 */
package com.zh.carbyticket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.zh.carbyticket.R;

import app.util.ImageLoader;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> items;
    private Handler handler;

    public BannerPagerAdapter(Context context, List<String> items,Handler handler) {
        super();
        this.context = context;
        this.items = items;
        this.handler=handler;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
                context).inflate(R.layout.layout_item_banner, null);
        final ImageView bannerImageView = linearLayout.findViewById(R.id.layout_item_banner_img);

        bannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = position;
                // The position is fixed when the page is created and arrives at the handler boxed
                // as an Integer in obj.
                handler.sendMessage(msg);
            }
        });
        ImageLoader.loadImageNoPlaceholder(context,items.get(position),bannerImageView);

        container.addView(linearLayout);
        return linearLayout;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;

    }

}
