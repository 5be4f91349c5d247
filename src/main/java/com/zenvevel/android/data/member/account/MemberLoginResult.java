/*
 * A Result holding a member's AccountInfo together with a ConfigInfo. Both references start null
 * and are stored and returned unchanged.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.config.ConfigInfo;

public class MemberLoginResult extends Result {

    /**
     * 序号
     */
    private static final long serialVersionUID = 2970119969154872472L;

    /** 帐号信息 */
    private AccountInfo accountInfo;

    /** 系统配置 */
    private ConfigInfo configInfo;

    /**
     * Returns null until setAccountInfo is called, so check it before reading its fields.
     */
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }
}
