package com.zh.carbyticket.ui.widget.loopview;

/**
 * Called on the UI thread 200 ms after notifySelectedItem posts it.
 */
public interface OnItemSelectedListener {

    /**
     * @param index index of the selected item, starting from 0.
     */
    void onItemSelected(int index);
}
