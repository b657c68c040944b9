/*
 * Reply to a login call giving the open id and password; isBindingPhone turns the stored flag text
 * into a boolean through BooleanType.getType.
 */
package com.zh.carbyticket.data.entity;

import com.zh.carbyticket.data.enums.BooleanType;

/**
 * 登录 -- 返回数据
 */

public class LoginResult extends BaseResult {

	private String isBindingPhone;
	private String openId;
	private String password;

	public String getOpenId() {
		return openId;
	}

	public String getPassword() {
		return password;
	}

	public boolean isBindingPhone() {
		return BooleanType.getType(isBindingPhone);
	}
}
