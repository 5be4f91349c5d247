package com.zenvevel.android.fragments.reservation;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

final class BookMemberKeyListener implements View.OnKeyListener {
	final BookMemberFm fragment;

	BookMemberKeyListener(BookMemberFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(View paramView, int paramInt,
			KeyEvent paramKeyEvent) {
		boolean i = false;
		// Action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK. Only that event returns bookType with
		// result -1 and is consumed.
		if ((paramKeyEvent.getAction() == 0) && (paramInt == 4)) {
			i = true;
			Intent localIntent = new Intent();
			localIntent.putExtra("bookType", this.fragment.bookType);
			this.fragment.getActivity().setResult(-1, localIntent);
			this.fragment.finishFragment();
		}
		return i;
	}
}
