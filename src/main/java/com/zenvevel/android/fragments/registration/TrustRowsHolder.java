package com.zenvevel.android.fragments.registration;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The same four rows as TrustListItemHolder, without dividers.
 */
final class TrustRowsHolder {
	LinearLayout firstRow;
	TextView firstText;
	LinearLayout secondRow;
	TextView secondText;
	LinearLayout thirdRow;
	TextView thirdText;
	LinearLayout fourthRow;
	TextView fourthText;
}
