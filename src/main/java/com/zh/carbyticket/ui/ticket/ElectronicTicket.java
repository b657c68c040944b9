/*
 * Shows a ticket on a ViewPager with previous and next buttons, and keeps the screen at full
 * brightness while it is open. Page moves go through currentPage, the index handed to the pager,
 * and are held to the range 0 to pageCount-1. The brightness override is set in initViews and
 * removed in onDestroy.
 */
package com.zh.carbyticket.ui.ticket;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.BaseActivity;

public class ElectronicTicket extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.nextbutton)
    TextView nextView;
    @BindView(R.id.previousbutton)
    TextView previousView;
    @BindView(R.id.waringtext)
    TextView waringView;
    @BindView(R.id.warning_layout)
    LinearLayout waringLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPagerView;
    @BindView(R.id.button_layout)
    LinearLayout buttonLayout;

    private int currentPage = 0;
    private int pageCount;
    private String orderId;

    /**
     * Moves forward only while a later page exists. With pageCount 3, nothing happens at
     * currentPage 2, and from 1 it moves to 2.
     */
    private void showNextPage() {
        if (this.currentPage < this.pageCount - 1) {
            this.viewPagerView.setCurrentItem(++this.currentPage);
        }
    }

    /**
     * Stops at the first page, so from 0 nothing happens.
     */
    private void showPreviousPage() {
        if (this.currentPage > 0) {
            this.viewPagerView.setCurrentItem(--this.currentPage);
        }
    }

    private void initViews() {
        setScreenBrightness(1.0F);       // 最大亮度显示
        previousView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    /**
     * Changes brightness for this window only: 1.0 is full brightness, and -1 hands control back
     * to the system brightness setting.
     */
    private void setScreenBrightness(float value) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = value;
        window.setAttributes(params);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_electronic_ticket);
        ButterKnife.bind(this);
        this.applyStatusBarColor(R.color.status_bar_bg_color);

        // orderId is kept only when the caller supplied it; otherwise it stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("orderId")) {
            this.orderId = extras.getString("orderId");
        }
        this.initViews();
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click before the paging buttons are checked.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.previousbutton:
                showPreviousPage();
                break;
            case R.id.nextbutton:
                showNextPage();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setScreenBrightness(-1.0F);
    }
}
