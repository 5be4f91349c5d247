/*
 * Opens the detail screen for a tapped row of the direct-transfer list, passing the row's sell
 * record and the DirectTransferDetailFm class to a new PublicFmActivity.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.financingpackage.TETrustSell;
import com.zenvevel.android.view.PublicFmActivity;

final class DirectTransferItemClickListener implements AdapterView.OnItemClickListener {
	
	final EquityTradDirectTransferListFm equityTradDirectListFm;
	
	
	DirectTransferItemClickListener(EquityTradDirectTransferListFm equityTradDirectListFm) {
		this.equityTradDirectListFm = equityTradDirectListFm;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		TETrustSell trustSell = equityTradDirectListFm.adapter.getSell(position);
		
		// Built from the application context, but started through the fragment, so the launch goes
		// through its host activity and needs no new-task flag.
		Intent intent = new Intent(GlobalUtils.appContext, PublicFmActivity.class);
		intent.putExtra("trustSell", trustSell);
		//fragment类
		Bundle classBundle = new Bundle();
		// The Class object goes into a Bundle as a Serializable and is merged into the extras
		// under the same "Class" key the other list listeners use.
		classBundle.putSerializable("Class", DirectTransferDetailFm.class);
		intent.putExtras(classBundle);
		equityTradDirectListFm.startActivity(intent);
		
	}
	
	
}
