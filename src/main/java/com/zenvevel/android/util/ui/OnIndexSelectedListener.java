package com.zenvevel.android.util.ui;

public abstract interface OnIndexSelectedListener
{

    /**
     * Called with the selected index i.
     */
    public abstract void onIndexSelected(int i);
}
