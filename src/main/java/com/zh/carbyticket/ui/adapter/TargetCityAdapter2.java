/*
 * Binds each TargetCity to the same one-line row layout used for cities, writing only its city
 * name into search_start_city_name; no index letter is shown.
 */
package com.zh.carbyticket.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.dao.TargetCity;

import java.util.List;

/**
 * 目的地城市列表
 */

public class TargetCityAdapter2 extends BaseQuickAdapter<TargetCity, BaseViewHolder> {

    public TargetCityAdapter2(List<TargetCity> data) {
        super(R.layout.include_city_list_item2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TargetCity item) {
        helper.setText(R.id.search_start_city_name, item.getCity());
    }

}
