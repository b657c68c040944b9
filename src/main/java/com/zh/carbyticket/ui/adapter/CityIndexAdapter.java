/*
 * Renders cities as rows of an alphabetical list, where each row either shows an index letter for
 * the city or hides it because the previous city starts with the same letter. Each row is decided
 * only by comparing the item with its predecessor in getData(), so each letter appears once only
 * if the list is already sorted by short name.
 */
package com.zh.carbyticket.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.dao.City;

import java.util.List;

import app.util.StringUtils;

/**
 * 城市列表索引列表
 */

public class CityIndexAdapter extends BaseQuickAdapter<City, BaseViewHolder> {

    public CityIndexAdapter(List<City> data) {
        super(R.layout.include_city_list_item1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, City item) {
        // indexOf matches by equality and returns the first hit, so an item equal to an earlier
        // one is laid out as if it sat at that earlier position; an item not found gives -1 and no
        // view is updated.
        int idx = getData().indexOf(item);
        TextView header = (TextView) helper.getView(R.id.city_index_header);
        LinearLayout track = (LinearLayout) helper.getView(R.id.city_index_track);
        if (idx == 0) {
            //首个
            if (!StringUtils.isBlank(item.getShortName())) {
                String sn = String.valueOf(item.getShortName().toUpperCase().charAt(0));
                helper.setText(R.id.city_index_text, sn);
            }
            helper.setText(R.id.start_city_name, item.getAliasName());
            helper.setVisible(R.id.city_index_track, true);
            header.setVisibility(View.GONE);
        } else if (idx > 0) {
            //检查标签
            List<City> list = getData();
            boolean tag = false;
            // tag stays false when either short name is blank, so such a row never joins the
            // previous group; for example 'baoding' after 'beijing' compares B with B, sets tag
            // and hides the index.
            if (!StringUtils.isBlank(list.get(idx - 1).getShortName()) && !StringUtils.isBlank(item.getShortName())) {
                tag = (list.get(idx - 1).getShortName().toUpperCase().charAt(0) == item.getShortName().toUpperCase().charAt(0));
            }

            if (tag) {
                //与上一项首字母相同，隐藏索引
                track.setVisibility(View.GONE);
                helper.setVisible(R.id.city_index_header, true);
            } else {
                //change index text
                if (!StringUtils.isBlank(item.getShortName()) && StringUtils.isLetter(item.getShortName().toUpperCase().charAt(0))) {
                    String sn = String.valueOf(item.getShortName().toUpperCase().charAt(0));
                    helper.setText(R.id.city_index_text, sn);
                    helper.setVisible(R.id.city_index_track, true);
                } else {
                    //set # text
                    String shortName = list.get(idx - 1).getShortName();
                    // A row whose short name does not start with a letter shows # only after a
                    // letter row, as '1city' after 'zhengzhou'; two such rows in a row with
                    // different first characters leave the index hidden.
                    if (!StringUtils.isBlank(shortName) && StringUtils.isLetter(shortName.toUpperCase().charAt(0))) {
                        helper.setText(R.id.city_index_text, "#");
                        helper.setVisible(R.id.city_index_track, true);
                    } else track.setVisibility(View.GONE);
                }
                header.setVisibility(View.GONE);
            }

            helper.setText(R.id.start_city_name, item.getAliasName());
        }
    }
}
