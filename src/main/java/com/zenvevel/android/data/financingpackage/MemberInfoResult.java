/*
 * Result wrapping a single SelleeMemberInfo. Its accessors, despite the List in their names, read
 * and write that one object, which starts as a new instance.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

public class MemberInfoResult extends Result {
	
	private static final long serialVersionUID = -2203748838983489229L;
	private SelleeMemberInfo memberInfo = new SelleeMemberInfo();
	
	public SelleeMemberInfo getMemberInfoList() {
		return memberInfo;
	}
	public void setMemberInfoList(SelleeMemberInfo memberInfo) {
		this.memberInfo = memberInfo;
	}
}
