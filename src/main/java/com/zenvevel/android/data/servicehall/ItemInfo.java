package com.zenvevel.android.data.servicehall;

import com.zenvevel.android.data.BaseData;

/**
 * One entry of the service hall replies (a function, a recommended friend...); the app only keeps
 * and passes it on.
 */
public class ItemInfo extends BaseData {

	private static final long serialVersionUID = -6012957123840216395L;
}
