/*
 * When the dialog's OK button is clicked, opens a system chooser for picking a video of any format
 * and starts it with request code 4. The fragment's activity result then arrives under that code.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class PicSelectPickClickListener implements DialogClickListener
{

    final PicSelectFm fragment;

    PicSelectPickClickListener(PicSelectFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        int id = v.getId();
        if (R.id.ok == id)
        {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            // A null title gives the chooser its default title.
            Intent chooser = Intent.createChooser(intent, null);
            fragment.startActivityForResult(chooser, 4);
        }
    }

}
