/*
 * Callback contract delivering a typed result together with a status code and message.
 */
package com.zh.carbyticket.service.interfaces;

/**
 * 功能描述:继承自定义的结果集回调
 * 
 */
public interface RequestCallBack<T> {

	void onResult(T response, int statusCode, String msg);
}
