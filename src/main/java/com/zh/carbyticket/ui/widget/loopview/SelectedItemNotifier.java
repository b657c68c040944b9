/*
 * Reports selectedIndex, as last set by onDraw, to the listener; it is only posted when a listener
 * is set.
 */
package com.zh.carbyticket.ui.widget.loopview;

final class SelectedItemNotifier implements Runnable {
	final LoopView loopView;

    SelectedItemNotifier(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final void run() {
        loopView.listener.onItemSelected(loopView.getSelectedItem());
    }
}
