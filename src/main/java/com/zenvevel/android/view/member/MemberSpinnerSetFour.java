/*
 * Plain holder that groups four BlossomSpinner references and has no behaviour of its own.
 */
package com.zenvevel.android.view.member;

import com.zenvevel.android.util.ui.BlossomSpinner;

final class MemberSpinnerSetFour {
    BlossomSpinner spinnerOne;
    BlossomSpinner spinnerTwo;
    BlossomSpinner spinnerThree;
    BlossomSpinner spinnerFour;
}
