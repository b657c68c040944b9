/*
 * Carries the reply to a ticket-lock call: insurance status, binding status and message, pay order
 * id, the locked product summary in LockShuttle, and the bound tickets as LockTied entries. All
 * values stay as strings, and only insureStatus and payOrderId can be set from here.
 */
package com.zh.carbyticket.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 锁票 --- 返回数据
 */
public class LockResult extends BaseResult implements Serializable {

	private String insureStatus;
	private String isTiedSuccess;								// 车票商品绑定状态
	private String payOrderId;									// 支付单号
	private LockShuttle product;
	private String tiedMsg;										// 车票绑定出错消息 || 绑定接口的消息
	private List<LockTied> tiedProducts;						// 绑定的车票 || 当时锁的车票

	/**
	 * Product summary of the lock, with business number, discounted and total price, and order
	 * number, exposed read-only.
	 */
	public class LockShuttle {
		private String businessNum;
		private String discountPrice;
		private String orderNum;
		private String totalPrice;

		public String getBusinessNum() {
			return businessNum;
		}

		public String getDiscountPrice() {
			return discountPrice;
		}

		public String getOrderNum() {
			return orderNum;
		}

		public String getTotalPrice() {
			return totalPrice;
		}
	}

	/**
	 * One bound ticket entry with its order number and total price, read-only here.
	 */
	public class LockTied {
		private String orderNo;
		private String totalPrice;

		public String getOrderNo() {
			return orderNo;
		}

		public String getTotalPrice() {
			return totalPrice;
		}
	}

	public String getInsureStatus() {
		return insureStatus;
	}

	public String getIsTiedSuccess() {
		return isTiedSuccess;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public LockShuttle getProduct() {
		return product;
	}

	public String getTiedMsg() {
		return tiedMsg;
	}

	public List<LockTied> getTiedProducts() {
		return tiedProducts;
	}

	public void setInsureStatus(String insureStatus) {
		this.insureStatus = insureStatus;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}
}
