/*
 * Caches MemberData in a HashMap keyed by String. The constructor creates an empty map, so
 * getMapMember returns a map until setMapMember swaps in another reference.
 */
package com.zenvevel.android.data;

import com.zenvevel.android.data.myfriend.MemberData;

import java.util.HashMap;

public class MemDataCache extends BaseData {
	private static final long serialVersionUID = -8361480470985163822L;
	HashMap<String, MemberData> mapMember;

	public HashMap<String, MemberData> getMapMember() {
		return mapMember;
	}

	public void setMapMember(HashMap<String, MemberData> mapMember) {
		this.mapMember = mapMember;
	}

	public MemDataCache() {
		mapMember = new HashMap<String, MemberData>();
	}

}
