/*
 * A ScrollView that stretches a header TextView when the user drags down at the top, and animates
 * it back on release. Touches are handled in dispatchTouchEvent before normal scrolling. Down
 * records the header geometry, and move resizes the header through PullOffsetCalculator. Up or
 * cancel may call RefreshListener.onRefresh and starts the Scroller, which computeScroll then
 * steps each frame. setImageView must supply the header before any touch or draw, because both
 * paths use it without a null check.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import app.util.DensityUtils;

/**
 * 下拉时拉伸头部View并回弹的ScrollView，可以用于实现下拉刷新的效果
 */
public class HeadScrollView extends ScrollView {
    private Scroller scroller;
    TextView headView;                        //头部View
    float touchX;
    float touchY;
    float downY;
    float downX;
    int headHeight;
    int headLeft;
    int headBottom;
    int viewWidth;
    int viewHeight;
    boolean refreshing;

    PullOffsetCalculator offsetCalculator;    //回弹计算器

    private RefreshListener refreshListener;    //刷新监听器

    /**
     * Header height in pixels after the return animation: 30 dp converted by DensityUtils.dp2px.
     */
    int minHeadHeight = 0;        //加载图片最小高度

    public HeadScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
        minHeadHeight = DensityUtils.dp2px(context, 30.0F);
    }

    public HeadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        minHeadHeight = DensityUtils.dp2px(context, 30.0F);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // True while the return animation runs. The header's bottom is laid out at the scroller's
        // Y, and invalidate schedules the next frame.
        if (scroller.computeScrollOffset()) {
            int left = scroller.getCurrX();
            int bottom = scroller.getCurrY();
            headView.layout(left, 0, headView.getWidth() + left, bottom);
            invalidate();
            // The layout height is fixed at minHeadHeight, and an equal negative top padding hides
            // it.
            ViewGroup.LayoutParams params = headView.getLayoutParams();
            params.height = minHeadHeight;
            headView.setPadding(0, -minHeadHeight, 0, 0);
            headView.setLayoutParams(params);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // While the animation runs, touches reach the ScrollView unchanged and no header state is
        // recorded.
        if (!scroller.isFinished()) {
            return super.dispatchTouchEvent(ev);
        }
        touchX = ev.getX();
        touchY = ev.getY();
        int head = headView.getTop();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                headLeft = headView.getLeft();
                headBottom = headView.getBottom();
                viewWidth = getWidth();
                viewHeight = getHeight();
                headHeight = headView.getHeight();
                downX = touchX;
                downY = touchY;
                offsetCalculator = new PullOffsetCalculator(headView.getLeft(),
                        headView.getBottom(), headView.getLeft(), headView.getBottom() + 200);
                break;
            case MotionEvent.ACTION_MOVE:
                int scrollY = getScrollY();
                // 当head 在视图上可见且滚动条处于顶部时才滚动图片
                if (headView.isShown() && head <= 0 && scrollY == 0) {
                    //放大图片
                    if (offsetCalculator != null) {
                        // The drag is damped to offset = headBottom + dy / 2.5. With a bottom of
                        // 100 and a 150 px drag, the height becomes 160. Upward drags fall below
                        // headBottom and are rejected.
                        int offset = offsetCalculator.computeOffset(touchY - downY);
                        if (offset >= headBottom && offset <= headView.getBottom() + 200) {
                            ViewGroup.LayoutParams params = headView.getLayoutParams();
                            params.height = offset;
                            headView.setLayoutParams(params);
                        }
                    }
                    refreshing = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                refreshing = true;
                // 如果head底部位置大于250时，执行刷新
                if (action == MotionEvent.ACTION_UP && refreshListener != null && headView.getBottom() > 250) {
                    // This is called only on ACTION_UP with the bottom past 250 px, and before the
                    // animation starts.
                    refreshListener.onRefresh();
                }
                // 拉回图片缩小动画
                scroller.startScroll(headView.getLeft(), headView.getBottom(), 0 - headView.getLeft(),
                        headHeight - headView.getBottom(), 500);
                // The Scroller runs from the current left and bottom back to x 0 and the height
                // recorded at touch-down, over 500 ms.
                invalidate();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setImageView(TextView head) {
        headView = head;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }


    public class PullOffsetCalculator {
        private int startX;
        private int startY;

        public PullOffsetCalculator(int startX, int startY, int endX, int endY) {
            this.startX = startX;
            this.startY = startY;
        }

        public int computeOffset(float movedY) {
            // Adds the drag divided by 2.5 and truncates toward zero. For example, startY 300 with
            // movedY 100 gives 340.
            return (int) (startY + movedY / 2.5f);
        }
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
