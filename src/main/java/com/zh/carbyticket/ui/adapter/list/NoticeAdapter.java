/*
 * Lists notice titles. Tapping a title starts the Web activity with the notice's title and HTML
 * URL as extras named "title" and "url". The divider under a row is hidden only for the last row.
 */
package com.zh.carbyticket.ui.adapter.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.Notice;
import com.zh.carbyticket.ui.adapter.CommonViewHolder;
import com.zh.carbyticket.ui.ticket.Web;

import java.util.List;

/**
 * 公告的适配器类
 */
public class NoticeAdapter extends BaseListAdapter<Notice> {

    public NoticeAdapter(Context context, List<Notice> items, int layoutId) {
        super(context, items, layoutId);
    }

    /**
     * The view argument is not read; the activity is started with the context given to the
     * constructor.
     */
    private void openNotice(Notice n, View type) {
        Intent intent = new Intent(context, Web.class);
        intent.putExtra("title", n.getTitle());
        intent.putExtra("url", n.getHtmlUrl());
        context.startActivity(intent);
    }

    @Override
    public void convert(CommonViewHolder holder, Notice notice, int position) {
        TextView title = holder.findView(R.id.notice_item_title);
        View line = holder.findView(R.id.notice_line);
        // The listener is replaced on each bind and captures this row's notice, so a recycled row
        // opens the notice it shows now.
        title.setOnClickListener(view -> {
            openNotice(notice, view);
        });
        title.setText(notice.getTitle());
        // The check uses getCount at bind time. After items are appended, the former last row
        // keeps its hidden divider until it is bound again.
        line.setVisibility((position == getCount() - 1) ? View.GONE : View.VISIBLE);
    }
}
