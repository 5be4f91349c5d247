package com.zenvevel.android.data;

/**
 * Holds a bank string, an integer display value and a quick string, each with a plain getter and
 * setter, as a BaseData subtype.
 */
public class BankForm extends BaseData {

    private static final long serialVersionUID = -7939984646494557657L;
    
    String bank;
    int display; 
    String quick;
    
    public String getBank() {
        return bank;
    }
    
    public int getDisplay() {
        return display;
    }
    
    public String getQuick() {
        return quick;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }
    
    public void setDisplay(int display) {
        this.display = display;
    }

    public void setQuick(String quick) {
        this.quick = quick;
    }
}
