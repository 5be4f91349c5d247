/*
 * Runnable that shows the soft keyboard for the edit fragment's editText when run.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.GlobalUtils;

final class EditFmUpdateTask implements Runnable {
	
	final EditFm editFm;
	
	EditFmUpdateTask(EditFm editFm) {
		this.editFm = editFm;
	}


	@Override
	public void run() {
		GlobalUtils.showKeyboard(editFm.editText);
	}
	
}
