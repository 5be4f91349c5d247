package com.zenvevel.android.util.ui;

public interface OnItemChosenListener
{

    /**
     * Called with the chosen item's index and its data object.
     */
    void onItemChosen(int index, Object item);
}
