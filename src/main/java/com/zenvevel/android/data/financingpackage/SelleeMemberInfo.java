/*
 * Describes one member with an id, an image reference, a mobile number and a name; TEPriorityPhase
 * keeps lists of these. Only getMemberImage guards against null.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

public class SelleeMemberInfo extends BaseData {

	private static final long serialVersionUID = 5285922395948429787L;
	
	private String blossomId;
	private String memberImage;
	private String mobile;
	private String name;
	
	public String getBlossomId() {
		return blossomId;
	}
	
	public String getMemberImage() {
		// Returns "" for a missing image so callers always get a non-null value. An empty string
		// set explicitly comes back unchanged.
		return memberImage==null?"":memberImage;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public String getName() {
		return name;
	}
	
	public void setBlossomId(String blossomId) {
		this.blossomId = blossomId;
	}
	
	public void setMemberImage(String memberImage) {
		this.memberImage = memberImage;
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public void setName(String name) {
		this.name = name;
	}

}
