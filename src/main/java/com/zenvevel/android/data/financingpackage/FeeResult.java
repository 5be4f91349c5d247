/*
 * Response carrying a fee amount and its explanatory note.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

public class FeeResult extends Result{
    
    private static final long serialVersionUID = -4951846595860372809L;
    /**
     * A boxed Double, so getFee returns null when no fee was set, and unboxing that null throws a
     * NullPointerException.
     */
    private Double fee;
    private String feeNote;
    
    public Double getFee() {
        return fee;
    }
    public String getFeeNote() {
        // A null note is returned as an empty string, so callers can show it without a null check.
        return feeNote==null?"":feeNote;
    }
    public void setFee(Double fee) {
        this.fee = fee;
    }
    public void setFeeNote(String feeNote) {
        this.feeNote = feeNote;
    }
    
    
    

}
