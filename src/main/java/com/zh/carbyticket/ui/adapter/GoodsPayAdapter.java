/*
 * Shows each LockEnsureResult.Goods as one PayInfo widget row, passing its order business,
 * formatted price and web order id to setPayInfo.
 */
package com.zh.carbyticket.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.LockEnsureResult;
import com.zh.carbyticket.ui.widget.PayInfo;

import java.util.List;

/**
 * 支付界面列表数据适配器
 */

public class GoodsPayAdapter extends BaseQuickAdapter<LockEnsureResult.Goods, BaseViewHolder> {

    private Context context;

    public GoodsPayAdapter(Context context, List<LockEnsureResult.Goods> data) {
        super(R.layout.pay_info_list_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LockEnsureResult.Goods item) {
        PayInfo view = (PayInfo) helper.getView(R.id.payinfo);
        // The price gets a leading space and a yuan sign, so a price of 12.5 is shown as ' ¥12.5'.
        view.setPayInfo(item.getOrderBusiness(), " ¥" + item.getPrice(), item.getWebOrderId());
    }

}
