package com.zenvevel.android.data.jgtform;

import com.zenvevel.android.data.BaseData;
import com.zenvevel.android.data.system.data.DictionaryInfo;

/**
 * 
 * 
 * 激活原因补充信息
 * 
 */
public class ActiveSupportForm extends BaseData {
	/**
	 * Changing this value stops instances serialized with the current value from deserializing.
	 */
	private static final long serialVersionUID = -815154664429395766L;

	/**
	 * 账户类型 0：会员卡 1：银行卡打 当AppMemberType = 1时存在有值，否则为空
	 */
	private DictionaryInfo appCardType;

	/**
	 * 账户编号 当AppMemberType = 0时存在有值，否则为空
	 */
	private String appMemberId;

	/**
	 * 账户姓名 当AppMemberType = 0时存在有值，否则为空
	 */
	private String appMemberName;

	/**
	 * 账户类型，未设置时为"0"
	 */
	private String appMemberType;

	/**
	 * 母卡手机
	 */
	private String appMobile;

	/**
	 * 备注信息
	 */
	private String appRemark;

	/**
	 * 0：未填写申请 1：进入转移账户加购通余额页面
	 */
	private String state;

	/**
	 * @return the appCardType
	 */
	public DictionaryInfo getAppCardType() {
		// Never returns null. A missing card type gives a new empty DictionaryInfo on every call,
		// so changes made to that object are not kept.
		return appCardType == null ? new DictionaryInfo() : appCardType;
	}

	/**
	 * @return the appMemberId
	 */
	public String getAppMemberId() {
		// Null reads as "" here and in the other string getters, while the setters store null as
		// given.
		return appMemberId == null ? "" : appMemberId;
	}

	/**
	 * @return the appMemberName
	 */
	public String getAppMemberName() {
		return appMemberName == null ? "" : appMemberName;
	}

	/**
	 * @return the appMemberType
	 */
	public String getAppMemberType() {
		// Null reads as "0", so a form whose type was never set is treated as member type 0, the
		// case where appMemberId and appMemberName carry values.
		return appMemberType == null ? "0" : appMemberType;
	}

	/**
	 * @return the appMobile
	 */
	public String getAppMobile() {
		return appMobile == null ? "" : appMobile;
	}

	/**
	 * @return the appRemark
	 */
	public String getAppRemark() {
		return appRemark == null ? "" : appRemark;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		// An unset state reads as "", which differs from "0".
		return state == null ? "" : state;
	}

	/**
	 * @param appCardType
	 *            the appCardType to set
	 */
	public void setAppCardType(DictionaryInfo appCardType) {
		this.appCardType = appCardType;
	}

	/**
	 * @param appMemberId
	 *            the appMemberId to set
	 */
	public void setAppMemberId(String appMemberId) {
		this.appMemberId = appMemberId;
	}

	/**
	 * @param appMemberName
	 *            the appMemberName to set
	 */
	public void setAppMemberName(String appMemberName) {
		this.appMemberName = appMemberName;
	}

	/**
	 * @param appMemberType
	 *            the appMemberType to set
	 */
	public void setAppMemberType(String appMemberType) {
		this.appMemberType = appMemberType;
	}

	/**
	 * @param appMobile
	 *            the appMobile to set
	 */
	public void setAppMobile(String appMobile) {
		this.appMobile = appMobile;
	}

	/**
	 * @param appRemark
	 *            the appRemark to set
	 */
	public void setAppRemark(String appRemark) {
		this.appRemark = appRemark;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}
}
