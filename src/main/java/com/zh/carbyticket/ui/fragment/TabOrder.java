/*
 * Shows the user's ticket orders on three swipeable pages (all, unpaid, not yet travelled), each a
 * TicketOrderFragment created with its order-type string. The pager adapter keeps references to
 * the three page fragments, so tab selection, reload and certain activity results can refresh
 * them. Tabs and pager are linked both ways: swiping selects the tab, and selecting a tab moves
 * the pager, recolours the tab titles and refreshes that page. createView must set the activity
 * field before the tabs are built, because the tab titles are created with it.
 */
package com.zh.carbyticket.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.enums.OrderType;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.ticket.TicketOrderFragment;
import com.zh.carbyticket.ui.widget.Title;

@SuppressLint("NonConstantResourceId")
public class TabOrder extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in createView through TabOrder_ViewBinding, which assigns it
     * directly, so the field cannot be private.
     */
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.title)
    public Title title;

    /**
     * Set by the adapter when its page is created or restored, and null until then.
     */
    private TicketOrderFragment allFragment;
    private TicketOrderFragment notPayFragment;
    private TicketOrderFragment notTravelFragment;
    private FragmentActivity activity;
    private TabPagerAdapter pagerAdapter;

    /**
     * 获取当前查询状态
     * @param position 位置
     * @return 查询的订单状态
     */
    private String getOrderType(int position) {
        // Position 0 maps to ALL, 1 to NOT_PAY and 2 to NOT_TRAVEL; any other position gives an
        // empty string. The same mapping supplies each page's arguments and every refresh.
        switch (position) {
            case 1: return OrderType.NOT_PAY.getType();
            case 2: return OrderType.NOT_TRAVEL.getType();
            case 0: return OrderType.ALL.getType();
        }
        return "";
    }

    /**
     * Returns the custom title view set on the tab, or null when no tab exists at that position.
     */
    private View getTabView(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        return tab != null ? tab.getCustomView() : null;
    }

    /**
     * Paints all three tab titles gray; onTabSelected then paints the chosen one in the primary
     * color.
     */
    private void resetTabColors() {
        View view = getTabView(0);
        if (view != null) {
            ((TextView) view).setTextColor(ContextCompat.getColor(activity, R.color.colorDarkGray2));
        }
        view = getTabView(1);
        if (view != null) {
            ((TextView) view).setTextColor(ContextCompat.getColor(activity, R.color.colorDarkGray2));
        }
        view = getTabView(2);
        if (view != null) {
            ((TextView) view).setTextColor(ContextCompat.getColor(activity, R.color.colorDarkGray2));
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_order, container, false);
        // getActivity is tried first; if it returns null, the activity recorded by
        // BaseFragment.onCreateView is used.
        activity = getActivity();
        if (activity == null) {
            activity = (FragmentActivity) MyApplication.getInstance().getCurrentActivity();
        }
        // Must run before tabLayout and viewPager are used below.
        ButterKnife.bind(this, view);

        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        Title myOrderTitle = view.findViewById(R.id.title);
        myOrderTitle.hideBackView();
        myOrderTitle.adjustTopMargin();
        // Three pages to match the three tabs added next. Only the first title starts in the
        // primary color, because page 0 is shown first.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 3);
        tabLayout.addTab(tabLayout.newTab().setCustomView(pagerAdapter.createTabTitle(R.string.order_status_all, R.color.colorPrimary)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(pagerAdapter.createTabTitle(R.string.order_status_not_pay, R.color.colorDarkGray2)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(pagerAdapter.createTabTitle(R.string.order_status_not_travel, R.color.colorDarkGray2)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        myOrderTitle.bindBackFinish();

        // Runs after the tabs exist, so tab selection and recolouring can find them.
        setupViewPager();
        return view;
    }

    @Override
    protected void onHandleMessage(int msgType, Object obj) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 10, 14 and 15 send the user back to the All page and refresh every created
        // list. Any other code leaves the pages as they are.
        if (resultCode == 10 || resultCode == 14 || resultCode == 15) {
            viewPager.setCurrentItem(0);
            reload();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Main calls this when it selects this tab: reloads every list whose page has been created.
     */
    public void reload() {
        if (allFragment != null) {
            allFragment.refreshByOrderType(getOrderType(0));
        }
        if (notPayFragment != null) {
            notPayFragment.refreshByOrderType(getOrderType(1));
        }
        if (notTravelFragment != null) {
            notTravelFragment.refreshByOrderType(getOrderType(2));
        }
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed at construction; only 3 is passed, which matches getItem's cases.
         */
        int pageCount;

        TabPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored from saved state skip getItem, so the fields are taken from here too.
            Object item = super.instantiateItem(container, position);
            // The cast holds because getItem creates only TicketOrderFragment pages.
            switch (position) {
                case 0: allFragment = (TicketOrderFragment) item; break;
                case 1: notPayFragment = (TicketOrderFragment) item; break;
                case 2: notTravelFragment = (TicketOrderFragment) item; break;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Each page gets a new fragment with its order type stored under "orderType" in its
            // arguments, and the matching field is pointed at it. Positions outside 0 to 2 return
            // null; with a count of 3, the pager asks only for 0 to 2.
            switch (position) {
                case 0:
                    allFragment = new TicketOrderFragment();
                    bundle.putString("orderType", getOrderType(0));
                    allFragment.setArguments(bundle);
                    return allFragment;
                case 1:
                    notPayFragment = new TicketOrderFragment();
                    bundle.putString("orderType", getOrderType(1));
                    notPayFragment.setArguments(bundle);
                    return notPayFragment;
                case 2:
                    notTravelFragment = new TicketOrderFragment();
                    bundle.putString("orderType", getOrderType(2));
                    notTravelFragment.setArguments(bundle);
                    return notTravelFragment;
                default:
                    return null;
            }
        }

        /**
         * Reads the outer activity field, so that field must be set first. The title is centred
         * and sized at 15 dp.
         */
        public TextView createTabTitle(int strResId, int colorResId) {
            TextView textView = new TextView(activity);
            textView.setGravity(Gravity.CENTER);
            textView.setText(strResId);
            textView.setTextColor(getResources().getColor(colorResId));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            return textView;
        }
    }

    public void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        // 将TabLayout与Viewpager绑定在一起
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        /* 添加Tab切换事件 */
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                resetTabColors();
                // Refreshes the page for the chosen position with its order type; for example,
                // position 1 refreshes notPayFragment with NOT_PAY's type.
                if (tab.getPosition() == 0) {
                    allFragment.refreshByOrderType(getOrderType(tab.getPosition()));
                } else if (tab.getPosition() == 1) {
                    notPayFragment.refreshByOrderType(getOrderType(tab.getPosition()));
                } else if (tab.getPosition() == 2) {
                    notTravelFragment.refreshByOrderType(getOrderType(tab.getPosition()));
                }
                // Recolours after resetTabColors, so only the selected title ends up in the
                // primary color.
                View view = getTabView(tab.getPosition());
                if (view != null) {
                    ((TextView) view).setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                }
            }
        });
    }

}
