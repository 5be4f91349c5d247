/*
 * A Result pairing a member type flag with the member's photo attachment, base profile and contact
 * details.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.common.Attachment;

public class MemberInfoResult extends Result {

    private static final long serialVersionUID = 1208888607602525791L;

    /**
     * Named values for memberType. getMemberType returns the raw int, and nothing limits it to
     * these two values.
     */
    public static final int MEMBER_TYPE_INDIVIDUAL = 0;

    public static final int MEMBER_TYPE_ORG = 1;

    /** 成员类型 0：个人 1：机构 */
    private int memberType;

    /** 成员照片 */
    private Attachment memberImgage;

    /** 成员基本信息 */
    private MemberBaseInfo memberBaseInfo;

    /** 联系方式 */
    private MemberContactInfo memberContactInfo;

    /**
     * MemberBaseInfo carries personal and organisation fields together, and nothing here clears
     * either group based on memberType.
     */
    public MemberBaseInfo getMemberBaseInfo() {
        return memberBaseInfo;
    }

    public MemberContactInfo getMemberContactInfo() {
        return memberContactInfo;
    }

    /**
     * Returns null until setMemberImgage is called.
     */
    public Attachment getMemberImgage() {
        return memberImgage;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberBaseInfo(MemberBaseInfo memberBaseInfo) {
        this.memberBaseInfo = memberBaseInfo;
    }

    public void setMemberContactInfo(MemberContactInfo memberContactInfo) {
        this.memberContactInfo = memberContactInfo;
    }

    public void setMemberImgage(Attachment memberImgage) {
        this.memberImgage = memberImgage;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }
}
