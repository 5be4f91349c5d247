/*
 * Receives a result Intent and the request code identifying its source.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.content.Intent;

public interface OnResultListener {
    void onResult(Intent data, int requestCode);
}
