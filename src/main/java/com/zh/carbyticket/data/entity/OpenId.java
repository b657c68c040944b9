/*
 * Reply carrying an open id and a new-registration flag, both as plain strings with getters and
 * setters.
 */
package com.zh.carbyticket.data.entity;

/**
 * open id data
 */
public class OpenId extends BaseResult{

	private String isNewRegister;
	private String openId;

	public String getIsNewRegister() {
		return isNewRegister;
	}

	public String getOpenId() {
		return openId;
	}

	public void setIsNewRegister(String isNewRegister) {
		this.isNewRegister = isNewRegister;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
