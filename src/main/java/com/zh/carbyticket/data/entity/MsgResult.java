/*
 * Reply that carries a single message string read through getMsg.
 */
package com.zh.carbyticket.data.entity;

/**
 * msg result
 */

public class MsgResult extends BaseResult {

	private String msg;

	public String getMsg() {
		return msg;
	}
}
