/*
 * Runs the home-page header image carousel: a ViewPager over caller-supplied ImageViews, a row of
 * indicator dots, and optional timed auto-advance. setData copies the views and pictures, sizes
 * the dots and calls initPager, which builds the dots, attaches the adapter and selects the start
 * page. In cycle mode the views list is padded so index 0 repeats the last real picture and the
 * final index repeats the first. onPageSelected maps a padding page to its real twin, and
 * onPageScrollStateChanged jumps there without animation once scrolling stops. Auto-advance goes
 * through scrollRunnable and the handler, which keep re-posting each other every interval while
 * wheel mode is on.
 */
package com.zh.carbyticket.ui.widget.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.DensityUtils;

import com.caltevan.xzp.ticket.R;
import com.zh.carbyticket.data.entity.IndexResult;
import com.zh.carbyticket.ui.widget.headmain.BaseViewPager;
import com.zh.carbyticket.ui.widget.headmain.PictureClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页中头部轮播图View
 */
public class MainHeadImageView extends RelativeLayout implements ViewPager.OnPageChangeListener {

	private LinearLayout indicatorLayout;
	private BaseViewPager viewPager;
	/**
	 * One dot per real picture: views.size() - 2 in cycle mode, none otherwise.
	 */
	private ImageView[] indicators;
	private Context context;
	private PictureClickListener clickListener;
	private PageAdapter adapter;

	private int MSG_SCROLL = 100;
	/**
	 * Pager index of the shown page, including the padding offset in cycle mode, so the first real
	 * picture is 1.
	 */
	private int currentPosition = 0;
	/**
	 * Milliseconds between auto-advances, set through setTime.
	 */
	private int interval = 3 * 1000;
	private int MSG_RESET = 101;
	private int indicatorSize = 5;

	private List<ImageView> imageViews = new ArrayList<ImageView>();

	// 状态
	private boolean dragging = false;
	private boolean wheelEnabled = false;
	/**
	 * Must be set before setData, because setData reads it to size the dots and initPager reads it
	 * to offset the start page.
	 */
	private boolean cycle = false;

	/**
	 * Updated by every auto-advance and by every drag that settles, so a manual swipe delays the
	 * next auto-advance.
	 */
	private long lastScrollTime = 0;

