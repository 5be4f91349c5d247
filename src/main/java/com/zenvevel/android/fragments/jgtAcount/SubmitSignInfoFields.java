package com.zenvevel.android.fragments.jgtAcount;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvevel.android.util.ui.BlossomCity;
import com.zenvevel.android.util.ui.ClearEditText;

/**
 * Plain holder for the sign-info form views; nothing in this class assigns them.
 */
final class SubmitSignInfoFields {
    LinearLayout layout;
    ClearEditText nameEdit;
    EditText  phoneEdit;
    EditText  codeEdit;
    EditText  accountEdit;
    BlossomCity cityPicker;

    EditText  bankEdit;
    EditText  branchEdit;
    View      divider;
}
