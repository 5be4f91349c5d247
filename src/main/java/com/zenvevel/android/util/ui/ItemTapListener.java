package com.zenvevel.android.util.ui;

import android.view.View;

/**
 * Told by ItemTouchListener when a row part was tapped (pressed and released in place).
 */
public interface ItemTapListener {

	public void onItemTap(View view);
}
