/*
 * Carries one client setting, the trade display wait in seconds, as a long that stays 0 until
 * setTrustWaitTimes is called.
 */
package com.zenvevel.android.data.config;

import com.zenvevel.android.data.BaseData;

/**
 * @brief 客户端配置
 */
public class ConfigInfo extends BaseData {

	private static final long serialVersionUID = -5094973350484934938L;

	private long trustWaitTimes; // 交易显示等待秒
	
	public long getTrustWaitTimes() {
		return trustWaitTimes;
	}

	public void setTrustWaitTimes(long trustWaitTimes) {
		this.trustWaitTimes = trustWaitTimes;
	}

}
