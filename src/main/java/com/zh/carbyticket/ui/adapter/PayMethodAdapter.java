/*
 * Draws each payment method as a PayModelView with an optional image loaded from the platform URL,
 * an icon and name taken from PayType, and a check mark from the item's checked flag. The divider
 * under a row is hidden only for the item whose position, found with indexOf, is the last in the
 * list.
 */
package com.zh.carbyticket.ui.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.PayMethodResult;
import com.zh.carbyticket.data.enums.PayType;
import com.zh.carbyticket.ui.widget.PayModelView;

import java.util.List;

import app.util.ImageLoader;
import app.util.StringUtils;

/**
 * 支付界面列表数据适配器
 */

public class PayMethodAdapter extends BaseQuickAdapter<PayMethodResult.PayMethod, BaseViewHolder> {

    private Context context;

    public PayMethodAdapter(Context context, List<PayMethodResult.PayMethod> data) {
        super(R.layout.include_pay_list_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayMethodResult.PayMethod item) {
        PayModelView view = (PayModelView) helper.getView(R.id.pay_model_view);

        // A blank platform URL hides the active view; otherwise it is shown and the image is
        // loaded into it without a placeholder.
        if (StringUtils.isBlank(item.getPlateformUrl())) {
            view.setActiveViewVisible(View.GONE);
        } else {
            view.setActiveViewVisible(View.VISIBLE);
            ImageLoader.loadImageNoPlaceholder(context, item.getPlateformUrl(), view.getActiveView());
        }

        // When typeOf returns null, the icon id is set to 0 and the name stays empty.
        PayType payType = PayType.typeOf(item.getPlateform());
        String name = "";
        if (payType != null) {
            view.setIconResourceId(payType.getResourceId());
            name = payType.getValue(context);
        } else {
            view.setIconResourceId(0);
        }
        view.setNameText(name);

        view.setCheckedResourceId(item.isChecked() ? R.drawable.checked : R.drawable.no_checked);

        //不显示底部分割线
        if (getData().indexOf(item) == getData().size() - 1)
            helper.setVisible(R.id.view_divider, false);
        else helper.setVisible(R.id.view_divider, true);

    }

}
