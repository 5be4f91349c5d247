/*
 * When the dialog's OK button is clicked, starts video capture with request code 3. It first
 * stores the target file path in the fragment, so the result handling can find the recording under
 * that code.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.ui.DialogClickListener;

import java.io.File;

final class PicSelectRecordClickListener implements DialogClickListener
{

    final PicSelectFm fragment;

    PicSelectRecordClickListener(PicSelectFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        int id = v.getId();
        if (R.id.ok == id)
        {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            File dir = new File(FileUtils.getPictureDir());
            if (!dir.exists())
            {
                dir.mkdirs();
            }

            // Each recording is named by the current time in milliseconds, with an .mp4 extension.
            File file = new File(dir, System.currentTimeMillis() + ".mp4");
            fragment.videoPath = file.getAbsolutePath();
            Uri uri = Uri.fromFile(file);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Quality 1 asks for high quality. The size limit is 100 × 1024 × 1024 = 104857600
            // bytes and the duration limit is 30 seconds.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 100L * 1024 * 1024);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
            fragment.startActivityForResult(intent, 3);
        }
    }

}
