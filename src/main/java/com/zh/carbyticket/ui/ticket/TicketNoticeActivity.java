/*
 * Shows notices in a paged list with pull-to-refresh and load-more, ten per request. pageNo is the
 * shared page cursor: refreshData sets it to 1, loadNextPage adds one, and setupData sends it to
 * queryPageNotices and merges the reply into notices, the list the adapter displays. A failed
 * request or an error steps the cursor back, so the next load-more asks for the same page again.
 * Tapping a row opens that notice's URL as a web page titled with the notice title.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.view.View;

import app.util.IntentUtils;
import app.util.ToastUtils;
import app.util.WeakHandler;
import app.util.log.LogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.Notice;
import com.zh.carbyticket.service.interfaces.CustomCallBack;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.adapter.NoticeAdapter;
import com.zh.carbyticket.ui.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketNoticeActivity extends BaseListActivity {
    /**
     * This is the page last requested. A value of 1 means the list is rebuilt from scratch when
     * the reply arrives.
     */
    private int pageNo = 1;
    private NoticeAdapter noticeAdapter;
    /**
     * NoticeAdapter holds this same instance, so it is only cleared and appended to, never
     * replaced.
     */
    private final List<Notice> notices = new ArrayList<>();

    protected void refreshData() {
        pageNo = 1;
        setupData();
    }

    @Override
    protected void setupData() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(10));

        NetWorks.queryPageNotices(params, new CustomCallBack<Notice.NoticeResult>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResult(Notice.NoticeResult result) {
                if (result.isSucceed()) {
                    // A first-page reply replaces the old rows and turns load-more back on, since
                    // a previous last page may have turned it off.
                    if (pageNo == 1) {
                        notices.clear();
                        noticeAdapter.setEnableLoadMore(true);
                    }
                    // An empty or missing page adds nothing, but the load-more still completes and
                    // the count check below still runs.
                    if (result.getData() != null && result.getData().size() > 0) {
                        notices.addAll(result.getData());
                    }

                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.stopRefreshing();
                    }

                    noticeAdapter.loadMoreComplete();
                    // Load-more turns off once pageNo pages of 10 cover result.getRecordCount()
                    // records. For example, with 25 the fourth request is never made.
                    if (pageNo * 10 >= result.getRecordCount()) {
                        noticeAdapter.setEnableLoadMore(false);
                    }
                    // The adapter is notified only when rows exist. With none, the whole refresh
                    // layout is hidden and the empty view is shown instead.
                    if (notices.size() > 0) {
                        noticeAdapter.notifyDataSetChanged();

                        refreshLayout.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.stopRefreshing();
                    }
                    // Stepping back keeps pageNo on the last page that loaded. For example, a
                    // failed page 3 leaves 2, so the retry asks for 3 again; page 1 is never
                    // lowered.
                    if (pageNo > 1) {
                        pageNo -= 1;
                    }
                    noticeAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(String errorMsg) {
                LogUtils.d("NetWorks", errorMsg);
                // The toast goes to whichever activity the application reports as current and is
                // skipped when there is none.
                if (MyApplication.getInstance().getCurrentActivity() != null) {
                    ToastUtils.showToast(MyApplication.getInstance().getCurrentActivity(), MyApplication.getInstance().getCurrentActivity().getResources().getString(R.string.net_error));
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.stopRefreshing();
                }
                if (pageNo > 1) {
                    pageNo -= 1;
                }
                noticeAdapter.loadMoreFail();
            }
        });
    }

    @Override
    protected void initListView() {
        super.initListView();

        noticeAdapter = new NoticeAdapter(notices);
        noticeAdapter.setEnableLoadMore(true);
        // Load-more calls loadNextPage, which raises pageNo before calling setupData.
        noticeAdapter.setOnLoadMoreListener(this::loadNextPage, listView);

        listView.setAdapter(noticeAdapter);
        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes notices directly, the same list the adapter shows.
                IntentUtils.openWebPage(TicketNoticeActivity.this, notices.get(position).getTitle(),
                        notices.get(position).getHtmlUrl());
            }
        };
        listView.addOnItemTouchListener(itemClickListener);
        initRefresh();
    }

    private void loadNextPage() {
        pageNo += 1;
        setupData();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.RefreshCallback() {

            @Override
            public void onRefreshStart() {
                loadStateView.setText(context.getResources().getString(R.string.refresh_start));
                // The refresh runs 500 ms after the pull starts, through a WeakHandler tied to
                // this activity.
                new WeakHandler(TicketNoticeActivity.this).postDelayed(() -> refreshNotices(), 500);
            }

            @Override
            public void onRefreshRelease() {
                loadStateView.setText(context.getResources().getString(R.string.refresh_start));
            }

            @Override
            public void onRefreshStop() {
                loadStateView.setText(context.getResources().getString(R.string.refresh_start));
            }

            @Override
            public void onRefreshReset() {
                listView.setPressed(false);
            }

            private void refreshNotices() {
                refreshData();
            }
        });
    }

}
