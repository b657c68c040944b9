/*
 * Runs LoopView work on the looper of the thread that built the view, for messages sent from
 * executor tasks: 1000 redraws, 2000 starts the snap after a fling, 3000 notifies the listener.
 */
package com.zh.carbyticket.ui.widget.loopview;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
    final LoopView loopView;

    ScrollHandler(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1000:
            loopView.invalidate();
            break;
        case 2000:
            loopView.startScroll(LoopView.ACTION.FLING);
            break;
        case 3000:
            loopView.notifySelectedItem();
            break;
        default:
            break;
        }
    }
}
