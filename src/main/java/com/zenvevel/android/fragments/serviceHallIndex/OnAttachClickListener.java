/*
 * Callback that receives a clicked row position and a demand id.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

public interface OnAttachClickListener {
    void onAttachClick(int position, int demandId);
}
