/*
 * Plain holder of five row layouts, each paired with its text view; it has no logic, and callers
 * fill and read the fields directly.
 */
package com.zenvevel.android.fragments.registration;

import android.widget.LinearLayout;
import android.widget.TextView;

final class AtticTypeRowsHolder {

    LinearLayout rowOneLayout;
    TextView rowOneText;
    LinearLayout rowTwoLayout;
    TextView rowTwoText;
    LinearLayout rowThreeLayout;
    TextView rowThreeText;
    LinearLayout rowFourLayout;
    TextView rowFourText;
    LinearLayout rowFiveLayout;
    TextView rowFiveText;
}
