/*
 * Callback given the anchor view just before its snapshot bursts into particles.
 */
package com.zenvevel.android.util.ui;

import android.view.View;

public interface ExplodeListener {
    void onBeforeExplode(View anchor);
}
