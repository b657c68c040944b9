/*
 * Callback contract delivering either a typed result or an error message.
 */
package com.zh.carbyticket.service.interfaces;

/**
 * 功能描述:继承自定义的结果集回调
 * 
 */
public interface CustomCallBack<T> {

	void onResult(T response);

	void onError(String error);
}
