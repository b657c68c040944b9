/*
 * Inflates one row layout and caches that row's child views by id, so repeated lookups skip
 * findViewById. get either builds a holder for a new row or returns the holder stored in a
 * recycled row's tag. findView then fills the SparseArray one id at a time. Callers must pass the
 * convertView they were given, because reuse depends on the tag set in the constructor.
 */
package com.zh.carbyticket.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 万能的ViewHolder
 */
public class CommonViewHolder {

  private final SparseArray<View> views;
  private View convertView;
  private int position;

  /**
   * 构造方法
   * @param layoutId item布局文件id
   * @param position 位置
   */
  private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position){
    // The position is recorded only when the row is first inflated; a holder returned for a
    // recycled row keeps this first value.
    this.position = position;
    this.views = new SparseArray<View>();
    convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    // The tag is what get reads back when this row comes back as a convertView.
    convertView.setTag(this);
  }

  /**
   * 得到一个ViewHolder对象
   */
  public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position){
    if(convertView == null){
      return new CommonViewHolder(context,parent, layoutId, position);
    }
    return (CommonViewHolder)convertView.getTag();
  }

  /**
   * 获取条目的View
   */
  public View getRootView(){
    return convertView;
  }

  /**
   * 从集合中获取view,没有的话创建并保存到数组集合中返回
   */
  public <T extends View> T findView(int viewId){
    View view = views.get(viewId);
    if(view == null){
      view = convertView.findViewById(viewId);
      // An id that is not found is stored as null, and SparseArray.get returns null for it, so the
      // next call searches the row again.
      views.put(viewId, view);
    }
    return (T) view;
  }

}
