/*
 * Describes one home-page icon entry, with titles, code, images and where a tap leads;
 * MainIconResult wraps the list of such entries returned in a reply.
 */
package com.zh.carbyticket.data.entity;

import app.util.StringUtils;

import java.util.List;

/**
 * 首页 -- 图标 -- 数据
 */
public class MainIcon {

	private String activeTitle;
	private String code;
	private String defaultImage;								// 图片链接
	private String entryName;
	private String redirectType;								// 跳转类型 -- 为空时默认 1
	private String redirectTypeContent;							// 跳转的功能 || 跳转的地址
	private String tempImage;

	public class MainIconResult extends BaseResult {
		private List<MainIcon> configList;

		public List<MainIcon> getConfigList() {
			return configList;
		}
	}

	public String getActiveTitle() {
		return activeTitle;
	}

	public String getCode() {
		return code;
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public String getEntryName() {
		return entryName;
	}

	/**
	 * A blank redirect type defaults to 1; otherwise the text is parsed, so "3" gives 3 and
	 * non-numeric text throws NumberFormatException.
	 */
	public int getRedirectType() {
		if (StringUtils.isBlank(redirectType)) return 1;
		return Integer.parseInt(redirectType);
	}

	public String getRedirectTypeContent() {
		return redirectTypeContent;
	}

	public String getTempImage() {
		return tempImage;
	}
}
