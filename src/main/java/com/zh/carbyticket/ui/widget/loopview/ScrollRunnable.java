package com.zh.carbyticket.ui.widget.loopview;

/**
 * Runs every 10 ms on the LoopView executor and moves totalScrollY by offset in steps of a tenth
 * of what is left (at least 1 px). When nothing is left it stops and asks the handler to notify
 * the listener; each step before that asks for a redraw.
 */
final class ScrollRunnable implements Runnable {
    final LoopView loopView;
    int remaining;

    ScrollRunnable(LoopView loopview, int offset) {
        loopView = loopview;
        remaining = offset;
    }

    @Override
    public final void run() {
        if (remaining == 0) {
            loopView.stopScroll();
            loopView.handler.sendEmptyMessage(3000);
            return;
        }
        int step = (int) (remaining * 0.1F);
        if (step == 0) {
            step = remaining < 0 ? -1 : 1;
        }
        loopView.totalScrollY = loopView.totalScrollY + step;
        remaining = remaining - step;
        if (!loopView.isLoop) {
            // Pinned at either end like FlingRunnable; the snap then ends there.
            float itemHeight = loopView.lineSpacingMultiplier * loopView.itemHeight;
            int top = (int) ((float) (-loopView.initPosition) * itemHeight);
            int bottom = (int) ((float) (loopView.items.size() - 1 - loopView.initPosition) * itemHeight);
            if (loopView.totalScrollY <= top) {
                loopView.totalScrollY = top;
                remaining = 0;
            } else if (loopView.totalScrollY >= bottom) {
                loopView.totalScrollY = bottom;
                remaining = 0;
            }
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
