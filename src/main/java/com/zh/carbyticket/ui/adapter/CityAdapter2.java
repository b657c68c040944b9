/*
 * Binds each City in the list to a one-line row, writing only its alias name into
 * search_start_city_name; these rows never show an index letter.
 */
package com.zh.carbyticket.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.dao.City;

import java.util.List;

/**
 * 城市列表
 */

public class CityAdapter2 extends BaseQuickAdapter<City, BaseViewHolder> {

    public CityAdapter2(List<City> data) {
        super(R.layout.include_city_list_item2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, City item) {
        helper.setText(R.id.search_start_city_name, item.getAliasName());
    }

}
