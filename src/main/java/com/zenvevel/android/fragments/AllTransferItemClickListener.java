/*
 * Opens the detail screen for a tapped row of the all-transfer list: the row's product is looked
 * up by position and handed to a new PublicFmActivity together with the fragment class it should
 * show.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.data.financingpackage.TEProduct;
import com.zenvevel.android.view.PublicFmActivity;

final class AllTransferItemClickListener implements AdapterView.OnItemClickListener {
	
	final EquityTradAllTransferListFm equityTradAllListFm;
	
	
	AllTransferItemClickListener(EquityTradAllTransferListFm equityTradAllListFm) {
		this.equityTradAllListFm = equityTradAllListFm;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The row position indexes the adapter's data directly, with no header offset subtracted.
		TEProduct proObject = equityTradAllListFm.adapter.getProduct(position);
		
		Intent intent = new Intent(equityTradAllListFm.context, PublicFmActivity.class);
		intent.putExtra("pro", proObject);
		//fragment类
		intent.putExtra("Class", AllTransferDetailFm.class);
		equityTradAllListFm.startActivity(intent);
		
	}
	
	
}
