/*
 * Holds one city record that can be sent through an Android Parcel, sorted by the initial of its
 * short name, and matched against typed search keys. Latin-letter keys are tested against the
 * English, full and short names. Keys made only of characters in the range U+4E00 to U+9FA5 are
 * tested against the alias and city names. first checks prefixes and search checks later
 * positions. The inner CityResult and CityList classes wrap a result holding a list of provinces,
 * each with its cities. Camel-case and underscore accessors read and write the same fields.
 */
package com.zh.carbyticket.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.StringUtils;

import com.zh.carbyticket.data.entity.BaseResult;

import java.util.List;

public class City implements Parcelable, Comparable<City> {
	/**
	 * Not written by writeToParcel, so a City rebuilt from a Parcel has a null id.
	 */
	private Long id;
	private String alias_name;
	private String en_name;
	private String full_name;
	private String short_name;				//城市首字母
	private int city_id;					//城市id
	private int is_connected;
	private int parent_id;					//父id
	private int is_pre_sell;
	private String city_name;				//城市名称
	private String provider;
	
	public City() {
		
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later value. id is skipped and stays null.
	 */
	protected City(Parcel source) {
		alias_name = source.readString();
		en_name = source.readString();
		full_name = source.readString();
		short_name = source.readString();
		city_id = source.readInt();
		is_connected = source.readInt();
		parent_id = source.readInt();
		is_pre_sell = source.readInt();
		city_name = source.readString();
		provider = source.readString();
	}
	
	public City(Long id, String alias_name, String en_name, String full_name, String short_name, int city_id,
			int is_connected, int parent_id, int is_pre_sell, String city_name, String provider) {
		this.id = id;
		this.alias_name = alias_name;
		this.en_name = en_name;
		this.full_name = full_name;
		this.short_name = short_name;
		this.city_id = city_id;
		this.is_connected = is_connected;
		this.parent_id = parent_id;
		this.is_pre_sell = is_pre_sell;
		this.city_name = city_name;
		this.provider = provider;
	}

	/**
	 * An inner, non-static class, so creating it from outside needs an enclosing City instance. It
	 * carries the start-city list as provinces, each with its cities.
	 */
	public class CityResult extends BaseResult {
		private List<CityList> start_city;
		
		public List<CityList> getStartCity() {
			return start_city;
		}
		
		public void setStartCity(List<CityList> start_city) {
			this.start_city = start_city;
		}

	}
	
	/**
	 * Groups the cities of one province; it is also inner, so it too needs an enclosing City to be
	 * instantiated.
	 */
	public class CityList {
		private List<City> city;
		private String province_alias;
		private int province_id;
		private String province_name;
		
		public List<City> getCity() {
			return city;
		}
		
		public String getProvinceAlias() {
			return province_alias;
		}
		
		public int getProvinceId() {
			return province_id;
		}
		
		public String getProvinceName() {
			return province_name;
		}
		
		public void setCity(List<City> city) {
			this.city = city;
		}
		
		public void setProvinceAlias(String province_alias) {
			this.province_alias = province_alias;
		}
		
		public void setProvinceId(int province_id) {
			this.province_id = province_id;
		}
		
		public void setProvinceName(String province_name) {
			this.province_name = province_name;
		}
	}
	
	public Long getId() {
		return id;
	}
	
	public String getAliasName() {
		return alias_name;
	}
	
	public String getEnName() {
		return en_name;
	}
	
	public String getFullName() {
		return full_name;
	}
	
	/**
	 * Never returns a blank value: a blank short name yields the placeholder "#", otherwise the
	 * value is uppercased, e.g. "bj" becomes "BJ". getShort_name returns the raw field instead.
	 */
	public String getShortName() {
		if (StringUtils.isBlank(short_name)) {
			return "#";
		}
		return short_name.toUpperCase();
	}
	
	public int getCityId() {
		return city_id;
	}
	
	public int getIsConnected() {
		return is_connected;
	}
	
	public int getParentId() {
		return parent_id;
	}
	
	public int getIsPre_Sell() {
		return is_pre_sell;
	}
	
	public String getCityName() {
		return city_name;
	}
	
	public String getProvider() {
		return provider;
	}
	
	public void setAliasName(String alias_name) {
		this.alias_name = alias_name;
	}
	
	public void setEnName(String en_name) {
		this.en_name = en_name;
	}
	
	public void setFullName(String full_name) {
		this.full_name = full_name;
	}
	
	public void setShortName(String short_name) {
		this.short_name = short_name;
	}
	
	public void setCityId(int city_id) {
		this.city_id = city_id;
	}
	
	public void setIsPreSell(int is_pre_sell) {
		this.is_pre_sell = is_pre_sell;
	}
	
	public void setCityName(String city_name) {
		this.city_name = city_name;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public void setParentId(int parent_id) {
		this.parent_id = parent_id;
	}
	
	public void setProvider(String provider) {
		this.provider = provider;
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
	
	public String getCity_name() {
		return city_name;
	}
	
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	
	public String getAlias_name() {
		return alias_name;
	}
	
	public void setAlias_name(String alias_name) {
		this.alias_name = alias_name;
	}
	
	public int getCity_id() {
		return city_id;
	}
	
	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}
	
	public int getIs_connected() {
		return is_connected;
	}
	
	public void setIs_connected(int is_connected) {
		this.is_connected = is_connected;
	}
	
	public int getIs_pre_sell() {
		return is_pre_sell;
	}
	
	public void setIs_pre_sell(int is_pre_sell) {
		this.is_pre_sell = is_pre_sell;
	}
	
	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
	
	public int getParent_id() {
		return parent_id;
	}
	
	/**
	 * Case-sensitive prefix match on the raw short_name, not the uppercased getter; e.g. key "Bei"
	 * matches full_name "Beijing" but "bei" does not. An empty key, or one mixing letters with CJK
	 * characters, digits or spaces, fails both patterns and returns false. A null key throws
	 * NullPointerException.
	 */
	public boolean first(String key) {
		if (key.matches("[a-zA-Z]+")) {
			if ((!StringUtils.isBlank(en_name) && en_name.startsWith(key))
					|| (!StringUtils.isBlank(full_name) && full_name.startsWith(key))
					|| (!StringUtils.isBlank(short_name) && short_name.startsWith(key))) {
				return true;
			}
		} else if (key.matches("[\\u4e00-\\u9fa5]+")) {
			if ((!StringUtils.isBlank(alias_name) && alias_name.startsWith(key))
					|| (!StringUtils.isBlank(city_name) && city_name.startsWith(key))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Matches only occurrences that start after the first character, because indexOf must be
	 * greater than 0. For example, "jing" in "Beijing" gives index 3 and matches, while "Bei"
	 * gives 0 and does not, so a prefix hit is left to first. The same key rules as first apply.
	 */
	public boolean search(String key) {
		if (key.matches("[a-zA-Z]+")) {
			if ((!StringUtils.isBlank(en_name) && en_name.indexOf(key) > 0)
					|| (!StringUtils.isBlank(full_name) && full_name.indexOf(key) > 0)
					|| (!StringUtils.isBlank(short_name) && short_name.indexOf(key) > 0)) {
				return true;
			}
		} else if (key.matches("[\\u4e00-\\u9fa5]+")) {
			if ((!StringUtils.isBlank(alias_name) && alias_name.indexOf(key) > 0)
					|| (!StringUtils.isBlank(city_name) && city_name.indexOf(key) > 0)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Orders by the uppercased first character of the short name. If another's initial is not a
	 * letter, the result is -1 when this initial is a letter and 0 when it is not. Otherwise this
	 * city without a letter initial returns 1. With two letters the result is the char
	 * difference, e.g. 'S' - 'B' = 17.
	 */
	@Override
	public int compareTo(City another) {
		if (StringUtils.isBlank(another.getShortName()) || !StringUtils.isLetter(another.getShortName().toUpperCase().charAt(0))) {
			return (!StringUtils.isBlank(short_name) && StringUtils.isLetter(short_name.toUpperCase().charAt(0))) ? -1 : 0;
		} else if (!StringUtils.isBlank(short_name) && StringUtils.isLetter(short_name.toUpperCase().charAt(0))) {
			// Both chars are 16-bit, so the subtraction cannot overflow; callers should rely on
			// its sign, not its size.
			return short_name.toUpperCase().charAt(0) - another.getShortName().toUpperCase().charAt(0);
		} else {
			return 1;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the layout read back by City(Parcel); keep both in step when adding
		// a field.
		dest.writeString(alias_name);
		dest.writeString(en_name);
		dest.writeString(full_name);
		dest.writeString(short_name);
		dest.writeInt(city_id);
		dest.writeInt(is_connected);
		dest.writeInt(parent_id);
		dest.writeInt(is_pre_sell);
		dest.writeString(city_name);
		dest.writeString(provider);
	}
	
	/**
	 * Android locates this static field by the name CREATOR to rebuild City objects; it delegates
	 * to the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {

		@Override
		public City createFromParcel(Parcel source) {
			return new City(source);
		}

		@Override
		public City[] newArray(int size) {
			return new City[size];
		}
		
	};

}
