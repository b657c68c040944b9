/*
 * Binds each string of a list as the text of one row in a fixed single-value layout, through the
 * quick adapter's convert callback.
 */
package com.zh.carbyticket.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;

import java.util.List;

public class SimpleTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SimpleTextAdapter(List<String> data) {
        super(R.layout.service_callback_cell_get_ticket, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.layout_service_callback_cell_value, item);
    }
}
