package com.zenvevel.android.data;

import com.zenvevel.android.data.member.account.MemberCertIndividualForm;
import com.zenvevel.android.data.member.account.MemberCertOrgForm;

/**
 * A Result subtype carrying certification details: an individual form, an organization form and an
 * integer member type, each with a plain getter and setter. The two forms are independent fields
 * that stay null until set, and nothing in this class ties either form to the member type value.
 */
public class CertInfoResult extends Result {

    private static final long serialVersionUID = 342334473930989915L;
    
    MemberCertIndividualForm memberCertIndividualForm;

    MemberCertOrgForm memberCertOrgForm;
    
    int memberType;//会员类型
    
    
    public MemberCertIndividualForm getMemberCertIndividualForm() {
        return memberCertIndividualForm;
    }
    
    public MemberCertOrgForm getMemberCertOrgForm() {
        return memberCertOrgForm;
    }
    
    public int getMemberType() {
        return memberType;
    }

    public void setMemberCertIndividualForm(MemberCertIndividualForm memberCertIndividualForm) {
        this.memberCertIndividualForm = memberCertIndividualForm;
    }
    
    public void setMemberCertOrgForm(MemberCertOrgForm memberCertOrgForm) {
        this.memberCertOrgForm = memberCertOrgForm;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }


}
