/*
 * A Result that also carries a token string returned with it.
 */
package com.zenvevel.android.data;

public class TokenResult extends Result { 

	private static final long serialVersionUID = -265102740374124995L;

	String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	 
}
