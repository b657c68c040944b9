/*
 * Lists price detail lines on the payment screen, one row per PriceDetailModel with its name,
 * price and count, and an insurance marker.
 */
package com.zh.carbyticket.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.PriceDetailModel;

import java.util.List;

/**
 * 支付界面
 */

public class PriceDetailAdapter2 extends BaseQuickAdapter<PriceDetailModel, BaseViewHolder> {

    public PriceDetailAdapter2(List<PriceDetailModel> data) {
        super(R.layout.include_detail_pay_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceDetailModel item) {
        helper.setText(R.id.tv_passenger, item.getName())
                .setText(R.id.order_detail_price_price, item.getPrice())
                .setText(R.id.tv_number, item.getNumber());

        // The insurance view is shown only when the model marks the line as insurance.
        helper.setVisible(R.id.tv_insurance, item.isInsurance());

    }

}
