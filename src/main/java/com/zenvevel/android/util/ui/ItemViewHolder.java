/*
 * Caches a normal spinner row's text view and check box for reuse.
 */
package com.zenvevel.android.util.ui;

import android.widget.TextView;

final class ItemViewHolder {
	TextView textView;
	BlossomCheckBox checkBox;
}
