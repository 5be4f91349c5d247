/*
 * Carries the options for activating a function: its id, a service type, two notice settings and a
 * service domain. Fields are only stored and returned; no setter checks a range.
 */
package com.zenvevel.android.data.servicehall;

import com.zenvevel.android.data.BaseData;

public class ActivateForm extends BaseData {

	private static final long	serialVersionUID	= 799271603887089734L;

	/**
	 * Held as a long, so ids above the int range fit; it is 0 when never set.
	 */
	private long			functionId;
	
	/**
	 * 服务类型
	 */
	private int					serviceType;
	
	/**
	 * 建仓是否提醒
	 */
	private int					buildNotice;
	/**
	 * Int setting stored next to buildNotice; any value is accepted.
	 */
	private int 			openNotice;
	/**
	 * Null until set; getServiceDomain does not replace null.
	 */
	private String				serviceDomain;

	public ActivateForm() {

	}

	public int getBuildNotice() {
		return buildNotice;
	}

	public long getFunctionId() {
		return functionId;
	}

	public int getOpenNotice() {
		return openNotice;
	}
	
	public String getServiceDomain() {
		return serviceDomain;
	}

	public int getServiceType() {
		return serviceType;
	}
	
	public void setBuildNotice(int buildNotice) {
		this.buildNotice = buildNotice;
	}

	public void setFunctionId(long functionId) {
		this.functionId = functionId;
	}

	public void setOpenNotice(int openNotice) {
		this.openNotice = openNotice;
	}
	
	public void setServiceDomain(String serviceDomain) {
		this.serviceDomain = serviceDomain;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * Prints every field, which makes the full form visible in logs.
	 */
	@Override
	public String toString() {
		return "ChatLog [functionId=" + functionId + ", serviceType=" + serviceType
				+ ", buildNotice=" + buildNotice + ", openNotice=" + openNotice
				+ ", serviceDomain=" + serviceDomain + "]";
	}
}
