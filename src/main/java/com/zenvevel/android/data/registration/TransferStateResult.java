/*
 * Reports two sale permissions as a Result: direct sale by agreement and free trading. Both flags
 * default to false, so an unfilled result reads as neither being allowed.
 */
package com.zenvevel.android.data.registration;

import com.zenvevel.android.data.Result;

public class TransferStateResult extends Result {

	private static final long serialVersionUID = 5833010185209479399L;
	private boolean direcSale;			//是否支持协议出售
	private boolean freeSale;			//是否允许自由交易(开放)
	
	public boolean isDirecSale() {
		return direcSale;
	}
	
	public boolean isFreeSale() {
		return freeSale;
	}
	
	public void setDirecSale(boolean direcSale) {
		this.direcSale = direcSale;
	}
	
	public void setFreeSale(boolean freeSale) {
		this.freeSale = freeSale;
	}

}
