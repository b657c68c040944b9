/*
 * Shows the user's messages, found by openId, in a list that grows 20 at a time with
 * pull-to-refresh and load-more. initListView builds the adapter over the shared messages list,
 * hooks load-more to loadNextPage and the pull gesture to refresh, and both change pageNo before
 * calling setupData. setupData queries the server and merges the answer into messages: page 1
 * replaces the list, later pages append, and a failed page rolls pageNo back so it is asked for
 * again. The list or the empty view is shown depending on whether any messages remain.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;

import app.util.IntentUtils;
import app.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.MessageModel;
import com.zh.carbyticket.service.interfaces.CustomCallBack;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.adapter.MessageAdapter;
import com.zh.carbyticket.ui.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenter extends BaseListActivity {
    /**
     * Built in initListView over the messages list below, so adapter positions and list indexes
     * match; null until then.
     */
    private MessageAdapter adapter;
    /**
     * Shared by the adapter, the network callback and the item click; a page-1 answer replaces its
     * contents and later pages append to it.
     */
    private final List<MessageModel> messages = new ArrayList<>();
    /**
     * One-based number of the last requested page: loadNextPage raises it, refresh resets it to 1,
     * and a failed page request rolls it back.
     */
    private int pageNo = 1;

    private void loadNextPage() {
        pageNo += 1;
        setupData();
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.RefreshCallback() {
            @Override
            public void onPullStart() {
                listView.setPressed(false);
            }

            @Override
            public void onRefresh() {
                loadStateView.setText(context.getResources().getString(R.string.refreshing));
                // Waits 500 ms, on a Handler tied to the current thread's looper, before reloading
                // page 1 through refresh().
                new Handler().postDelayed(this::startRefresh, 500);
            }

            @Override
            public void onPullCancel() {
                loadStateView.setText(context.getResources().getString(R.string.refreshing));
            }

            @Override
            public void onRefreshFinish() {
                loadStateView.setText(context.getResources().getString(R.string.refreshing));
            }

            private void startRefresh() {
                refresh();
            }
        });
    }

    @Override
    protected void setupData() {
        Map<String, String> params = new HashMap<>();
        params.put("openId", MyApplication.getInstance().getUserInfo().getOpenId());
        params.put("pageNo", String.valueOf(pageNo));
        // This 20 must match the 20 in the last-page check below: with 45 messages the pages
        // return 20, 20 and 5, and the 5 turns load-more off.
        params.put("pageSize", String.valueOf(20));
        // Captured so a failure rolls back only the page it asked for: if page 3 fails while
        // pageNo is still 3, pageNo drops to 2 and the next load-more asks for 3 again; if a
        // refresh set pageNo to 1 meanwhile, nothing is rolled back.
        final int requestedPage = pageNo;
        NetWorks.queryMessageInfo(true, params, new CustomCallBack<MessageModel.MessageResult>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResult(MessageModel.MessageResult result) {
                if (result != null && result.isSucceed()) {
                    // A first page drops the old messages and turns load-more back on, since an
                    // earlier short page may have turned it off.
                    if (pageNo == 1) {
                        messages.clear();
                        adapter.setEnableLoadMore(true);
                    }
                    if (result.getMessages() != null && result.getMessages().size() > 0) {
                        messages.addAll(result.getMessages());
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.stopRefresh();
                    }
                    adapter.loadMoreComplete();
                    // A short page is the last one, so load-more stops there.
                    if (result.getMessages() == null || result.getMessages().size() < 20) {
                        adapter.setEnableLoadMore(false);
                    }
                    // The choice between the list and the empty view goes by the total count, so
                    // an empty first page shows noDataView.
                    if (messages.size() > 0) {
                        adapter.notifyDataSetChanged();
                        refreshLayout.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.stopRefresh();
                    }
                    if (pageNo == requestedPage && pageNo > 1) pageNo -= 1;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // The toast uses the current activity's resources and a fixed retry text; errorMsg
                // itself is not shown.
                ToastUtils.showToast(MessageCenter.this, MyApplication.getInstance().getCurrentActivity().getResources().getString(R.string.network_failed_retry));
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.stopRefresh();
                }
                if (pageNo == requestedPage && pageNo > 1) pageNo -= 1;
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    protected void initListView() {
        super.initListView();
        titleView.setTitle(context.getResources().getString(R.string.message_center));
        adapter = new MessageAdapter(messages);

        // Load-more starts on and calls loadNextPage each time the list reaches its end.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this::loadNextPage, listView);
        listView.setAdapter(adapter);

        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's title and URL open a web page; position indexes messages
                // because the adapter wraps that same list.
                IntentUtils.openWebPage(MessageCenter.this, messages.get(position).getMsgTitle(), messages.get(position).getUrl());
            }
        };
        listView.addOnItemTouchListener(itemClickListener);
        setupRefresh();
    }

    /**
     * Starts over at page 1; onResult then clears the old list before adding the new page.
     */
    protected void refresh() {
        pageNo = 1;
        setupData();
    }
}
