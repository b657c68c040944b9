/*
 * Fills each message row with the model's title and content, plus a footer that joins the message
 * source and date with four spaces, so source A and date B read 'A    B'.
 */
package com.zh.carbyticket.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.MessageModel;

import java.util.List;

/**
 * 消息盒子列表数据适配器
 */

public class MessageAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {

    public MessageAdapter(List<MessageModel> data) {
        super(R.layout.include_msg_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageModel item) {
        helper.setText(R.id.msg_title, item.getMsgTitle())
                .setText(R.id.msg_content, item.getMsgContent())
                .setText(R.id.msg_footer, item.getMsgSource() + "    " + item.getMsgDate());
    }

}
