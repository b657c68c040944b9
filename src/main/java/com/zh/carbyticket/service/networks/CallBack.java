/*
 * Single-method callback that hands back one typed result.
 */
package com.zh.carbyticket.service.networks;

/** 
 * 功能描述:继承自定义的结果集回调
 * 
 */ 
public interface CallBack<T> {

	void onResult(T data);

}
