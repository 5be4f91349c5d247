/*
 * Holds a container view, a BlossomCity picker and six BlossomSpinner references in
 * package-private fields, with no behaviour of its own.
 */
package com.zenvevel.android.view.member;

import android.view.View;

import com.zenvevel.android.util.ui.BlossomCity;
import com.zenvevel.android.util.ui.BlossomSpinner;

final class RegionPickerHolder {
    View container;
    BlossomCity cityPicker;
    BlossomSpinner firstSpinner;
    BlossomSpinner secondSpinner;
    
    BlossomSpinner thirdSpinner; 
    BlossomSpinner fourthSpinner;
    BlossomSpinner fifthSpinner;
    BlossomSpinner sixthSpinner;
}
