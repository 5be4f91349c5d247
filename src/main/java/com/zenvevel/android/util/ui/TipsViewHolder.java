/*
 * Caches a tips row's only view, its text view, for reuse.
 */
package com.zenvevel.android.util.ui;

import android.widget.TextView;

final class TipsViewHolder {
	TextView textView;
}
