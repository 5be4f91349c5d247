/*
 * Wraps a SuperAccountAssociateBankForm in a Result, so the reply carries the form's bank details
 * alongside what the Result base holds.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.Result;

public class BankBindResult extends Result {

    private static final long serialVersionUID = 3585969923782772530L;

    /**
     * Package-private, so code in this package can read or replace it without the accessors.
     */
    SuperAccountAssociateBankForm superAccountAssociateBankForm;

    public SuperAccountAssociateBankForm getSuperAccountAssociateBankForm() {
        return superAccountAssociateBankForm;
    }

    public void setSuperAccountAssociateBankForm(SuperAccountAssociateBankForm superAccountAssociateBankForm) {
        this.superAccountAssociateBankForm = superAccountAssociateBankForm;
    }

}
