/*
 * Hands the vertical fling velocity to LoopView.startFling and returns true, so onTouchEvent
 * treats the release as handled and skips its tap or drag snap.
 */
package com.zh.carbyticket.ui.widget.loopview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final LoopView loopView;

    GestureListener(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float x, float y) {
        loopView.startFling(y);
        return true;
    }
}
