/*
 * One map point, either an agent or a station, with address, hours, distance, coordinates, map
 * type, name and phone; MapResult groups agent points and station points into two separate lists.
 * Distance, coordinates and name also have setters.
 */
package com.zh.carbyticket.data.entity;

import app.util.StringUtils;

import com.zh.carbyticket.data.enums.MapType;

import java.io.Serializable;
import java.util.List;

/**
 * 地图距离 -- 数据
 */
public class MapDot implements Serializable {

	private String address;										// 地址
	private String businessTime;								// 营业时间
	private double distansce;									// 距离
	private double latitude;									// 纬度
	private double longitude;									// 经度
	private MapType mapType;									// 地图类型
	private String name;										// 名字
	private String phone;										// 联系电话

	public class MapResult extends BaseResult {
		private List<MapDot> agentInfos;						// 代理商 地址
		private List<MapDot> stationInfos;						// 站点 地址

		public List<MapDot> getAgentInfos() {
			return agentInfos;
		}

		public List<MapDot> getStationInfos() {
			return stationInfos;
		}
	}

	public String getAddress() {
		// Blank or null addresses come back as they were, which also keeps the contains call below
		// from running on null.
		if (StringUtils.isBlank(address)) return address;
		// Every "<br/>" marker becomes a newline, so "A<br/>B" comes back as "A", a line break,
		// then "B"; replaceAll reads the pattern as a regex, and these characters have no special
		// meaning in one.
		if (address.contains("<br/>")) {
			return address.replaceAll("<br/>", "\n");
		}
		return address;
	}

	public String getBusinessTime() {
		return businessTime;
	}

	public double getDistansce() {
		return distansce;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public MapType getMapType() {
		return mapType;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public void setDistansce(double distansce) {
		this.distansce = distansce;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}
}
