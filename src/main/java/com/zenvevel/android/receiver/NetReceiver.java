/*
 * Remembers the last network type and compares it with the current one on each broadcast. It
 * dispatches BlossomService codes when the network comes back, goes away or changes type, then
 * dispatches 201.
 */
package com.zenvevel.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.log.Logger;

public class NetReceiver extends BroadcastReceiver{
	private Logger logger = new Logger("NetReceiver");
	// 0 means no network
	private int lastNetType = -1;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int netType = GlobalUtils.getNetworkType();
		// Starting at -1 means the first broadcast never counts as coming back: with no network it
		// takes the loss branch, otherwise the change branch.
		if(lastNetType == 0 && netType != 0){
			logger.debug("网络已连接", "连接" + netType);
			if(GlobalState.isLoggedIn()){
				BlossomService.dispatch(405, null);
			}
		}else if(lastNetType != 0 && netType == 0){
			logger.debug("网络已断开", "");
			BlossomService.dispatch(202, null);
			BlossomService.dispatch(101, null);
		}else if(lastNetType != 0 && lastNetType != netType){
			logger.debug("网络切换", "重连" + netType);
			if(GlobalState.isLoggedIn()){
				BlossomService.dispatch(405, null);
			}
		}
		// Runs on every broadcast whatever branch was taken; the type is saved afterwards so the
		// next call compares against this one.
		BlossomService.dispatch(201, null);
		lastNetType = netType;
	}

}
