/*
 * Receives the entered amount, which may be null, and the agreement state.
 */
package com.zenvevel.android.trust;

public interface TrustSubmitListener {

	public void onTrustSubmit(Double money, Boolean isAgree);
}
