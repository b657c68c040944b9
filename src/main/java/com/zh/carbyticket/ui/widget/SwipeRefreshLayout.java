package com.zh.carbyticket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh container: pulling its list down past the threshold and letting go starts a
 * refresh (onRefresh); stopRefresh / stopRefreshing end it. Each step is also told to the
 * RefreshCallback so screens can update their hint text.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
    private RefreshCallback callback;
    private final int touchSlop;
    private float downY;
    private boolean pulling;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(RefreshCallback callback) {
        this.callback = callback;
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (SwipeRefreshLayout.this.callback != null) {
                    SwipeRefreshLayout.this.callback.onRefresh();
                    SwipeRefreshLayout.this.callback.onRefreshStart();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (callback == null || !isEnabled()) return handled;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !isRefreshing() && ev.getY() - downY > touchSlop && !canChildScrollUp()) {
                    pulling = true;
                    callback.onPullStart();
                    callback.onRefreshReset();
                    callback.onPullDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    callback.onPullRelease();
                    callback.onRefreshRelease();
                    if (!isRefreshing()) {
                        callback.onPullCancel();
                    }
                }
                break;
        }
        return handled;
    }

    /** Ends a running refresh. */
    public void stopRefresh() {
        setRefreshing(false);
        if (callback != null) {
            callback.onRefreshFinish();
            callback.onRefreshStop();
        }
    }

    public void stopRefreshing() {
        stopRefresh();
    }

    /**
     * Steps of a pull. Screens name them differently, so each step has its names and a screen
     * overrides the ones it uses.
     */
    public interface RefreshCallback {
        /** A pull-down on the list has begun. */
        default void onPullStart() {
        }

        default void onRefreshReset() {
        }

        default void onPullDown() {
        }

        /** The finger left the screen after a pull. */
        default void onPullRelease() {
        }

        default void onRefreshRelease() {
        }

        /** The pull was let go short of the threshold; no refresh starts. */
        default void onPullCancel() {
        }

        /** The pull went past the threshold: reload. */
        default void onRefresh() {
        }

        default void onRefreshStart() {
        }

        /** stopRefresh ended the refresh. */
        default void onRefreshFinish() {
        }

        default void onRefreshStop() {
        }
    }
}
