package com.zenvevel.android.data.myfriend;

import com.zenvevel.android.data.BaseData;

import java.util.List;

/**
 * Holds a member id, a name, an int state and a list of ContactInfo. The list is null until set.
 */
public class ContactMatchInfo extends BaseData {

	private static final long serialVersionUID = -1256069296073226613L;

	private List<ContactInfo> contactList;
	private long memberId;
	private String name;
	/**
	 * A raw int with no constants defined here; it is 0 until set.
	 */
	private int state;

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return the contactList
	 */
	public List<ContactInfo> getContactList() {
		return contactList;
	}

	/**
	 * @return the memberId
	 */
	public long getMemberId() {
		return memberId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @param contactList
	 *            the contactList to set
	 */
	public void setContactList(List<ContactInfo> contactList) {
		this.contactList = contactList;
	}

	/**
	 * @param memberId
	 *            the memberId to set
	 */
	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

}
