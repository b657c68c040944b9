package com.zh.carbyticket.service.interfaces;

/** 
 * 功能描述:选择回调
 * 
 */ 
public interface ChoiceCallBack {
	/**
	 * 功能描述:选择项目 
	 * @param pos
	 */ 
	void choiceItem(int pos);
}
