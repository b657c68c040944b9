/*
 * Hosts three TicketOrderFragment pages in a ViewPager linked to a three-tab TabLayout.
 * OrderPagerAdapter builds each page and passes in its order type from orderTypeForTab, and
 * records each page in a field so the activity can reach it later. Selecting a tab moves the pager
 * and reloads that tab's fragment from page 1. Some results returned from OrderDetail switch back
 * to the first tab and refresh every page that exists.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.enums.OrderType;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.widget.Title;

@SuppressLint("NonConstantResourceId")
public class TicketOrderList extends BaseActivity {
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.title)
    public Title title;

    /**
     * Set when the pager adapter creates or restores each page, and null until then.
     */
    private TicketOrderFragment allFragment, notTravelFragment, unpaidFragment;

    /**
     * Maps tab positions 0, 1 and 2 to ALL, NOT_PAY and NOT_TRAVEL, the same order the tabs are
     * added in. Any other position yields an empty type.
     */
    private String orderTypeForTab(int position) {
        OrderType orderType;
        switch (position) {
            case 0:
                orderType = OrderType.ALL;
                break;
            case 1:
                orderType = OrderType.NOT_PAY;
                break;
            case 2:
                orderType = OrderType.NOT_TRAVEL;
                break;
            default:
                return "";
        }
        return orderType.getType();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        //设置样式
        setContentView(R.layout.ticket_order_list);
        //加载ButterKnife
        ButterKnife.bind(this);
        //加载状态栏
        applyStatusBarColor(R.color.tab_bar_background);
        //加载tab数量
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.allOrder)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.unpaidOrder)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.notTravelOrder)));
        //加载tab模式
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        //加载title
        title.bindBackFinish();
        //加载适配器
        final OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // 添加页卡切换监听
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 设置 viewpager 显示相应 fragment
                viewPager.setCurrentItem(tab.getPosition());
                TicketOrderFragment fragment;
                // Position 1 uses notTravelFragment and position 2 uses unpaidFragment. These
                // match the fields getItem fills for those positions, which also receive
                // orderTypeForTab 1 and 2.
                if (tab.getPosition() == 0) {
                    fragment = allFragment;
                } else if (tab.getPosition() == 1) {
                    fragment = notTravelFragment;
                }else if (tab.getPosition() == 2) {
                    fragment = unpaidFragment;
                } else {
                    return;
                }
                // Each tab selection reloads its list from page 1 with the type for that position.
                fragment.refreshByOrderType(orderTypeForTab(tab.getPosition()));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 10, 14 and 15 return to the first tab. Each page created so far is
        // reloaded, and the null checks skip pages that have not been built yet.
        if (resultCode == 10 || resultCode == 14
                || resultCode == 15) {
            viewPager.setCurrentItem(0);
            if (allFragment != null) {
                allFragment.refreshByOrderType(orderTypeForTab(0));
            }
            if (notTravelFragment != null) {
                notTravelFragment.refreshByOrderType(orderTypeForTab(1));
            }
            if (unpaidFragment != null) {
                unpaidFragment.refreshByOrderType(orderTypeForTab(2));
            }
        }
        // Calling super lets the fragment that started the request receive its result as well.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class OrderPagerAdapter extends FragmentPagerAdapter {
        int pageCount;

        OrderPagerAdapter(FragmentManager fm, int pCount) {
            super(fm);
            pageCount = pCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * instantiateItem is overridden because the manager may hand back an existing fragment
         * instead of calling getItem. Storing the returned item keeps the fields pointing at the
         * fragments that are actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    allFragment = (TicketOrderFragment) item;
                    break;
                case 1:
                    notTravelFragment = (TicketOrderFragment) item;
                    break;
                case 2:
                    unpaidFragment = (TicketOrderFragment) item;
                    break;
            }
            return item;
        }

        /**
         * Called only when no fragment exists yet for a position. The "orderType" argument it sets
         * is what TicketOrderFragment.onCreateView reads.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    allFragment = new TicketOrderFragment();
                    bundle.putString("orderType", orderTypeForTab(0));
                    allFragment.setArguments(bundle);
                    return allFragment;
                case 1:
                    notTravelFragment = new TicketOrderFragment();
                    bundle.putString("orderType", orderTypeForTab(1));
                    notTravelFragment.setArguments(bundle);
                    return notTravelFragment;
                case 2:
                    unpaidFragment = new TicketOrderFragment();
                    bundle.putString("orderType", orderTypeForTab(2));
                    unpaidFragment.setArguments(bundle);
                    return unpaidFragment;
            }
            // Positions outside 0 to 2 get no page, which getCount of three never asks for.
            return null;
        }
    }
}
