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
	private ImageView[] indicators;
	private Context context;
	private PictureClickListener clickListener;
	private PageAdapter adapter;

	/**
	 * Message codes for the handler. MSG_SCROLL advances a page; MSG_RESET only schedules the next
	 * check.
	 */
	private int MSG_SCROLL = 100;
	private int currentPosition = 0;
	/**
	 * Auto-scroll period in milliseconds; setTime replaces it.
	 */
	private int interval = 3 * 1000;
	private int MSG_RESET = 101;
	/**
	 * init overwrites this with 7dp in pixels. Each dot also gets half of that as its left and
	 * right margin.
	 */
	private int indicatorSize = 5;

	private List<ImageView> imageViews = new ArrayList<ImageView>();

	// 状态
	private boolean dragging = false;
	private boolean wheelEnabled = false;
	/**
	 * In cycle mode imageViews carries one extra page at each end. Page 0 repeats the last real
	 * picture and the last page repeats the first, so n pictures need n + 2 views and get n dots.
	 */
	private boolean cycle = false;

	private long lastScrollTime = 0;

	private List<IndexResult.IndexPicture> pictures = new ArrayList<IndexResult.IndexPicture>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message paramAnonymousMessage) {
			if (paramAnonymousMessage.what == MSG_SCROLL) {
				if (imageViews.size() == 0) {
					return;
				}
				if (!dragging) {
					int len = imageViews.size() + 1;
					// Wraps to 0 after the last view. onPageSelected then maps padding pages onto
					// the real pictures they repeat.
					int next = (currentPosition + 1) % imageViews.size();
					viewPager.setCurrentItem(next, true);
					if (next == len) {
						viewPager.setCurrentItem(1, false);
					}
				}
				// Every tick re-arms the runnable, so the loop runs until scrollRunnable returns
				// early.
				lastScrollTime = System.currentTimeMillis();
				handler.removeCallbacks(scrollRunnable);
				handler.postDelayed(scrollRunnable, interval);
			} else if (paramAnonymousMessage.what == MSG_RESET) {
				if (imageViews.size() == 0) {
					return;
				}
				handler.removeCallbacks(scrollRunnable);
				handler.postDelayed(scrollRunnable, interval);
			}
		}
	};

	final Runnable scrollRunnable = new Runnable() {
		public void run() {
			// Returning here ends the loop, because nothing is posted again. The context must be
			// an Activity for this cast.
			if ((context == null || ((Activity) context).isFinishing()) || !wheelEnabled) {
				return;
			}
			long l = System.currentTimeMillis() - lastScrollTime;
			// Scrolls only if at least interval - 500 ms have passed since the last scroll or drag
			// end. With 3000 ms that is 2500 ms; otherwise MSG_RESET waits a full interval again.
			if (l > interval - 500) {
				handler.sendEmptyMessage(MSG_SCROLL);
				return;
			}
			handler.sendEmptyMessage(MSG_RESET);
		}

	};

	public MainHeadImageView(Context paramContext) {
		super(paramContext);
		init(paramContext);
	}

	public MainHeadImageView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init(paramContext);
	}

	public MainHeadImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		init(paramContext);
	}

	// 初始化
	private void init(Context paramContext) {
		context = paramContext;
		indicatorSize = DensityUtils.dp2px(context, 7);
		LayoutInflater.from(context).inflate(R.layout.view_head_imageview, this, true);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
		viewPager = (BaseViewPager) findViewById(R.id.imageview);
		setIndicatorCenter();

		if (pictures.size() > 0) {
			setData(imageViews, pictures, clickListener);
		}

	}

	private void initPager(List<ImageView> paramList, int paramInt) {
		indicatorLayout.removeAllViews();
		ImageView localObject;
		LinearLayout.LayoutParams localLayoutParams;
		for (int i = 0; i < indicators.length; i++) {

			localObject = new ImageView(context);
			localLayoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
			localLayoutParams.setMargins(indicatorSize / 2, 0, indicatorSize / 2, 0);
			localObject.setLayoutParams(localLayoutParams);
			indicators[i] = localObject;
			indicatorLayout.addView(localObject);
		}
		if (adapter == null) {
			adapter = new PageAdapter();
			viewPager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		setIndicator(0);
		viewPager.setOffscreenPageLimit(imageViews.size() - 2);
		viewPager.setOnPageChangeListener(this);

		// An out-of-range start position falls back to the first picture. In cycle mode the +1
		// skips the leading padding page.
		if ((paramInt < 0) || (paramInt >= paramList.size())) {
			paramInt = 0;
		}
		int index = paramInt;
		if(cycle)
			index += 1;
		viewPager.setCurrentItem(index);

		// A single dot is hidden, and so is an empty row (always the case outside cycle mode).
		if (indicators.length <= 1 ){
			indicatorLayout.setVisibility(GONE);
		}else{
			indicatorLayout.setVisibility(VISIBLE);
		}
	}

	// 更新指示器
	private void setIndicator(int paramInt) {
		for (int j = 0;; j++) {
			if (j >= indicators.length) {
				break;
			}
			indicators[j].setBackgroundResource(R.drawable.back_main_bottom_normal);
		}
		// An out-of-range index leaves every dot in the normal state.
		if (indicators.length > paramInt) {
			indicators[paramInt].setBackgroundResource(R.drawable.back_main_bottom_selected);
		}
	}

	private class PageAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
			paramViewGroup.removeView((View) paramObject);
		}

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new image list
			// from setData is shown.
			return PagerAdapter.POSITION_NONE;
		}

		public boolean isViewFromObject(View paramView, Object paramObject) {
			return paramView == paramObject;
		}

		public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
			ImageView imageView = imageViews.get(paramInt);
			if (clickListener != null) {
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View paramAnonymousView) {
						// Each view's tag is its picture (none on the placeholder), so the padding
						// views of the cycle layout give the picture they repeat.
						clickListener.onPictureClick((IndexResult.IndexPicture) paramAnonymousView.getTag(), currentPosition, paramAnonymousView);
					}
				});
			}
			paramViewGroup.addView(imageView);
			return imageView;
		}
	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {
		// 1 is SCROLL_STATE_DRAGGING. While dragging, the auto-scroll tick skips its page change.
		if (paramInt == 1) {
			dragging = true;
			return;
		}
		// 0 is SCROLL_STATE_IDLE. Jumping without animation to the remapped currentPosition swaps
		// a padding page for the same picture, so the jump is not visible. The drag end also
		// counts as the last scroll time.
		if (paramInt == 0) {
			lastScrollTime = System.currentTimeMillis();
			viewPager.setCurrentItem(currentPosition, false);
		}
		dragging = false;
	}

	@Override
	public void onPageSelected(int paramInt) {
		int index = imageViews.size() - 1;
		currentPosition = paramInt;
		// Example with 3 pictures (5 views): view 0 becomes 3 and view 4 becomes 1. The dot index
		// is currentPosition - 1, so 2 and 0.
		if (cycle) {
			if (paramInt == 0)
				currentPosition = index - 1; // 首页显示的实际是最后一页
			else if (paramInt == index)
				currentPosition = 1; // 1页是循环的的前一页
			paramInt = currentPosition - 1;
		}
		setIndicator(paramInt);
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {

	}

	public void setCurrentPosition(int paramInt)	  {
		currentPosition = paramInt;
	}

	/**
	 * Must be set before setData, because setData sizes the dots from it.
	 */
	public void setCycle(boolean paramBoolean) {
		cycle = paramBoolean;
	}

	public void setData(List<ImageView> paramList, List<IndexResult.IndexPicture> paramList2, PictureClickListener paramPictureClickListener) {
		setData(paramList, paramList2, paramPictureClickListener, 0);
	}

	// 添加数据
	public void setData(List<ImageView> paramList, List<IndexResult.IndexPicture> paramList2, PictureClickListener paramPictureClickListener, int paramInt) {
		this.clickListener = paramPictureClickListener;
		this.pictures.clear();
		if (paramList2 != null) this.pictures.addAll(paramList2);
		imageViews.clear();
		for (ImageView s : paramList){
			imageViews.add(s);
		}
		int size = paramList.size();
		indicators = new ImageView[size];
		// Outside cycle mode there are no dots at all.
		if (cycle) {
			size = Math.max(0, paramList.size() - 2);
			indicators = new ImageView[size];
		} else {
			indicators = new ImageView[0];
		}
		if (indicatorLayout != null) {
			initPager(paramList, paramInt);
		}
	}

	/**
	 * 可以限制指示器圆点位置
	 * <p>
	 * 在这里设置更灵活
	 */
	public void setIndicatorCenter() {
		LayoutParams localLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		localLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
		localLayoutParams.addRule(CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(localLayoutParams);
	}

	public void setTime(int paramInt) {
		interval = paramInt;
	}

	/**
	 * Enabling also turns on cycle mode and starts the loop. Call it before setData to get the
	 * padded layout and its dots.
	 */
	public void setWheel(boolean paramBoolean) {
		wheelEnabled = paramBoolean;
		if (paramBoolean) {
			cycle = paramBoolean;
			handler.postDelayed(scrollRunnable, interval);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (wheelEnabled) {
			handler.removeCallbacks(scrollRunnable);
			handler.postDelayed(scrollRunnable, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
}
