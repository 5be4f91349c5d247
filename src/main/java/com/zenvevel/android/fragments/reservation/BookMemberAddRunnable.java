/*
 * Opens the add-member fragment inside PublicFmActivity and waits for its result.
 */
package com.zenvevel.android.fragments.reservation;

import android.content.Intent;

import com.zenvevel.android.view.PublicFmActivity;

final class BookMemberAddRunnable implements Runnable {
	final BookMemberFm fragment;

	BookMemberAddRunnable(BookMemberFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(
				this.fragment.context, PublicFmActivity.class);
		intent.putExtra("Class", AddMember.class);
		// Request code 0 identifies this result when it returns to the fragment's
		// onActivityResult.
		this.fragment.startActivityForResult(intent, 0);
	}
}
