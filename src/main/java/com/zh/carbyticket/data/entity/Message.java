/*
 * A single message with creation time, content, date, id, source, title, type and url, all kept as
 * strings; MessageResult holds a count and the list of messages returned in one reply. The message
 * getters and setters copy values straight through, and code has no accessor here.
 */
package com.zh.carbyticket.data.entity;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 消息 -- 返回数据
 */
public class Message extends BaseResult implements Serializable {

	private String code;
	private String createTime;
	private String msgContent;
	private String msgDate;
	private String msgId;
	private String msgSource;
	private String msgTitle;
	private String msgType;
	private String url;

	public class MessageResult extends BaseResult {
		private String count;
		private List<Message> messages;

		/**
		 * A blank count reads as 0; other text is parsed, so "12" gives 12 and non-numeric text
		 * throws NumberFormatException.
		 */
		public int getCount() {
			if (StringUtils.isBlank(count)) return 0;
			return Integer.parseInt(count);
		}

		public List<Message> getMessages() {
			return messages;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public void setMessages(List<Message> messages) {
			this.messages = messages;
		}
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

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgSource(String msgSource) {
		this.msgSource = msgSource;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
}
