/*
 * Onboarding screen that pages through two full-screen guide images. The continue button appears
 * only on the last page; tapping it opens Main and finishes this screen. The image list, the
 * adapter and the page-change callback all share imageViews, which initPages fills before
 * attaching the adapter.
 */
package com.zh.carbyticket.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zh.carbyticket.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class Navigation extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.pointLayout)
    LinearLayout pointLayout;

    @BindView(R.id.clickNext)
    TextView clickNext;

    private final List<ImageView> imageViews = new ArrayList<>();

    /**
     * Each page is one of the prebuilt ImageViews. instantiateItem returns the view itself as the
     * page key, so isViewFromObject only needs to compare identity.
     */
    private final PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }
    };

    /**
     * Both images share one MATCH_PARENT layout params object and are stretched with FIT_XY to
     * fill the page.
     */
    private void initPages() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView view1 = new ImageView(this);
        view1.setImageResource(R.drawable.guide_1);
        view1.setScaleType(ImageView.ScaleType.FIT_XY);
        view1.setLayoutParams(lp);
        imageViews.add(view1);

        ImageView view2 = new ImageView(this);
        view2.setImageResource(R.drawable.guide_2);
        view2.setScaleType(ImageView.ScaleType.FIT_XY);
        view2.setLayoutParams(lp);
        imageViews.add(view2);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_onboard);
        // Binding must come before initPages, which uses the bound pager.
        ButterKnife.bind(this);
        initPages();

        Window window = getWindow();
        // Lets the guide images draw under the status bar on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // The activity handles this click in onClick.
        clickNext.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // the button to continue only shows on the last page
        if (position == imageViews.size() - 1) {
            clickNext.setVisibility(View.VISIBLE);
        } else {
            clickNext.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.clickNext) {
            startActivity(new Intent(this, Main.class));
            finish();
        }
    }
}
