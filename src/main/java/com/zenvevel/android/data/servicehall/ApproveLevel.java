package com.zenvevel.android.data.servicehall;

import com.zenvevel.android.data.BaseData;

/**
 * A member's approval level as the server names it.
 */
public class ApproveLevel extends BaseData {

    private static final long serialVersionUID = 1L;

    String name;

    public String getName() {
        return name;
    }
}
