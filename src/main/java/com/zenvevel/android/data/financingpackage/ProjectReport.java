/*
 * Declares only a serial version id; every other member comes from BaseData.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

public class ProjectReport extends BaseData {

	private static final long serialVersionUID = 1L;
}
