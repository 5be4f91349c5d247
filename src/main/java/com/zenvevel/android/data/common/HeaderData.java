/*
 * Holds the values that identify a client (access type, OS type, locale, instance id, program and
 * interface versions, software type) as plain mutable properties. Seven string constants name the
 * same keys. No logic is added: each getter returns its field as stored and each setter overwrites
 * it, so every property is null until it is set.
 */
package com.zenvevel.android.data.common;

import com.zenvevel.android.data.BaseData;

public class HeaderData extends BaseData {

	private static final long serialVersionUID = 6752474897320199713L;

	/**
	 * These key names match their own identifiers letter for letter. Nothing in this class reads
	 * them; they only name the same keys as the fields below.
	 */
	public static final String CLIENT_TYPE = "CLIENT_TYPE"; // 接入方式 android-pad ios-iphone(ipad)等
	public static final String CLIENT_OS_TYPE = "CLIENT_OS_TYPE"; // 客户端操作系统类型 android iphone(ios)等
	public static final String CLIENT_LOCALE = "CLIENT_LOCALE"; // 客户端语言环境 zh-CN,日文的“ja”等
	public static final String CLIENT_ID = "CLIENT_ID"; // [可选]客户端实例ID
	public static final String CLIENT_VER = "CLIENT_VER"; // 客户端程序版本号
	public static final String CLIENT_IF_VER = "CLIENT_IF_VER"; // 客户端接口版本号
	public static final String CLIENT_SFT_TYPE = "CLIENT_SFT_TYPE"; // 软件类型

	/**
	 * One backing field per key constant. No default or validation is applied, so null is a normal
	 * value for any of them.
	 */
	private String clientType;
	private String clientOSType;
	private String clientLocale;
	private String clientId;
	private String clientVer;
	private String clientIFVer;
	private String clientSftType;

	public HeaderData() {

	}

	public String getClientIFVer() {
		return clientIFVer;
	}

	public String getClientId() {
		return clientId;
	}

	public String getClientLocale() {
		return clientLocale;
	}

	public String getClientOSType() {
		return clientOSType;
	}

	public String getClientSftType() {
		return clientSftType;
	}

	public String getClientType() {
		return clientType;
	}

	public String getClientVer() {
		return clientVer;
	}

	public void setClientIFVer(String clientIFVer) {
		this.clientIFVer = clientIFVer;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientLocale(String clientLocale) {
		this.clientLocale = clientLocale;
	}

	public void setClientOSType(String clientOSType) {
		this.clientOSType = clientOSType;
	}

	public void setClientSftType(String clientSftType) {
		this.clientSftType = clientSftType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setClientVer(String clientVer) {
		this.clientVer = clientVer;
	}
}
