/*
 * Main-thread handler through which the direct-transfer detail screen receives countdown events.
 * Message 1001 ends the countdown by hiding its layout and graying out and disabling the entrust
 * button. Message 1003 carries the latest countdown pieces, stores them on the fragment and
 * redraws them.
 */
package com.zenvevel.android.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvevel.android.R;

import java.util.List;

final class DetailMessageHandler extends Handler {
	
	final DirectTransferDetailFm directTransferDetailFm;
	
	DetailMessageHandler(DirectTransferDetailFm directTransferDetailFm) {
		this.directTransferDetailFm = directTransferDetailFm;
	}


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			// Acts only if a countdown was set up; otherwise the layout and button are left as
			// they are.
			if(directTransferDetailFm.countDown != null){
				// 完成倒计时，隐藏前往委托布局
				directTransferDetailFm.countDownLayout.setVisibility(View.GONE);
				// disable go entrusting button
				directTransferDetailFm.goEntrustButton.setEnabledState(false);
				directTransferDetailFm.goEntrustButton.setBackgroundResource(R.drawable.btn_gray);
			}
			break;

		//最新倒计时部分
		case 1003:
			// Unchecked cast, so the sender must put a List of String in obj.
			List<String> countDownParts = (List<String>)msg.obj;
			directTransferDetailFm.countDownParts = countDownParts;
			// 显示倒计时
			DirectTransferDetailFm.showCountDown(directTransferDetailFm);
			break;
			
		}
	}
	
}
