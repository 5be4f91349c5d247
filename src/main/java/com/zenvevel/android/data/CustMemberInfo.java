/*
 * Adds no fields; it is serializable through BaseData, with its own version id.
 */
package com.zenvevel.android.data;


public class CustMemberInfo extends BaseData {

	private static final long serialVersionUID = 1L;
}
