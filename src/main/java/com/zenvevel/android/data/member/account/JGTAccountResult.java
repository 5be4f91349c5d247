/*
 * A Result that carries a list of JGTAccountInfo entries.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class JGTAccountResult extends Result {

    private static final long serialVersionUID = -2011189562029943800L;

    /** 账户列表 */
    private List<JGTAccountInfo> accountList;

    /**
     * Starts with an empty list, so getAccountList returns a non-null list unless setAccountList
     * is given null.
     */
    public JGTAccountResult() {
        accountList = new ArrayList<JGTAccountInfo>();
    }

    /**
     * Returns the stored list itself, so adding to it changes this result.
     */
    public List<JGTAccountInfo> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<JGTAccountInfo> accountList) {
        this.accountList = accountList;
    }
}
