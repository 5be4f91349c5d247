/*
 * A BaseData subtype with no fields beyond its serial version id.
 */
package com.zenvevel.android.data.servicehall;

import com.zenvevel.android.data.BaseData;

public class HarborType extends BaseData {

	private static final long serialVersionUID = 1L;
}
