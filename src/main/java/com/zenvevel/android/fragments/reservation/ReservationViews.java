/*
 * Groups the views of one screen layout: a keyboard-aware root, a scroll view, a clearable search
 * input, header and title labels, type labels, four footer texts with their layout, and four label
 * texts. It holds only package-private references with no logic. Every field starts null and must
 * be assigned before anything reads it.
 */
package com.zenvevel.android.fragments.reservation;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ClearEditText;
import com.zenvevel.android.util.ui.KeyboardListenRelativeLayout;

final class ReservationViews {
	KeyboardListenRelativeLayout keyboardLayout;
	BlossomScrollView scrollView;
	ClearEditText searchInput;
	TextView footerText1;
	TextView footerText2;
	TextView footerText3;
	TextView footerText4;
	LinearLayout footerLayout;
	BlossomTextView headerText;
	TextView titleText;
	TextView subtitleText;
	TextView priceText;
	TextView valueText;
	LinearLayout detailLayout;
	TextView labelText1;
	TextView labelText2;
	TextView labelText3;
	TextView labelText4;
}
