/*
 * Server result wrapper that adds a single CustMemberInfo payload to the common Result fields.
 */
package com.zenvevel.android.data;

public class CustMemberInfoResult extends Result {

    private static final long serialVersionUID = 958784548214625920L;
    CustMemberInfo custMemberInfo;

    public CustMemberInfo getCustMemberInfo() {
        return custMemberInfo;
    }

    public void setCustMemberInfo(CustMemberInfo custMemberInfo) {
        this.custMemberInfo = custMemberInfo;
    }
}
