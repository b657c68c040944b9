/*
 * Holds one destination entry for a departure city, with a station name and an optional stop name,
 * and supports Android Parcel transfer, ordering by short-name initial, and key matching. getCity
 * gives the stop name when present and otherwise falls back to the station name. Letter keys are
 * matched against the English, full and short names, while keys of characters in U+4E00 to U+9FA5
 * are matched only against stop_name. TargetCityResult wraps a list of these entries.
 */
package com.zh.carbyticket.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.StringUtils;

import com.zh.carbyticket.data.entity.BaseResult;

import java.util.List;

public class TargetCity implements Parcelable, Comparable<TargetCity> {
	/**
	 * Parcelled behind a presence byte, so a null id survives a round trip as null.
	 */
	private Long id;
	/**
	 * Not written to the Parcel, so a TargetCity rebuilt from one has a null name.
	 */
	private String name;
	private String carry_sta_id;
	private String carry_sta_name;
	private String en_name;
	private String full_name;
	private String short_name;
	private String starting_city_id;
	private String stop_name;
	
	public TargetCity() {
		
	}
	
	/**
	 * Reads the presence byte first: 0x00 means id was null and no long follows, and any other
	 * value means a long follows. The remaining strings must be read in the same order
	 * writeToParcel writes them.
	 */
	protected TargetCity(Parcel in) {
		id = in.readByte() == 0x00 ? null : in.readLong();
		carry_sta_id = in.readString();
		carry_sta_name = in.readString();
		en_name = in.readString();
		full_name = in.readString();
		short_name = in.readString();
		starting_city_id = in.readString();
		stop_name = in.readString();
	}
	
	public TargetCity(Long id, String name, String carry_sta_id, String carry_sta_name, String en_name, String full_name,
			String short_name, String starting_city_id, String stop_name) {
		this.id = id;
		this.name = name;
		this.carry_sta_id = carry_sta_id;
		this.carry_sta_name = carry_sta_name;
		this.en_name = en_name;
		this.full_name = full_name;
		this.short_name = short_name;
		this.starting_city_id = starting_city_id;
		this.stop_name = stop_name;
	}
	
	/**
	 * Inner, non-static class, so instantiating it needs an enclosing TargetCity.
	 */
	public class TargetCityResult extends BaseResult {
		private List<TargetCity> target_city;
		
		public List<TargetCity> getTargetCity() {
			return target_city;
		}
		
		public void setTargetCity(List<TargetCity> target_city) {
			this.target_city = target_city;
		}
	}
	
	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCarryStaId() {
		return carry_sta_id;
	}

	public String getCarryStaName() {
		return carry_sta_name;
	}

	public String getEnName() {
		return en_name;
	}

	public String getFullNname() {
		return full_name;
	}

	/**
	 * A blank short name yields "#"; otherwise the value is uppercased. compareTo calls this on
	 * the other entry.
	 */
	public String getShortName() {
		if (StringUtils.isBlank(short_name)) {
			return "#";
		}
		return short_name.toUpperCase();
	}

	public String getStartingCityId() {
		return starting_city_id;
	}

	public String getStopName() {
		return stop_name;
	}
	
	/**
	 * Returns carry_sta_name only when stop_name is blank, so a stop name overrides its station.
	 */
	public String getCity() {
		if (StringUtils.isBlank(stop_name)) {
			return carry_sta_name;
		} else {
			return stop_name;
		}
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCarryStaId(String carry_sta_id) {
		this.carry_sta_id = carry_sta_id;
	}

	public void setCarryStaName(String carry_sta_name) {
		this.carry_sta_name = carry_sta_name;
	}

	public void setEnName(String enName) {
		this.en_name = enName;
	}

	public void setFullName(String full_name) {
		this.full_name = full_name;
	}

	public void setShortName(String short_name) {
		this.short_name = short_name;
	}

	public void setStartingCityId(String starting_city_id) {
		this.starting_city_id = starting_city_id;
	}

	public void setStopName(String stop_name) {
		this.stop_name = stop_name;
	}
	
	public String getEn_name() {
		return en_name;
	}
	
	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}
	
