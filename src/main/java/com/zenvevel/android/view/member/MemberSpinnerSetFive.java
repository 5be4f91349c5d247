/*
 * Plain holder that groups five BlossomSpinner references and has no behaviour of its own.
 */
package com.zenvevel.android.view.member;

import com.zenvevel.android.util.ui.BlossomSpinner;

final class MemberSpinnerSetFive {
    BlossomSpinner spinnerOne;
    BlossomSpinner spinnerTwo;
    BlossomSpinner spinnerThree;
    BlossomSpinner spinnerFour;
    BlossomSpinner spinnerFive;
}
