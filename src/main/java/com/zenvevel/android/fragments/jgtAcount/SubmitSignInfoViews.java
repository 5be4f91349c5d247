/*
 * Groups three ClearEditText inputs and a BlossomSpinner as package-private fields with no
 * behaviour; each stays null until assigned.
 */
package com.zenvevel.android.fragments.jgtAcount;

import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.ClearEditText;

final class SubmitSignInfoViews {
    ClearEditText nameEdit;
    ClearEditText firstEdit;
    ClearEditText secondEdit;
    BlossomSpinner spinner;
}
