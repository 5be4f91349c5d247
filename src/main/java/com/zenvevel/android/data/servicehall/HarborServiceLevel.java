/*
 * Pairs a name with an icon Attachment; HarborInfo holds one as its service level. Both fields are
 * null until set.
 */
package com.zenvevel.android.data.servicehall;

import com.zenvevel.android.data.BaseData;
import com.zenvevel.android.data.common.Attachment;

public class HarborServiceLevel extends BaseData {

	private static final long	serialVersionUID	= 4866029341795458326L;

	private Attachment			icon;
	private String				name;

	public HarborServiceLevel() {

	}

	public Attachment getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public void setIcon(Attachment icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

}
