/*
 * ListView with pull-down and pull-up gestures: dragging past the top grows a header, dragging
 * past the bottom grows the footer's bottom margin, and releasing either one past its threshold
 * enters a refreshing or loading state and calls back the RefreshListener. onTouchEvent turns
 * finger movement into height changes, its release branch decides the state, and resetHeaderHeight
 * or resetFooterHeight starts a 300 ms Scroller animation that computeScroll applies frame by
 * frame to the view scrollTarget names. The client ends each state with stopRefresh or
 * stopLoadMore. The list stays registered as its own scroll listener and forwards events to a
 * separately stored client listener.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.caltevan.xzp.ticket.R;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * -1 means there is no baseline yet; onTouchEvent then takes the current raw Y, so the first
     * move yields zero delta.
     */
    private float lastY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private RefreshListener refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing = false;
    private RefreshListViewHeader headerView;
    private RefreshListViewFooter footerView;
    private boolean loading;
    private boolean footerAdded = false;
    private int totalItemCount;
    /**
     * Natural height of the header content, measured once after the first layout; a pull must go
     * beyond it to trigger a refresh.
     */
    private int headerHeight;
    /**
     * HEADER or FOOTER: tells computeScroll which view the running animation resizes.
     */
    private int scrollTarget;
    private LinearLayout headerContent;
    /**
     * Header height most recently requested by a drag or an animation frame; it can go negative
     * during a drag because the header clamps it only when applying it.
     */
    private int moveY = 0;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registered through super so the list receives scroll events itself; the overridden
        // setOnScrollListener only stores the client's listener.
        super.setOnScrollListener(this);

        headerView = new RefreshListViewHeader(context);
        headerContent = headerView.findViewById(R.id.xlistview_header_content);
        addHeaderView(headerView);

        footerView = new RefreshListViewFooter(context);

        // The header content has no height until it is laid out, so the height is captured on the
        // first global layout and the listener then removes itself so this runs once.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        headerHeight = headerContent.getHeight();
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    private void notifyScrollListener() {
        // Only listeners that implement HeaderScrollListener hear about header movement; plain
        // OnScrollListeners are skipped.
        if (scrollListener instanceof HeaderScrollListener) {
            ((HeaderScrollListener) scrollListener).onHeaderScroll(this);
        }
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();

        // Animates the margin back to zero over 300 ms; with no margin there is nothing to
        // animate.
        if (bottomMargin > 0) {
            scrollTarget = RefreshListView.FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    300);
            invalidate();
        }
    }

    private void resetHeaderHeight() {
        int height = headerView.getVisibleHeight();

        // Nothing is shown and the header has not been measured, so no animation is started.
        if (height == 0 && headerHeight == 0) {
            return;
        }

        // While refreshing, a header at or below its natural height stays as it is.
        if (refreshing && height <= headerHeight) {
            return;
        }

        // The target is zero when idle and the natural height while refreshing. Example:
        // refreshing with 180 px shown and headerHeight 120, the scroll runs from 180 by -60 to
        // end at 120.
        int finalHeight = 0;

        if (refreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }

        scrollTarget = RefreshListView.HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, 300);
        invalidate();
    }

    /**
     * Sets loading so that release and click paths cannot start it again, shows the loading footer
     * and calls the listener's onRefresh.
     */
    private void startLoadMore() {
        loading = true;

        footerView.setState(RefreshListViewFooter.STATE_LOADING);

        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void updateFooterHeight(float delta) {
        // The delta has already been divided by OFFSET_RADIO and is added to the current margin;
        // beyond 50 px the footer switches to its ready state.
        int height = (int) delta + footerView.getBottomMargin();

        if (pullLoadEnabled && !loading) {
            if (height > 50) {
                footerView.setState(RefreshListViewFooter.STATE_READY);
            } else {
                footerView.setState(RefreshListViewFooter.STATE_NORMAL);
            }
        }

        footerView.setBottomMargin(height);
    }

    /**
     * Grows or shrinks the header by the damped delta and picks ready or normal against
     * headerHeight; the state is left alone while refreshing or when pull refresh is disabled.
     */
    private void updateHeaderHeight(float delta) {

        moveY = (int) delta + headerView.getVisibleHeight();

        headerView.setVisibleHeight(moveY);

        if (pullRefreshEnabled && !refreshing) {
            // getVisibleHeight reports the laid-out height, so this compares the height from the
            // last layout pass, not the one just requested.
            if (headerView.getVisibleHeight() > headerHeight) {
                headerView.setState(RefreshListViewHeader.STATE_READY);
            } else {
                headerView.setState(RefreshListViewHeader.STATE_NORMAL);
            }
        }

        // Keeps the list pinned at its first row while the header changes height.
        setSelection(0);
    }

    @Override
    public void computeScroll() {
        // Runs on each frame while the animation is active, and also while moveY is negative, so
        // the header is set back to the scroller's current Y.
        if (scroller.computeScrollOffset() || moveY < 0) {
            if (scrollTarget == RefreshListView.HEADER){
                moveY = scroller.getCurrY();
                headerView.setVisibleHeight(moveY);
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }

            // postInvalidate requests another frame, which calls computeScroll again until the
            // condition fails.
            postInvalidate();
            notifyScrollListener();
        }

        super.computeScroll();
    }

    public int getMoveY(){
        return moveY;
    }

    /**
     * Only resets the footer state; the footer margin is not animated here.
     */
    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerView.setState(RefreshListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * With refreshing cleared, resetHeaderHeight animates the header back to zero height.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The total counts the header and, once it is added, the footer, so totalItemCount - 1 is
        // the last row the touch code compares against.
        this.totalItemCount = totalItemCount;

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A move without a preceding down takes its own position as the baseline.
        if (lastY == -1) {
            lastY = event.getRawY();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved down.
                final float deltaY = event.getRawY() - lastY;
                lastY = event.getRawY();

                // At the top, a downward move or an already open header drives the header, and
                // dividing by OFFSET_RADIO damps the movement: a 90 px move grows the header by 50
                // px.
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    notifyScrollListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // At the bottom, an upward move gives a negative delta, so it is negated to
                    // grow the margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;

            // Every action other than down or move, including up and cancel, ends the gesture and
            // decides what the release does.
            default:
                lastY = -1;

                if (getFirstVisiblePosition() == 0) {
                    // Releasing with moveY beyond headerHeight enters refreshing and calls
                    // onLoadMore on the listener; resetHeaderHeight then settles the header at
                    // headerHeight or at zero.
                    if (pullRefreshEnabled && moveY > headerHeight) {
                        refreshing = true;
                        headerView.setState(RefreshListViewHeader.STATE_REFRESHING);

                        if (refreshListener != null) {
                            refreshListener.onLoadMore();
                        }
                    }
                    resetHeaderHeight();
                }

                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // Loading starts only if it is enabled, the footer is pulled past 50 px and no
                    // load is running; the margin is animated back in every case.
                    if (pullLoadEnabled
                            && footerView.getBottomMargin() > 50 && !loading) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }

        // Always passed on to ListView so that normal scrolling and item clicks keep working.
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added on the first adapter only; footerAdded keeps later setAdapter calls
        // from adding it again.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored rather than installed; the list forwards onScroll and onScrollStateChanged to it.
        scrollListener = l;
    }

    /**
     * Disabling collapses the footer content and removes its click handler; enabling clears
     * loading, shows the footer and lets a tap start loading.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;

        if (!pullLoadEnabled) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            loading = false;
            footerView.show();
            footerView.setState(RefreshListViewFooter.STATE_NORMAL);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;

        if (!pullRefreshEnabled) {
            // Only hides the header content; the header itself stays in the list.
            headerContent.setVisibility(INVISIBLE);
        } else {
            headerContent.setVisibility(VISIBLE);
        }
    }

    public void setXListViewListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void onRefresh();
        void onLoadMore();
    }

    /**
     * Extended listener whose onHeaderScroll fires on each header drag step and on each animation
     * frame.
     */
    public interface HeaderScrollListener extends OnScrollListener {
        void onHeaderScroll(View view);
    }

    /**
     * Divisor that damps finger movement into header or footer growth.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private static final int HEADER = 0;
    private static final int FOOTER = 1;

}
