/*
 * Opens the detail screen for a tapped trust row in PublicFmActivity, choosing the detail fragment
 * and the intent extra from the owner's trustType.
 */
package com.zenvevel.android.fragments.registration;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.fragments.reservation.BookDetailFm;
import com.zenvevel.android.view.PublicFmActivity;

final class TrustItemClickListener
implements AdapterView.OnItemClickListener
{
	final MyTrustList owner;

	TrustItemClickListener(MyTrustList owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The activity is built from the owner's context and hosts whichever fragment class is put
		// under Class.
		Intent mIntent = new Intent(this.owner.context, PublicFmActivity.class);
		if ("0".equals(this.owner.trustType)) {
			// If the adapter is missing, the detail screen still opens, but without the item
			// extra.
			if (this.owner.applyAdapter != null) {
				mIntent.putExtra("appTrust", this.owner.applyAdapter.getTrust(position));
			}
			mIntent.putExtra("Class", TrustDetailEntrust.class);
			this.owner.startActivity(mIntent);
		} else if ("1".equals(this.owner.trustType)) {
			if(this.owner.exchangeAdapter != null) {
				mIntent.putExtra("exgTrust", this.owner.exchangeAdapter.getOrder(position));
			}
			mIntent.putExtra("Class", TrustDetailBuy.class);
			this.owner.startActivity(mIntent);
		} else if ("2".equals(this.owner.trustType)) {
			if(this.owner.exchangeAdapter != null) {
				mIntent.putExtra("exgTrust", this.owner.exchangeAdapter.getOrder(position));
			}
			mIntent.putExtra("Class", TrustDetailSell.class);
			this.owner.startActivity(mIntent);
		} else if ("-1".equals(this.owner.trustType)) {
			if (this.owner.bookAdapter != null) {
				mIntent.putExtra("bookTrust", this.owner.bookAdapter.getTrustAt(position));
			}
			mIntent.putExtra("Class", BookDetailFm.class);
			this.owner.startActivity(mIntent);
		}
	}
}
