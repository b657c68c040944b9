/*
 * Shows the e-tickets of one paid order as swipeable pages, one fragment per passenger, with
 * previous and next buttons. start puts the order number into the Intent. initContent builds an
 * empty adapter, reads that number, wires up the pager and buttons, and then queries the ticket
 * detail using the current user's openId. When a successful result arrives, showTicket refills the
 * shared passengers list and rebuilds every page, and updateButtons keeps the button row and its
 * enabled states matched to the selected page. The window is forced to full brightness while the
 * screen is open and returned to system control in onDestroy.
 */
package com.zh.carbyticket.ui.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.ETicket;
import com.zh.carbyticket.data.bean.ETicketModel;
import com.zh.carbyticket.data.bean.ETicketPassenger;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.widget.Title;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ETicketActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    Title titleBar;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.v_notice)
    LinearLayout vNotice;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.tv_previous)
    TextView tvPrevious;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.v_actions)
    LinearLayout vActions;

    private TicketPagerAdapter pagerAdapter;
    private ETicket ticket;
    /**
     * This is the one list that updateButtons, goToPage and the adapter rebuild all read. It is
     * created in initAdapter, so initAdapter must run before initViews.
     */
    private List<ETicketPassenger> passengers;

    private String orderNo;

    /**
     * Rejects indexes below zero or above passengers.size(). Otherwise it animates to the target
     * page and refreshes the buttons directly; onPageSelected refreshes them again when the page
     * changes.
     */
    private void goToPage(int index) {
        if (index < 0 || index > passengers.size()) {
            return;
        }

        vpContent.setCurrentItem(index, true);
        updateButtons(index);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The order of these steps matters. Views must be bound before titleBar is used,
        // passengers and the adapter must exist before initViews, and orderNo must be read before
        // queryDetail sends it.
        setContentView(R.layout.activity_view_eticket);
        ButterKnife.bind(this);
        applyStatusBarColor(R.color.colorTitleBarBg);
        titleBar.setTitleWithBackListener("交通部电子客票", this::onBackClicked);
        initAdapter();
        readOrderNo(getIntent());
        initViews();
        queryDetail();
    }

    private void initAdapter() {
        passengers = new ArrayList<>();
        // Behavior 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so only the
        // visible ticket page reaches the resumed state.
        pagerAdapter = new TicketPagerAdapter(getSupportFragmentManager(), 1);
    }

    /**
     * If the extra is absent, orderNo stays null and the query is sent with a null payOrderId.
     */
    private void readOrderNo(Intent intent) {
        final Bundle extra = intent.getExtras();
        if (extra != null && extra.containsKey("arg.order_no")) {
            orderNo = extra.getString("arg.order_no");
        }
    }

    private void initViews() {
        // 1F is maximum window brightness, and it overrides the system setting for this window
        // only.
        setScreenBrightness(1F);
        tvNext.setOnClickListener(this);
        tvPrevious.setOnClickListener(this);

        vpContent.setAdapter(pagerAdapter);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                updateButtons(i);
            }
        });
        // The list is still empty at this point, so the pager starts with zero pages until the
        // query returns.
        pagerAdapter.setTickets(null, passengers);

        // With no passengers, this hides the whole previous/next row.
        updateButtons(0);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onQueryResult(ETicketModel data) {
        // A failed result is dropped, which leaves the pager with no pages.
        if (data.isSucceed()) {
            showTicket(data);
        }
    }

    private void queryDetail() {
        final Map<String, String> param = new HashMap<>();
        param.put("openId", MyApplication.getInstance().getUserInfo().getOpenId());
        param.put("payOrderId", orderNo);
        NetWorks.queryETicketDetail(true, param, model -> onQueryResult(model));
    }

    private void setScreenBrightness(float brightness) {
        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness;
        window.setAttributes(params);
    }

    public static void start(Context context, String orderNo) {
        final Intent starter = new Intent(context, ETicketActivity.class);
        starter.putExtra("arg.order_no", orderNo);
        context.startActivity(starter);
    }

    /**
     * Example with three passengers: index 0 disables previous, index 2 disables next, and index 1
     * enables both. With zero or one passenger the row is hidden whatever the index is.
     */
    private void updateButtons(int selectedIndex) {
        if (passengers.isEmpty() || passengers.size() == 1) {
            vActions.setVisibility(View.GONE);
        } else {
            vActions.setVisibility(View.VISIBLE);
        }

        if (selectedIndex == 0) {
            tvPrevious.setEnabled(false);
        } else {
            tvPrevious.setEnabled(true);
        }

        if (selectedIndex == passengers.size() - 1) {
            tvNext.setEnabled(false);
        } else {
            tvNext.setEnabled(true);
        }
    }

    private void showTicket(ETicketModel model) {
        // Refills the existing list instance instead of replacing it, because updateButtons and
        // goToPage read this field. A null passenger list leaves it empty.
        passengers.clear();
        if (model.getPassengerDetails() != null) {
            passengers.addAll(model.getPassengerDetails());
        }
        ticket = model;
        // Every page receives the same ticket paired with its own passenger.
        pagerAdapter.setTickets(model, passengers);
        // Uses the pager's current position, because rebuilding the pages does not itself trigger
        // onPageSelected.
        updateButtons(vpContent.getCurrentItem());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int pos;
        switch (view.getId()) {
            case R.id.tv_previous:
                // The target is relative to the current page, and goToPage filters out-of-range
                // targets.
                pos = vpContent.getCurrentItem() - 1;
                break;
            case R.id.tv_next:
                pos = vpContent.getCurrentItem() + 1;
                break;
            default:
                return;
        }

        goToPage(pos);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hand brightness control back to the system
        setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    /**
     * Owns the page fragments. setTickets replaces all of them at once, and notifyDataSetChanged
     * makes the pager re-read getCount.
     */
    class TicketPagerAdapter extends FragmentPagerAdapter {

        private List<ETicketFragment> fragments;

        public TicketPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
            fragments = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        public void setTickets(ETicket ticket, List<ETicketPassenger> passengers) {
            fragments.clear();
            for (ETicketPassenger item : passengers) {
                fragments.add(ETicketFragment.newInstance(ticket, item));
            }
            notifyDataSetChanged();
        }
    }
}
