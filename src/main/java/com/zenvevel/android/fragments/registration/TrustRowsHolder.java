/*
 * Plain holder of four row layouts, each paired with its text view, with no behavior of its own.
 */
package com.zenvevel.android.fragments.registration;

import android.widget.LinearLayout;
import android.widget.TextView;

final class TrustRowsHolder {
	LinearLayout rowOneLayout;
	TextView rowOneText;
	LinearLayout rowTwoLayout;
	TextView rowTwoText;
	LinearLayout rowThreeLayout;
	TextView rowThreeText;
	LinearLayout rowFourLayout;
	TextView rowFourText;
}
