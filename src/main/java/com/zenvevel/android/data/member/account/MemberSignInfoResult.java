/*
 * A Result carrying one MemberSignInfo, which is null until setSignInfo is called and is stored
 * and returned as the same reference.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.Result;

public class MemberSignInfoResult extends Result {

    /**
     * 序号
     */
    private static final long serialVersionUID = -5341743227956033413L;

    /** 签到信息 */
    private MemberSignInfo signInfo;

    public MemberSignInfo getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(MemberSignInfo signInfo) {
        this.signInfo = signInfo;
    }

}
