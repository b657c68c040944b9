/*
 * Read-only message data with nine string fields, including a getter for code; its MessageResult
 * returns the count as raw text rather than parsing it.
 */
package com.zh.carbyticket.data.entity;

import java.util.List;

/**
 * 消息 -- 返回数据
 */
public class MessageModel {

	private String code;
	private String createTime;
	private String msgContent;
	private String msgDate;
	private String msgId;
	private String msgSource;
	private String msgTitle;
	private String msgType;
	private String url;

	/**
	 * Reply wrapper for a list of MessageModel entries; unlike Message.MessageResult, a blank or
	 * missing count is returned as is.
	 */
	public class MessageResult extends BaseResult {
		private String count;
		private List<MessageModel> messages;

		public String getCount() {
			return count;
		}

		public List<MessageModel> getMessages() {
			return messages;
		}
	}

	public String getCode() {
		return code;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgDate() {
		return msgDate;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getMsgSource() {
		return msgSource;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getUrl() {
		return url;
	}
}
