package com.zenvevel.android.data.myfriend;

import com.zenvevel.android.data.BaseData;

/**
 * One entry of a matched address-book contact (ContactMatchInfo.contactList): a mobile number or,
 * when it holds "@", an e-mail address.
 */
public class ContactInfo extends BaseData {

	private static final long serialVersionUID = 5820316429701364212L;

	private String no;

	/**
	 * @return the number or e-mail address
	 */
	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}
}
