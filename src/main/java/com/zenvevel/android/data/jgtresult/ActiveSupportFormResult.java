/*
 * Carries an ActiveSupportForm along with what Result holds.
 */
package com.zenvevel.android.data.jgtresult;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.jgtform.ActiveSupportForm;

/**
 * 
 * 
 * 激活资料补充结果
 * 
 */
public class ActiveSupportFormResult extends Result {
	private static final long serialVersionUID = 6479064830457727860L;

	/**
	 * Starts as an empty form, so the getter returns non-null unless setSupportForm is given null.
	 */
	private ActiveSupportForm supportForm = new ActiveSupportForm();

	/**
	 * @return the supportForm
	 */
	public ActiveSupportForm getSupportForm() {
		return supportForm;
	}

	/**
	 * @param supportForm
	 *            the supportForm to set
	 */
	public void setSupportForm(ActiveSupportForm supportForm) {
		this.supportForm = supportForm;
	}

}
