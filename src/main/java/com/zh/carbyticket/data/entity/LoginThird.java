/*
 * Third-party login data holding channel, open id and a phone-binding flag; isBingPhone converts
 * that flag text to a boolean with BooleanType.getType, and channel and open id also have setters.
 */
package com.zh.carbyticket.data.entity;

import com.zh.carbyticket.data.enums.BooleanType;

import java.io.Serializable;

/**
 * 第三方登录
 */

public class LoginThird extends BaseResult implements Serializable {

	private String channel;
	private String isBingPhone;
	private String openId;

	public String getChannel() {
		return channel;
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isBingPhone() {
		return BooleanType.getType(isBingPhone);
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
