package com.zenvevel.android.data;

import java.util.List;

/**
 * A Result subtype carrying a list of BankForm entries; the list reference is stored and returned
 * as given.
 */
public class BankFormResult extends Result {

    private static final long serialVersionUID = -3716540186463567931L;
    
    List<BankForm> bankFormList;

    public List<BankForm> getBankFormList() {
        return bankFormList;
    }
    
    public void setBankFormList(List<BankForm> bankFormList) {
        this.bankFormList = bankFormList;
    }
}
