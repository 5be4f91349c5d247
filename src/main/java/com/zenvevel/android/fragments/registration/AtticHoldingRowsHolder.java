package com.zenvevel.android.fragments.registration;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-row counterpart of AtticTypeRowsHolder: two layouts, each paired with its text view.
 */
final class AtticHoldingRowsHolder {

    LinearLayout rowOneLayout;
    TextView rowOneText;
    LinearLayout rowTwoLayout;
    TextView rowTwoText;
}
