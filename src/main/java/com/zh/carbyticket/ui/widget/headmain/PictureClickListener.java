package com.zh.carbyticket.ui.widget.headmain;

import android.view.View;

import com.zh.carbyticket.data.entity.IndexResult;

/**
 * Single-method listener, so it can be given as a lambda.
 */
public interface PictureClickListener {
	/**
	 * 图片点击事件回调
	 * @param data 图片数据
	 * @param position 图片位置
	 * @param view 图片View
	 */
	void onPictureClick(IndexResult.IndexPicture data,int position,View view);
}
