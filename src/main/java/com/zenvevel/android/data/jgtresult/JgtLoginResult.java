package com.zenvevel.android.data.jgtresult;

import com.zenvevel.android.data.Result;

/**
 * 
 * 加购通登录
 * 
 */
public class JgtLoginResult extends Result {
    private static final long serialVersionUID = 6637666884198681502L;

    /**
     * A primitive int, so it stays 0 until setWapSuper is called, and a 0 cannot be told apart
     * from an unset value.
     */
    private int wapSuper;

    /**
     * @return the wapSuper
     */
    public int getWapSuper() {
        return wapSuper;
    }


    /**
     * @param wapSuper
     *            the wapSuper to set
     */
    public void setWapSuper(int wapSuper) {
        this.wapSuper = wapSuper;
    }

}
