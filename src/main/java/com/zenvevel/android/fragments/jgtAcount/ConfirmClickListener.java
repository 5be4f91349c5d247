package com.zenvevel.android.fragments.jgtAcount;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class ConfirmClickListener implements DialogClickListener {

    final ToDoMattersDetailFm fragment;

    ConfirmClickListener(ToDoMattersDetailFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Only the ok button triggers the fragment's update; every other dialog button is ignored.
        if (R.id.ok == id) {
            this.fragment.update();
        }
    }

}
