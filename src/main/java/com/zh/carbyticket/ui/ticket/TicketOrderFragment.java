/*
 * Shows one order category as a paged list with pull-to-refresh and load-more, and is placed in a
 * tab of TicketOrderList. onCreateView binds the views, builds the list, and requests page 1. Each
 * page request goes through queryOrders. NetWorks calls back into handleOrderResult with the page
 * that was asked for, and handleOrderResult either replaces or extends the shared orders list and
 * sets the empty view and load-more state. The pageNo field tracks the last page requested and
 * must stay in step with those results. Tapping the action on an unpaid row opens a WeChat mini
 * program to pay. Tapping a row opens OrderDetail.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;

import app.util.ToastUtils;
import app.util.WeakHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.Order;
import com.zh.carbyticket.data.enums.OrderState;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.adapter.OrderAdapter;
import com.zh.carbyticket.ui.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressLint("NonConstantResourceId")
public class TicketOrderFragment extends Fragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mHint)
    TextView mHint;
    @BindView(R.id.noList)
    LinearLayout noList;
    @BindView(R.id.clickBuy)
    TextView clickBuy;

    private Activity activity;
    private OrderAdapter adapter;
    private String orderType = "";
    /**
     * Rows shown by the adapter, also read by position in the click handlers. Page 1 replaces its
     * contents, later pages append, and a record count of zero empties it.
     */
    private final List<Order> orders = new ArrayList<>();
    /**
     * 1-based page last requested. loadNextPage advances it, a failed load-more steps it back,
     * and only refreshByOrderType sets it back to 1.
     */
    private int pageNo = 1;

    /**
     * Position comes from the adapter's click callback, so it indexes the same list the adapter is
     * showing.
     */
    private void payOrder(int position) {
        launchMiniProgram(orders.get(position).getId());
    }

    /**
     * Requests one page of 10 orders for the current orderType. The fixed page size of 10 is what
     * the last-page check in handleOrderResult multiplies by.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void queryOrders(boolean showLoading, int pageNo){
        String openId = MyApplication.getInstance().getUserInfo().getOpenId();
        // With no openId, no request is sent. The spinner is stopped and load-more is marked
        // failed so the list does not stay stuck in a loading state.
        if (TextUtils.isEmpty(openId)) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.stopRefresh();
            }
            adapter.loadMoreFail();
            return;
        }
        Map<String, String> payload = new HashMap<>();
        payload.put("openId", openId);
        payload.put("state", orderType);
        payload.put("pageNo", pageNo + "");
        payload.put("pageSize", "10");

        // The page passed on here is this call's argument, not the field. handleOrderResult can
        // then tell whether the reply is for the newest request.
        NetWorks.queryOrders(showLoading, payload, callback ->
                handleOrderResult(pageNo, callback));
    }

    private void initRecyclerView() {
        //设置RecyclerView 布局
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        //设置adapter
        adapter = new OrderAdapter(getActivity(), orders);
        // Handles both row taps and taps on child views inside a row.
        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                if (view.getId() == R.id.tv_state_action) {
                    // The action button starts payment only when the order is unpaid. Other states
                    // ignore the tap.
                    if (orders.get(position).getState() == OrderState.UNPAY) {
                        payOrder(position);
                    }
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, OrderDetail.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "OrderList");
                bundle.putSerializable("order", orders.get(position).getId());
                intent.putExtra("bundle", bundle);
                // Only the order id travels in the bundle. OrderDetail is started with request
                // code 1, and TicketOrderList handles result codes 10, 14 and 15 by refreshing its
                // tabs.
                startActivityForResult(intent, 1);
            }
        };
        mRecyclerView.addOnItemTouchListener(listener);

        //为SwipeRefreshLayout设置监听事件
        setupRefresh();
        //为adapter设置滚动到底端监听
        adapter.setEnableLoadMore(true);
        // Reaching the bottom of the list calls loadNextPage, which asks for the next page number.
        adapter.setOnLoadMoreListener(this::loadNextPage, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    private void bindClickBuy() {
        // throttleFirst keeps the first click and drops any further clicks for 2 seconds, so a
        // quick double tap opens Main once.
        RxView.clicks(clickBuy).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::jumpToMain);
    }

    /**
     * Applies one page reply. The spinner is stopped first whether the reply succeeded or failed.
     */
    private void handleOrderResult(int pageNo, Order.OrderResult result) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.stopRefresh();
        }
        if (result.isSucceed()){
            // A successful reply with no data shows the empty view but leaves the orders list as
            // it was.
            if (result.getData() == null) {
                noList.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                adapter.loadMoreFail();
            } else {
                if (result.getRecordCount() == 0) {
                    orders.clear();
                    noList.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else{
                    noList.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    adapter.loadMoreComplete();
                    // Page 1 replaces the list, which covers both the first load and a refresh.
                    // Later pages append.
                    if (pageNo == 1) {
                        orders.clear();
                    }
                    // With 25 records, page 2 gives 20 < 25 and load-more stays on. Page 3 gives
                    // 30 >= 25 and load-more is turned off.
                    if (pageNo * 10 >= result.getRecordCount()) {
                        adapter.setEnableLoadMore(false);
                    }
                    orders.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        }else {
            // Steps the counter back only if no newer request has changed it. For example, if page
            // 3 fails while pageNo is 3, pageNo becomes 2 and the next load-more asks for page 3
            // again. If a refresh has already reset pageNo to 1, it is left alone.
            if (pageNo > 1 && pageNo == this.pageNo) {
                this.pageNo = pageNo - 1;
            }
            adapter.loadMoreFail();
            ToastUtils.showToast(activity, result.getStatusMessage());
        }
    }

    private void loadNextPage() {
        // Pre-increment stores the new page in the field before the request is sent.
        queryOrders(false, ++pageNo);
    }

    private void jumpToMain(Void aVoid) {
        Intent intent = new Intent(activity, Main.class);
        intent.putExtra("page", 1);
        startActivity(intent);
    }

    private void setupRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.RefreshCallback() {
            @Override
            public void onPullStart() {
                mRecyclerView.setPressed(false);
            }

            @Override
            public void onRefresh() {
                mHint.setText(activity.getResources().getString(R.string.refresh_complete));
                // The reload runs after 500 ms. It restarts from page 1 with the current orderType
                // and turns load-more back on.
                WeakHandler mHandler = new WeakHandler(activity);
                mHandler.postDelayed(this::reloadCurrentType, 500);
            }

            private void reloadCurrentType() {
                refreshByOrderType(orderType);
            }

            @Override
            public void onPullDown() {
                mHint.setText(activity.getResources().getString(R.string.refresh_complete));
            }

            @Override
            public void onPullRelease() {
                mHint.setText(activity.getResources().getString(R.string.refresh_complete));
            }
        });
    }

    /**
     * Opens the release build of the mini program at its index page and passes the order id as the
     * payOrderId query parameter.
     */
    public void launchMiniProgram(String payOrderId) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "pages/index/index?payOrderId=" + payOrderId;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Order matters here. Views must be bound before initRecyclerView uses them, and the adapter
     * must exist before queryOrders can call loadMoreFail on it. The "orderType" argument is set
     * by TicketOrderList when it creates the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取父活动
        activity = getActivity();
        //加载orderType
        orderType = getArguments().getString("orderType");
        //加载ButterKnife
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, view);
        //加载RecyclerView
        initRecyclerView();
        //首次请求
        queryOrders(true, 1);
        //点击购票
        bindClickBuy();
        return view;
    }

    /**
     * Starts over for a type by resetting to page 1 and re-enabling load-more. It uses the
     * adapter, so it can only run after onCreateView.
     */
    public void refreshByOrderType(String type) {
        orderType = type;
        adapter.setEnableLoadMore(true);
        pageNo = 1;
        queryOrders(true,1);
    }
}