	public String getShort_name() {
		return short_name;
	}
	
	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}
	
	public String getFull_name() {
		return full_name;
	}
	
	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}
	
	public String getStop_name() {
		return stop_name;
	}
	
	public void setStop_name(String stop_name) {
		this.stop_name = stop_name;
	}
	
	public String getStarting_city_id() {
		return starting_city_id;
	}
	
	public void setStarting_city_id(String starting_city_id) {
		this.starting_city_id = starting_city_id;
	}
	
	public String getCarry_sta_id() {
		return carry_sta_id;
	}
	
	public void setCarry_sta_id(String carry_sta_id) {
		this.carry_sta_id = carry_sta_id;
	}
	
	public String getCarry_sta_name() {
		return carry_sta_name;
	}
	
	public void setCarry_sta_name(String carry_sta_name) {
		this.carry_sta_name = carry_sta_name;
	}
	
	/**
	 * Follows the same key rules as City.first: case-sensitive prefix checks, false for empty or
	 * mixed keys, and NullPointerException for null. CJK keys consult only stop_name, so an entry
	 * with a blank stop name never matches them.
	 */
	public boolean first(String key) {
		if (key.matches("[a-zA-Z]+")) {
			if ((!StringUtils.isBlank(en_name) && en_name.startsWith(key))
					|| (!StringUtils.isBlank(full_name) && full_name.startsWith(key))
					|| (!StringUtils.isBlank(short_name) && short_name.startsWith(key))) {
				return true;
			}
		} else if (key.matches("[\\u4e00-\\u9fa5]+")) {
			if (!StringUtils.isBlank(stop_name) && stop_name.startsWith(key)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Requires the hit to start past index 0, so "jing" in "Beijing" (index 3) matches but a
	 * prefix does not; prefixes are covered by first.
	 */
	public boolean search(String key) {
		if (key.matches("[a-zA-Z]+")) {
			if ((!StringUtils.isBlank(en_name) && en_name.indexOf(key) > 0)
					|| (!StringUtils.isBlank(full_name) && full_name.indexOf(key) > 0)
					|| (!StringUtils.isBlank(short_name) && short_name.indexOf(key) > 0)) {
				return true;
			}
		} else if (key.matches("[\\u4e00-\\u9fa5]+")) {
			if (!StringUtils.isBlank(stop_name) && stop_name.indexOf(key) > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Letter initials sort A to Z and compare equal when they are the same. If another lacks a
	 * letter initial the result is -1, or 0 when this entry lacks one too. Otherwise this entry
	 * without one returns 1.
	 */
	@Override
	public int compareTo(TargetCity another) {
		if (StringUtils.isBlank(another.getShortName()) || !StringUtils.isLetter(another.getShortName().toUpperCase().charAt(0))) {
			if (StringUtils.isBlank(short_name) || !StringUtils.isLetter(short_name.toUpperCase().charAt(0))) {
				return 0;
			}
			return -1;
		} else if (StringUtils.isBlank(short_name) || !StringUtils.isLetter(short_name.toUpperCase().charAt(0))) {
			return 1;
		} else {
			// Returns a fixed -1, 0 or 1 instead of a char difference; e.g. 'S' against 'B' gives
			// 1.
			char a = short_name.toUpperCase().charAt(0);
			char b = another.getShortName().toUpperCase().charAt(0);
			if (a == b) {
				return 0;
			}
			return a > b ? 1 : -1;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The marker byte lets the reader tell a null id from a present one, since unboxing a null
		// id for writeLong would throw.
		if (id == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(id);
		}
		dest.writeString(carry_sta_id);
		dest.writeString(carry_sta_name);
		dest.writeString(en_name);
		dest.writeString(full_name);
		dest.writeString(short_name);
		dest.writeString(starting_city_id);
		dest.writeString(stop_name);
	}

	/**
	 * Android finds this field by the name CREATOR to rebuild entries through the protected Parcel
	 * constructor.
	 */
	public static final Creator<TargetCity> CREATOR = new Creator<TargetCity>() {
		@Override
		public TargetCity createFromParcel(Parcel in) {
			return new TargetCity(in);
		}

		@Override
		public TargetCity[] newArray(int size) {
			return new TargetCity[size];
		}
	};
	
}
