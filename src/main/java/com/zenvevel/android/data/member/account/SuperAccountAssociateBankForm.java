/*
 * Holds a member's bank binding details: account numbers, bank names, province, city, type and
 * state. Getters never return null: a null String reads as an empty string and a null Long reads
 * as 0. Setters store null as given, so a cleared field still reads as empty. This form is also
 * carried inside BankBindResult.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.BaseData;

public class SuperAccountAssociateBankForm extends BaseData {

    private static final long serialVersionUID = 6875611516410700168L;

    /** 成员在超级账号的账号 */
    String superAccountNumber;

    /** 绑定银行名称 */
    String bankName;
    /** 绑定银行账号 */
    String bankAccount;
    /** 持卡人姓名 */
    String accountName;
    /** 账号类型 */
    int accountType;

    /** 成员结算银行账户Id */
    String superBankId;
    /** 成员结算银行名称 */
    String superBankName;
    /** 绑定银行所在省 */
    Long province;
    /** 绑定银行所在城市 */
    Long city;
    /** 当前状态 0 新建 1申请绑定 2审核通过 3审核失败 */
    String state;

    /** 选中的银行 */
    String selectedBank;

    public String getAccountName() {
        // Null and an empty string read the same, so callers cannot tell an unset name from a
        // blank one. The package-private field itself still holds null.
        return null == accountName ? "" : accountName;
    }

    /**
     * A primitive int, so it reads 0 until set and needs no null default.
     */
    public int getAccountType() {
        return accountType;
    }

    public String getBankAccount() {
        return null == bankAccount ? "" : bankAccount;
    }

    public String getBankName() {
        return null == bankName ? "" : bankName;
    }

    public Long getCity() {
        // For example, after setCity(null), getCity returns 0L. A caller that treats 0 as a real
        // city value cannot tell it from unset.
        return null == city ? Long.valueOf(0) : city;
    }

    public Long getProvince() {
        return null == province ? Long.valueOf(0) : province;
    }

    public String getSelectedBank() {
        return null == selectedBank ? "" : selectedBank;
    }

    /**
     * state is a String, so it is compared as text. An unset state reads as an empty string and
     * matches none of its listed values.
     */
    public String getState() {
        return null == state ? "" : state;
    }

    public String getSuperAccountNumber() {
        return null == superAccountNumber ? "" : superAccountNumber;
    }

    public String getSuperBankId() {
        return null == superBankId ? "" : superBankId;
    }

    public String getSuperBankName() {
        return null == superBankName ? "" : superBankName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    public void setProvince(Long province) {
        this.province = province;
    }

    public void setSelectedBank(String selectedBank) {
        this.selectedBank = selectedBank;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuperAccountNumber(String superAccountNumber) {
        this.superAccountNumber = superAccountNumber;
    }

    public void setSuperBankId(String superBankId) {
        this.superBankId = superBankId;
    }

    public void setSuperBankName(String superBankName) {
        this.superBankName = superBankName;
    }

}
