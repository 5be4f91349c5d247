/*
 * Groups a priority phase label and description with the members belonging to that phase. The
 * constructor creates an empty member list, so getMemberInfoList returns a usable list before any
 * data is set. setMemberInfoList replaces that list outright, including with null.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class TEPriorityPhase extends BaseData {

	private static final long serialVersionUID = -7760355584156546642L;

	public String getDescription() {
		return description;
	}

	public List<SelleeMemberInfo> getMemberInfoList() {
		return memberInfoList;
	}

	public String getPriorityPhase() {
		return priorityPhase;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMemberInfoList(List<SelleeMemberInfo> memberInfoList) {
		this.memberInfoList = memberInfoList;
	}

	public void setPriorityPhase(String priorityPhase) {
		this.priorityPhase = priorityPhase;
	}

	private String description;
	private List<SelleeMemberInfo> memberInfoList;
	private String priorityPhase;
	
	/**
	 * Only memberInfoList is initialised here; description and priorityPhase stay null until set.
	 */
	public TEPriorityPhase() {
		memberInfoList = new ArrayList<SelleeMemberInfo>();
	}
}
