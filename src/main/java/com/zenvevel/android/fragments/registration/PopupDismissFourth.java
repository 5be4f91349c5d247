/*
 * Runnable that closes the owner's holdingPopup and sets holdingIcon's background back to
 * down_pop_tri, so the icon matches the closed popup.
 */
package com.zenvevel.android.fragments.registration;

import com.zenvevel.android.R;

final class PopupDismissFourth
implements Runnable
{
  final MyTrustList owner;

  PopupDismissFourth(MyTrustList owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.holdingPopup.dismiss();
    this.owner.holdingIcon.setBackgroundResource(R.drawable.down_pop_tri);
  }
}
