/*
 * Describes one service point: its id, name, icon attachment, business scope, owning member,
 * operator mobile, service level, activation status, service time, rank, type, member status and
 * level, account and star. The object fields (Attachment, HarborServiceLevel, HarborType,
 * ApproveLevel) stay null until set. Unlike HarborIndexInfo, its string getters return null when
 * unset.
 */
package com.zenvevel.android.data.servicehall;

import com.zenvevel.android.data.BaseData;
import com.zenvevel.android.data.common.Attachment;

public class HarborInfo extends BaseData {

	private static final long		serialVersionUID	= 2584350283749996420L;

	/**
	 * 码头ID
	 */
	private long					harborId;

	/**
	 * 码头名称
	 */
	private String					harborName;

	/**
	 * An Attachment object rather than a URL string; null until set.
	 */
	private Attachment				harborIcon;
	/**
	 * 码头业务描述
	 */
	private String					serviceScope;
	/**
	 * 所属会员ID
	 */
	private long					memberId;

	/**
	 * 操作员手机号
	 */
	private String					mobile;

	/**
	 * 服务等级
	 */
	private HarborServiceLevel		serviceLevel;

	/**
	 * 是否已激活信息仓库 0-否 1-是
	 */
	private int						jgtStatus;

	/**
	 * 服务时间
	 */
	private String					serviceTime;

	/**
	 * Int with a default of 0; nothing here enforces ordering or uniqueness.
	 */
	private int						serviceRank;

	/**
	 * 码头类型
	 */
	private HarborType				harborType;
	/**
	 * 会员状态
	 */
	private int						memberCertStatus;
	/**
	 * 会员等级
	 */
	private ApproveLevel			memberApproveStatus;
	/**
	 * 账号
	 */
	private String					blossomId;
	/**
	 * Int with a default of 0; no range is checked.
	 */
	private int						serviceStar;

	public String getBlossomId() {
		return blossomId;
	}

	public Attachment getHarborIcon() {
		return harborIcon;
	}

	public long getHarborId() {
		return harborId;
	}

	public String getHarborName() {
		return harborName;
	}

	public HarborType getHarborType() {
		return harborType;
	}

	/**
	 * The field comment lists 0 and 1, but the setter stores any int.
	 */
	public int getJgtStatus() {
		return jgtStatus;
	}

	public ApproveLevel getMemberApproveStatus() {
		return memberApproveStatus;
	}

	/**
	 * Plain int status, kept apart from memberApproveStatus, which holds an ApproveLevel object.
	 */
	public int getMemberCertStatus() {
		return memberCertStatus;
	}

	/**
	 * Long with a default of 0 when never set.
	 */
	public long getMemberId() {
		return memberId;
	}

	public String getMobile() {
		return mobile;
	}

	public HarborServiceLevel getServiceLevel() {
		return serviceLevel;
	}

	public int getServiceRank() {
		return serviceRank;
	}

	public String getServiceScope() {
		return serviceScope;
	}

	public int getServiceStar() {
		return serviceStar;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setBlossomId(String blossomId) {
		this.blossomId = blossomId;
	}

	public void setHarborIcon(Attachment harborIcon) {
		this.harborIcon = harborIcon;
	}

	public void setHarborId(long harborId) {
		this.harborId = harborId;
	}

	public void setHarborName(String harborName) {
		this.harborName = harborName;
	}

	public void setHarborType(HarborType harborType) {
		this.harborType = harborType;
	}

	public void setJgtStatus(int jgtStatus) {
		this.jgtStatus = jgtStatus;
	}

	public void setMemberApproveStatus(ApproveLevel memberApproveStatus) {
		this.memberApproveStatus = memberApproveStatus;
	}

	public void setMemberCertStatus(int memberCertStatus) {
		this.memberCertStatus = memberCertStatus;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setServiceLevel(HarborServiceLevel serviceLevel) {
		this.serviceLevel = serviceLevel;
	}

	public void setServiceRank(int serviceRank) {
		this.serviceRank = serviceRank;
	}

	public void setServiceScope(String serviceScope) {
		this.serviceScope = serviceScope;
	}

	public void setServiceStar(int serviceStar) {
		this.serviceStar = serviceStar;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}
}
