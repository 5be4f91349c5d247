/*
 * Caches a member row's single text view as its tag.
 */
package com.zenvevel.android.adapter;

import android.widget.TextView;

final class SelleeMemberHolder {
	TextView infoText;
}
