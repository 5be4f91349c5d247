/*
 * Opens the detail screen for a tapped holding. The row's MyEquity and the AsgDetailFmNew class go
 * into a PublicFmActivity intent, and the shared seller member list is emptied before the activity
 * starts.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.financingpackage.MyEquity;
import com.zenvevel.android.view.PublicFmActivity;

final class MyAsgItemClickListener implements AdapterView.OnItemClickListener {
	
	final MyAsgTabsFmNew myAsgTabsFmNew;
	
	
	MyAsgItemClickListener(MyAsgTabsFmNew myAsgTabsFmNew) {
		this.myAsgTabsFmNew = myAsgTabsFmNew;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyEquity myEquity = myAsgTabsFmNew.adapter.getEquity(position);
		
		Intent intent = new Intent(myAsgTabsFmNew.context, PublicFmActivity.class);
		intent.putExtra("myEquity", myEquity);
		//fragment类
		intent.putExtra("Class", AsgDetailFmNew.class);
		
		// 每次点击，清空成员数据
		GlobalState.getSellerMembers().clear();
		
		// The activity starts after the clear, so the detail screen begins with an empty member
		// list rather than one left from an earlier tap.
		myAsgTabsFmNew.startActivity(intent);
		
	}
	
}
