/*
 * Shows a paged list of protocol notices. requestPage sends pageNo with a page size of 20, and
 * onPageLoaded stops the matching list indicator, works out the page count, switches load-more on
 * or off, and either replaces the rows for page 1 or appends later pages. The adapter shares the
 * notices list, and the empty-state view is only recomputed after a page-1 result.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.Notice;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.adapter.list.NoticeAdapter;
import com.zh.carbyticket.ui.widget.RefreshListView;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.view.NoDataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务协议
 */

@SuppressLint("NonConstantResourceId")
public class Agreements extends BaseActivity {

    @BindView(R.id.agreements_title)
    Title title;
    @BindView(R.id.item_list)
    RefreshListView listView;
    @BindView(R.id.noData)
    NoDataView noData;

    private final int pageSize = 20;
    private NoticeAdapter adapter;
    /**
     * One-based page to request next; the list callbacks change it before each requestPage.
     */
    private int pageNo = 1;
    private int pageCount;
    /**
     * Handed to the adapter and set on it again after each load, so it holds every row shown.
     */
    private final List<Notice> notices = new ArrayList<>();

    private void requestPage() {
        Map params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        NetWorks.queryPageProtocols(true, params,
                result -> onPageLoaded(result));
    }

    private void onPageLoaded(Notice.NoticeResult result) {
        boolean succeeded = result.isSucceed();
        if (succeeded) {
            if (pageNo == 1) {
                listView.stopRefresh();
            } else {
                listView.stopLoadMore();
            }
            // Ceiling division: 45 records give 45/20 = 2 plus 1 for the remainder 5, so 3 pages;
            // 40 give exactly 2; 0 give 0, which turns load-more off.
            pageCount = result.getRecordCount() / pageSize;
            if (result.getRecordCount() % pageSize > 0) {
                pageCount++;
            }
            // Load-more is on while later pages remain, and off once the current page is the last one.
            listView.setPullLoadEnable(pageNo < pageCount);
            if (pageNo == 1) {
                notices.clear();
            }
            notices.addAll(result.getData());
            adapter.setItems(notices);
            adapter.notifyDataSetChanged();
            if (pageNo != 1) {
                return;
            }
        } else if (pageNo != 1) {
            return;
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (notices.size() <= 0) {
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agreements);
        ButterKnife.bind(this);

        title.setOnMenuClickListener(this);
        adapter = new NoticeAdapter(this, notices, R.layout.item_protocol);
        listView.setAdapter(adapter);
        // Off until a first result shows whether more pages exist.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                pageNo++;
                requestPage();
            }

            @Override
            public void onLoadMore() {
                pageNo = 1;
                requestPage();
            }
        });
        applyStatusBarColor(R.color.main_background);
        requestPage();
    }
}
