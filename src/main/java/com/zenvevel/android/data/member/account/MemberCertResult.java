/*
 * A Result describing a member's certification: state, certifier name, card type and number, legal
 * representative, certification type and rejection reason.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.system.data.DictionaryInfo;

public class MemberCertResult extends Result {

    private static final long serialVersionUID = -4181741623697279864L;

    /**
     * getState returns a plain int, so compare it with these constants; for example, a state of 3
     * equals CERT_STATE_NG.
     */
    public static final int CERT_STATE_NO = 0;

    public static final int CERT_STATE_OK = 1;

    public static final int CERT_STATE_WAIT = 2;

    public static final int CERT_STATE_NG = 3;

    /** 认证状态0:未认证 1:审核通过 2:审核中 3:审核不通过 */
    private int state;

    /** 法定代表人,个人认证默认空 */
    private String legal;

    /** 证件类型，线上只支持两代身份证认证 */
    private DictionaryInfo cardType;

    /** 认证证件号 */
    private String cardNo;

    /** 审核不通过的原因 */
    private String reason;

    /** 认证人姓名 */
    private String name;

    /** 认证类型 认证类型：0：个人; 1:公司 */
    private int certType;

    public String getCardNo() {
        return cardNo;
    }

    public DictionaryInfo getCardType() {
        return cardType;
    }

    /**
     * certType is an int, and unlike state it has no constants defined here.
     */
    public int getCertType() {
        return certType;
    }

    public String getLegal() {
        return legal;
    }

    public String getName() {
        return name;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Returns the int as set, unchecked, so a value outside 0 to 3 matches none of the constants.
     */
    public int getState() {
        return state;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(DictionaryInfo cardType) {
        this.cardType = cardType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setState(int state) {
        this.state = state;
    }

}
