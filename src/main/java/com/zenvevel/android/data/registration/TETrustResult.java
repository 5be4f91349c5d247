/*
 * Wraps one TETrust as a Result. It is pre-filled with a new TETrust, so getTrust returns non-null
 * until setTrust is passed null.
 */
package com.zenvevel.android.data.registration;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.TETrust;

public class TETrustResult extends Result{

	private static final long serialVersionUID = 6701522518301743934L;
	private TETrust trust;	// 委托信息
	
	public TETrustResult(){
		trust = new TETrust();
	}

	public TETrust getTrust() {
		return trust;
	}

	public void setTrust(TETrust trust) {
		this.trust = trust;
	}
}
