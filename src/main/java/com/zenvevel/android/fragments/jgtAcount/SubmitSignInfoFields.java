/*
 * Plain package-private fields with no behaviour: nothing here creates or checks the views, so
 * each stays null until the code that builds the contact form assigns it.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvevel.android.util.ui.BlossomCity;
import com.zenvevel.android.util.ui.ClearEditText;

/**
 * Holder for the sign-info contact form views.
 */
final class SubmitSignInfoFields {
    LinearLayout layout;
    ClearEditText nameEdit;
    EditText  phoneEdit;
    EditText  codeEdit;
    EditText  accountEdit;
    BlossomCity city;

    EditText  bankEdit;
    EditText  branchEdit;
    View      divider;
}
