/*
 * Base screen for lists: initContent inflates the shared list layout, binds its views and applies
 * the default status bar, then calls initListView and setupData in that order. Subclasses
 * overriding either hook therefore already have the protected views bound.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.widget.SwipeRefreshLayout;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.view.NoDataView;

@SuppressLint("NonConstantResourceId")
public class BaseListActivity extends BaseActivity {

    @BindView(R.id.titleView)
    Title titleView;
    @BindView(R.id.refresh_layout)
    protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.list)
    protected RecyclerView listView;
    @BindView(R.id.no_data)
    protected NoDataView noDataView;
    @BindView(R.id.load_state)
    protected TextView loadStateView;

    /**
     * Empty by default; subclasses load their data here after the list is set up.
     */
    protected void setupData() { }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_list);
        ButterKnife.bind(this);
        applyDefaultStatusBar();
        initListView();
        setupData();
    }

    /**
     * Gives the RecyclerView a vertical linear layout; an override that replaces this still has to
     * set a layout manager for rows to show.
     */
    protected void initListView() {
        listView.setLayoutManager(new LinearLayoutManager(this));
    }
}
