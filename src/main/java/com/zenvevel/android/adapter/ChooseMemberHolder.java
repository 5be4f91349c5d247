/*
 * Caches a chosen-member row's label and cancel button as its tag.
 */
package com.zenvevel.android.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

final class ChooseMemberHolder {
    TextView nameText;
    ImageButton cancelButton;
}
