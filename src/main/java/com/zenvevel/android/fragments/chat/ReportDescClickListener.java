/*
 * When the dialog's OK button is clicked, sends action 2 with an empty bundle to the fragment's
 * callback, if one is set.
 */
package com.zenvevel.android.fragments.chat;

import android.os.Bundle;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class ReportDescClickListener implements DialogClickListener
{

    final ReportDescFm fragment;

    ReportDescClickListener(ReportDescFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        int id = v.getId();
        if (R.id.ok == id)
        {
            if (fragment.callback != null)
            {
                Bundle bundle = new Bundle();

                fragment.callback.onAction(2, bundle);
            }
        }
    }

}
