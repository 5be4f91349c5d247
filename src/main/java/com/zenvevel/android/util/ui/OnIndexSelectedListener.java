package com.zenvevel.android.util.ui;

public interface OnIndexSelectedListener
{

    /**
     * Called with the selected index.
     */
    void onIndexSelected(int index);
}
