package com.zenvevel.android.util.ui;

public abstract interface OnItemChosenListener
{

    /**
     * Called with the chosen item's index i and its data object.
     */
    public abstract void onItemChosen(int i, Object obj);
}
