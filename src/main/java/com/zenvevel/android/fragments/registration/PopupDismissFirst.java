/*
 * Runnable that closes the owner's allPopup and sets allIcon's background back to down_pop_tri, so
 * the icon matches the closed popup.
 */
package com.zenvevel.android.fragments.registration;

import com.zenvevel.android.R;

final class PopupDismissFirst
implements Runnable
{
	final MyTrustList owner;

	PopupDismissFirst(MyTrustList owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.allPopup.dismiss();
		this.owner.allIcon.setBackgroundResource(R.drawable.down_pop_tri);
	}
}