	private List<IndexResult.IndexPicture> pictures = new ArrayList<IndexResult.IndexPicture>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == MSG_SCROLL) {
				if (imageViews.size() == 0) {
					return;
				}
				// While the user drags, no page change is made, but the next tick is still
				// scheduled below.
				if (!dragging) {
					int len = imageViews.size() + 1;
					// With 5 views (3 pictures plus 2 padding), showing 3 gives next 4;
					// onPageSelected then maps 4 back to 1.
					int next = (currentPosition + 1) % imageViews.size();
					viewPager.setCurrentItem(next, true);
					if (next == len) {
						viewPager.setCurrentItem(1, false);
					}
				}
				lastScrollTime = System.currentTimeMillis();
				// The pending runnable is removed before re-posting, so only one tick is queued at
				// a time.
				handler.removeCallbacks(scrollRunnable);
				handler.postDelayed(scrollRunnable, interval);
			} else if (message.what == MSG_RESET) {
				if (imageViews.size() == 0) {
					return;
				}
				// Waits a fresh full interval without moving the page.
				handler.removeCallbacks(scrollRunnable);
				handler.postDelayed(scrollRunnable, interval);
			}
		}
	};

	final Runnable scrollRunnable = new Runnable() {
		public void run() {
			// The context is cast to Activity, so wheel mode needs an Activity context; a
			// finishing Activity or disabled wheel ends the cycle with nothing re-posted.
			if ((context == null || ((Activity) context).isFinishing()) || !wheelEnabled) {
				return;
			}
			long l = System.currentTimeMillis() - lastScrollTime;
			// With interval 3000, a last scroll 1000 ms ago (1000 < 2500) sends MSG_RESET; after
			// 2600 ms it sends MSG_SCROLL.
			if (l > interval - 500) {
				handler.sendEmptyMessage(MSG_SCROLL);
				return;
			}
			handler.sendEmptyMessage(MSG_RESET);
		}

	};

	public MainHeadImageView(Context context) {
		super(context);
		init(context);
	}

	public MainHeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MainHeadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// 初始化
	private void init(Context context) {
		this.context = context;
		// Dot diameter of 7dp in pixels; initPager also uses it for the margins between dots.
		indicatorSize = DensityUtils.dp2px(context, 7);
		LayoutInflater.from(context).inflate(R.layout.view_head_imageview, this, true);
		indicatorLayout = findViewById(R.id.indicator);
		viewPager = findViewById(R.id.imageview);
		setIndicatorCenter();

		if (pictures.size() > 0) {
			setData(imageViews, pictures, clickListener);
		}

	}

	private void initPager(List<ImageView> views, int position) {
		indicatorLayout.removeAllViews();
		ImageView indicator;
		LinearLayout.LayoutParams layoutParams;
		for (int i = 0; i < indicators.length; i++) {

			indicator = new ImageView(context);
			layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
			// Half the diameter on each side gives one full diameter of gap between neighbouring
			// dots.
			layoutParams.setMargins(indicatorSize / 2, 0, indicatorSize / 2, 0);
			indicator.setLayoutParams(layoutParams);
			indicators[i] = indicator;
			indicatorLayout.addView(indicator);
		}
		// The adapter is created once; later setData calls reuse it and only notify it.
		if (adapter == null) {
			adapter = new PageAdapter();
			viewPager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		setIndicator(0);
		// Sized from the view count, so all pages can stay attached: with 5 views, 3 per side.
		viewPager.setOffscreenPageLimit(imageViews.size() - 2);
		viewPager.setOnPageChangeListener(this);

		// Out-of-range start positions fall back to the first picture.
		if ((position < 0) || (position >= views.size())) {
			position = 0;
		}
		int index = position;
		if(cycle)
			index += 1;
		viewPager.setCurrentItem(index);

		if (indicators.length <= 1 ){
			indicatorLayout.setVisibility(GONE);
		}else{
			indicatorLayout.setVisibility(VISIBLE);
		}
	}

	// 更新指示器
	private void setIndicator(int index) {
		// Resets every dot to the normal drawable, then marks only the dot at index as selected.
		for (int j = 0;; j++) {
			if (j >= indicators.length) {
				break;
			}
			indicators[j].setBackgroundResource(R.drawable.back_main_bottom_normal);
		}
		if (indicators.length > index) {
			indicators[index].setBackgroundResource(R.drawable.back_main_bottom_selected);
		}
	}

	/**
	 * Pages are the caller's own ImageView instances, which are added to and removed from the
	 * pager rather than being created here.
	 */
	private class PageAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page counts as changed, so notifyDataSetChanged rebuilds them all from the new
			// imageViews list.
			return PagerAdapter.POSITION_NONE;
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageViews.get(position);
			if (clickListener != null) {
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Each view's tag is its picture (none on the placeholder), so the padding
						// views of the cycle layout give the picture they repeat.
						clickListener.onPictureClick((IndexResult.IndexPicture) view.getTag(), currentPosition, view);
					}
				});
			}
			container.addView(imageView);
			return imageView;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 1 is dragging and state 0 is idle; settling (2) only clears the dragging flag.
		if (state == 1) {
			dragging = true;
			return;
		}
		if (state == 0) {
			lastScrollTime = System.currentTimeMillis();
			// Once scrolling stops, this jumps without animation to the page onPageSelected chose,
			// moving off a padding page.
			viewPager.setCurrentItem(currentPosition, false);
		}
		dragging = false;
	}

	@Override
	public void onPageSelected(int position) {
		// With 5 views in cycle mode, position 0 becomes 3 (dot 2) and position 4 becomes 1 (dot
		// 0); other positions keep their value, and the dot is position - 1.
		int index = imageViews.size() - 1;
		currentPosition = position;
		if (cycle) {
			if (position == 0)
				currentPosition = index - 1; // 首页显示的实际是最后一页
			else if (position == index)
				currentPosition = 1; // 1页是循环的的前一页
			position = currentPosition - 1;
		}
		setIndicator(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	public void setCurrentPosition(int position)	  {
		currentPosition = position;
	}

	public void setCycle(boolean enabled) {
		cycle = enabled;
	}

	public void setData(List<ImageView> views, List<IndexResult.IndexPicture> pictures, PictureClickListener listener) {
		setData(views, pictures, listener, 0);
	}

	// 添加数据
	public void setData(List<ImageView> views, List<IndexResult.IndexPicture> pictures, PictureClickListener listener, int position) {
		// Copies both lists, so later changes to the caller's lists do not reach the pager until
		// setData is called again.
		this.clickListener = listener;
		this.pictures.clear();
		if (pictures != null) this.pictures.addAll(pictures);
		imageViews.clear();
		for (ImageView s : views){
			imageViews.add(s);
		}
		int size = views.size();
		indicators = new ImageView[size];
		// For 5 views in cycle mode this gives 3 dots; for 2 or fewer it gives 0.
		if (cycle) {
			size = Math.max(0, views.size() - 2);
			indicators = new ImageView[size];
		} else {
			indicators = new ImageView[0];
		}
		// indicatorLayout is null only before init has run.
		if (indicatorLayout != null) {
			initPager(views, position);
		}
	}

	/**
	 * 可以限制指示器圆点位置
	 * <p>
	 * 在这里设置更灵活
	 */
	public void setIndicatorCenter() {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(layoutParams);
	}

	public void setTime(int millis) {
		interval = millis;
	}

	/**
	 * Turning the wheel on also forces cycle mode, so it should be called before setData. Turning
	 * it off only stops at the next tick.
	 */
	public void setWheel(boolean enabled) {
		wheelEnabled = enabled;
		if (enabled) {
			cycle = enabled;
			handler.postDelayed(scrollRunnable, interval);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer on reattach, because detaching clears it.
		if (wheelEnabled) {
			handler.removeCallbacks(scrollRunnable);
			handler.postDelayed(scrollRunnable, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops every pending tick and message, so no scrolling happens while detached.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
}
