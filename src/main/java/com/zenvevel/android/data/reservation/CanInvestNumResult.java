/*
 * Carries one string flag in a Result subclass. Its getter turns an unset or null value into an
 * empty string, so callers never receive null.
 */
package com.zenvevel.android.data.reservation;

import com.zenvevel.android.data.Result;

/**
 * 是否可发起预定相关类
 */
public class CanInvestNumResult extends Result {

    private static final long serialVersionUID = 2782369903505064073L;

    private String canInvestNum;

    /**
     * 是否可发起预定
     */
    public String getCanInvestNum() {

        return canInvestNum == null ? "" : canInvestNum;
    }

    public void setCanInvestNum(String canInvestNum) {

        this.canInvestNum = canInvestNum;
    }

}
