/*
 * Fills notice rows using the same row layout as the message list: title, abstract, and a footer
 * of author and publish time separated by four spaces.
 */
package com.zh.carbyticket.ui.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.Notice;

import java.util.List;

/**
 * 通知列表数据适配器
 */

public class NoticeAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {

    public NoticeAdapter(List<Notice> data) {
        super(R.layout.include_msg_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Notice item) {
        // The abstract is parsed as HTML, so its tags render as styled text instead of showing
        // literally.
        helper.setText(R.id.msg_title, item.getTitle())
                .setText(R.id.msg_content, Html.fromHtml(item.getContentAbstract()))
                .setText(R.id.msg_footer, item.getAuthor() + "    " + item.getPublicAt());
    }

}
