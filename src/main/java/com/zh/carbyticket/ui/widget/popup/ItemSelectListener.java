/*
 * Callback that reports the position of the entry the user selected.
 */
package com.zh.carbyticket.ui.widget.popup;

/**
 * 子条目选择监听
 * @ClassName:ItemSelectListener
 */
public interface ItemSelectListener {

	public void onItemSelect(int position);
}
