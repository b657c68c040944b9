/*
 * Renders destination cities as an indexed list, showing the stop name in each row and an index
 * letter only where the first letter of the short name differs from the previous row's. Each row
 * looks only at its predecessor in getData(), so letters appear once per group only if the list is
 * sorted.
 */
package com.zh.carbyticket.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.dao.TargetCity;

import java.util.List;

import app.util.StringUtils;

/**
 * 目的地城市列表索引列表
 */

public class TargetCityIndexAdapter extends BaseQuickAdapter<TargetCity, BaseViewHolder> {

    public TargetCityIndexAdapter(List<TargetCity> data) {
        super(R.layout.include_city_list_item1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TargetCity item) {
        // indexOf returns the first equal element, so a duplicate is laid out as if at its first
        // position, and an item not in the list gives -1 and leaves the row unchanged.
        int idx = getData().indexOf(item);
        TextView header = (TextView) helper.getView(R.id.city_index_header);
        LinearLayout track = (LinearLayout) helper.getView(R.id.city_index_track);
        if (idx == 0) {
            //首个
            if (!StringUtils.isBlank(item.getShortName())) {
                String sn = String.valueOf(item.getShortName().toUpperCase().charAt(0));
                helper.setText(R.id.city_index_text, sn);
            }
            helper.setText(R.id.start_city_name, item.getStopName());
            helper.setVisible(R.id.city_index_track, true);
            header.setVisibility(View.GONE);
        } else if (idx > 0) {
            //检查标签，任一简称为空时按相同处理
            List<TargetCity> list = getData();
            // tag starts true, so a blank short name on either side counts as the same letter: the
            // row hides its index and shows the header, as for 'beijing' after an item with no
            // short name.
            boolean tag = true;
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
                    header.setVisibility(View.GONE);
                } else {
                    //set # text
                    String shortName = list.get(idx - 1).getShortName();
                    // A row whose short name does not start with a letter shows # only after a
                    // letter row; after another non-letter row, say '2x' after '1y', it hides the
                    // index and shows the header, as a same-letter row would.
                    if (!StringUtils.isBlank(shortName) && StringUtils.isLetter(shortName.toUpperCase().charAt(0))) {
                        helper.setText(R.id.city_index_text, "#");
                        helper.setVisible(R.id.city_index_track, true);
                        header.setVisibility(View.GONE);
                    } else {
                        track.setVisibility(View.GONE);
                        helper.setVisible(R.id.city_index_header, true);
                    }
                }
            }

            helper.setText(R.id.start_city_name, item.getStopName());
        }
    }
}
