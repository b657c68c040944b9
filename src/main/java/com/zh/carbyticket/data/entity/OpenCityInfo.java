/*
 * Lists the cities where bus service is open, each CityInfo carrying its area circles, counties,
 * station id, open flag and the serving city. CityInfo, County and Area are static nested classes
 * and Serializable, so they can be created and passed on without an outer instance. CityInfo
 * identity rests only on cityCode, which lets hash-based collections match or drop duplicate
 * cities by code.
 */
package com.zh.carbyticket.data.entity;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 已开通大巴服务的城市
 */
public class OpenCityInfo extends BaseResult {

	private List<CityInfo> data;

	public static class CityInfo implements Serializable {
		private List<Area> area;
		private String carryStaId;								// 站点唯一标志
		private String cityCode;
		private String cityName;
		private List<County> countys;
		private String isOpen;
		private String serviceCityCode;
		private String serviceCityName;

		/**
		 * Two CityInfo objects are equal when their cityCode strings match, whatever their names,
		 * areas or counties; any object that is not a CityInfo, including null, is unequal. This
		 * object's cityCode must be non-null for a comparison with another CityInfo.
		 */
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof CityInfo)) return false;
			CityInfo cityInfo = (CityInfo) o;
			return o != null && cityCode.equals(cityInfo.getCityCode());
		}

		/**
		 * Hashes only cityCode to stay consistent with equals; a null code hashes to 0.
		 */
		@Override
		public int hashCode() {
			return cityCode == null ? 0 : cityCode.hashCode();
		}

		public List<Area> getArea() {
			return area;
		}

		public String getCarryStaId() {
			return carryStaId;
		}

		public String getCityCode() {
			return cityCode;
		}

		public String getCityName() {
			return cityName;
		}

		public List<County> getCountys() {
			return countys;
		}

		public String getIsOpen() {
			return isOpen;
		}

		public String getServiceCityCode() {
			return serviceCityCode;
		}

		public String getServiceCityName() {
			return serviceCityName;
		}

		public void setArea(List<Area> area) {
			this.area = area;
		}

		public void setCarryStaId(String carryStaId) {
			this.carryStaId = carryStaId;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public void setCountys(List<County> countys) {
			this.countys = countys;
		}

		public void setIsOpen(String isOpen) {
			this.isOpen = isOpen;
		}

		public void setServiceCityCode(String serviceCityCode) {
			this.serviceCityCode = serviceCityCode;
		}

		public void setServiceCityName(String serviceCityName) {
			this.serviceCityName = serviceCityName;
		}
	}

	public static class County implements Serializable {
		private String countyCode;
		private String countyName;

		public String getCountyCode() {
			return countyCode;
		}

		public String getCountyName() {
			return countyName;
		}

		public void setCountyCode(String countyCode) {
			this.countyCode = countyCode;
		}

		public void setCountyName(String countyName) {
			this.countyName = countyName;
		}
	}

	/**
	 * One service area given as a center and radius; latitude and longitude arrive as text and are
	 * parsed on each read.
	 */
	public static class Area implements Serializable {
		private String id;
		private String latitude;
		private String longitude;
		private double radius;
		private String serviceCityCode;

		public String getId() {
			return id;
		}

		public double getLatitude() {
			// A blank coordinate reads as 0; "30.5" gives 30.5, and non-numeric text throws
			// NumberFormatException.
			if (StringUtils.isBlank(latitude)) return 0;
			return Double.parseDouble(latitude);
		}

		public double getLongitude() {
			if (StringUtils.isBlank(longitude)) return 0;
			return Double.parseDouble(longitude);
		}

		public double getRadius() {
			return radius;
		}

		public String getServiceCityCode() {
			return serviceCityCode;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setRadius(double radius) {
			this.radius = radius;
		}

		public void setServiceCityCode(String serviceCityCode) {
			this.serviceCityCode = serviceCityCode;
		}
	}

	public List<CityInfo> getData() {
		return data;
	}

	public void setData(List<CityInfo> data) {
		this.data = data;
	}
}
