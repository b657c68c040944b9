/*
 * Reply to a lock-confirmation call: expiry and current time, pay order id, order number, total
 * amount and a list of Goods, each with business, price and web order id. The amount getters turn
 * blank text into "0.0" and otherwise parse it as a double and pass it to
 * StringUtils.formatDouble.
 */
package com.zh.carbyticket.data.entity;

import app.util.StringUtils;

import java.util.List;

/**
 * 锁票确认后 -- 返回数据
 */

public class LockEnsureResult extends BaseResult {

	private String expireTime;
	private String payOrderId;									// 支付单号
	private String totalPence;									// 订单总金额

	private List<Goods> goods;

	private String currentTime;
	private String orderNum;

	public static class Goods {
		private String orderBusiness;
		private String price;
		private String webOrderId;

		public String getOrderBusiness() {
			return orderBusiness;
		}

		public String getPrice() {
			// Non-numeric text makes Double.parseDouble throw NumberFormatException.
			if (StringUtils.isBlank(price)) return "0.0";
			return StringUtils.formatDouble(Double.parseDouble(price));
		}

		/**
		 * Returns the raw stored text, unformatted and possibly null.
		 */
		public String getPriceValue() {
			return price;
		}

		public String getWebOrderId() {
			return webOrderId;
		}

		public void setOrderBusiness(String orderBusiness) {
			this.orderBusiness = orderBusiness;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setWebOrderId(String webOrderId) {
			this.webOrderId = webOrderId;
		}
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public List<Goods> getGoods() {
		return goods;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public String getTotalPence() {
		// Follows the same blank and parse rule as Goods.getPrice.
		if (StringUtils.isBlank(totalPence)) return "0.0";
		return StringUtils.formatDouble(Double.parseDouble(totalPence));
	}
}
