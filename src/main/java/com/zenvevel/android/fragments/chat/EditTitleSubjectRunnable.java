/*
 * Deferred task that opens the soft keyboard on the title field when the user is the creator, and
 * on the subject field otherwise.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.GlobalUtils;

final class EditTitleSubjectRunnable implements Runnable {

	final EditTitleSubjectFm fragment;

	EditTitleSubjectRunnable(EditTitleSubjectFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isCreator) {
			GlobalUtils.showKeyboard(fragment.titleEdit);
		} else {
			GlobalUtils.showKeyboard(fragment.subjectEdit);
		}
	}
}
