/*
 * An ImageView used as a checkbox. setChecked copies the flag into the view's selected state, so a
 * selector drawable can show it, and isChecked returns the stored flag.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BlossomCheckBox extends ImageView {
    private boolean checked = false;

    public BlossomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlossomCheckBox(Context context) {
        super(context);
    }

    public final void setChecked(boolean checked) {
        setSelected(checked);
        this.checked = checked;
    }

    public final boolean isChecked() {
        return this.checked;
    }
}
