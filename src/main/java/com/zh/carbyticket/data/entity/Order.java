/*
 * One ticket order with route, schedule, prices, counts and state; OrderResult wraps a page of
 * orders with the total record count. Most getters return fields as stored, while the
 * drvDate-based getters split or reformat the departure text, with English output chosen by the
 * "language" shared preference.
 */
package com.zh.carbyticket.data.entity;

import android.content.Context;

import app.util.CalendarUtils;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.enums.OrderState;

import java.io.Serializable;
import java.util.List;

/**
 * 订单 -- 数据
 */
public class Order implements Serializable {

	private String busTypeName;									// 车型描述
	private String carryStaName;
	private String code;										// 订单编号
	private int count;											// 购买车票数量
	private String createdAt;
	private String drvDate;										// yyyy-MM-dd HH:mm
	private String endTime;
	private long id;
	private String insurancePrice;								// 保险金额
	private String isFeedback;
	private String mile;
	private String payTimeout;
	private int personCount;
	private String realPrice;									// 实付金额
	private float price;										// 订单金额
	private String schId;
	private String schTypeName;
	private float servicePrice;									// 服务费
	private String startTime;
	private OrderState state;
	private String stopName;
	private int ticketType;
	private String webOrderId;
	private float totalPrice;

	public class OrderResult extends BaseResult {
		private List<Order> data;
		private int recordCount;

		public List<Order> getData() {
			return data;
		}

		public int getRecordCount() {
			return recordCount;
		}
	}

	public String getBusTypeName() {
		return busTypeName;
	}

	public String getCarryStaName() {
		return carryStaName;
	}

	public String getCode() {
		return code;
	}

	public int getCount() {
		return count;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getDrvDate() {
		return drvDate;
	}

	/**
	 * 获取 订单时间  -- yyyy-MM-dd
	 */
	public String getDrvDateString() {
		// Keeps the text before the first space, turning "yyyy-MM-dd HH:mm" into "yyyy-MM-dd";
		// drvDate must be non-null.
		return drvDate.split(" ")[0];
	}

	/**
	 * 获取 订单时间  -- 月份 + HH:mm
	 */
	public String getDrvDateTime(Context context) {
		if (!StringUtils.isBlank(drvDate)) {
			/*
				中文 : yyyy-MM-dd HH:mm[格式化]  --> MM月dd日 HH:mm[格式化]
				英文 ：MM,dd, HH:mm[格式化]  --> 月份名  日期序数  HH:mm
			 */
			if (SharedPrefsUtils.getString(context, "language").equals("en")) {
				// English path: formatting to "MM,dd, HH:mm" and splitting on commas yields month,
				// day and a time piece that keeps its leading space.
				String time = CalendarUtils.formatDate(drvDate, "MM,dd, HH:mm");
				String[] times = time.split(",");
				if (times.length >= 3) {
					// Month and day are parsed as ints and passed to getMonthName and
					// getOrdinalSuffix; fewer than three pieces gives "".
					return StringUtils.getMonthName(Integer.parseInt(times[0])) + "  " + StringUtils.getOrdinalSuffix(Integer.parseInt(times[1])) + "  " + times[2];
				} else {
					return "";
				}
			} else {
				// Other languages put the month and day string resources after MM and dd, then the
				// time.
				return CalendarUtils.formatDate(drvDate, "MM" + context.getResources().getString(R.string.time_month) + "dd" + context.getResources().getString(R.string.time_day) + " HH:mm");
			}
		}
		return "";
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * The long id is returned as text, so 42 becomes "42".
	 */
	public String getId() {
		return String.valueOf(id);
	}

	public String getInsurancePrice() {
		if (StringUtils.isBlank(insurancePrice)) return "--";
		return insurancePrice;
	}

	public String getIsFeedback() {
		return isFeedback;
	}

	public String getMile() {
		return mile;
	}

	public String getPayTimeout() {
		return payTimeout;
	}

	public int getPersonCount() {
		return personCount;
	}

	public float getPrice() {
		return price;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public String getSchId() {
		return schId;
	}

	public String getSchTypeName() {
		return schTypeName;
	}

	/**
	 * String.valueOf on a float keeps a decimal point, so 5 becomes "5.0".
	 */
	public String getServicePrice() {
		return String.valueOf(servicePrice);
	}

	/**
	 * 获取开始时间
	 */
	public String getStartTime() {
		// Reads drvDate, not the startTime field: its second space-separated token cut to five
		// characters, so "08:30:00" gives "08:30".
		return drvDate.split(" ")[1].substring(0, 5);
	}

	public OrderState getState() {
		return state;
	}

	public int getStateResouceId() {
		// Delegates to the OrderState, so state must be non-null.
		return state.getResourceId();
	}

	public String getStopName() {
		return stopName;
	}

	public int getTicketType() {
		return ticketType;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public String getWebOrderId() {
		return webOrderId;
	}
}
