package com.zenvevel.android;

import com.zenvevel.android.data.Fcfile;
import com.zenvevel.android.util.http.FileDownloader;
import com.zenvevel.android.util.ui.DownloadChoiceListener;

/**
 * Process confirm result on about to download file.
 * 
 * @category Media
 */
final class DownloadOnConfirm implements DownloadChoiceListener {
    /** File to download */
    private final Fcfile file;

    /**
     * Constructor
     * <p>
     * @param file: file to download
     */
    DownloadOnConfirm(Fcfile file) {
        this.file = file;
    }

    /**
     * Delegate method invoked when click on button.
     * <p>
     * @param result: true for yes, false for no
     */
    @Override
    public final void onChoice(boolean result) {
        if (result) {
            // Start download
            new FileDownloader(GlobalUtils.getAppContext(), file).startDownload();
        }
    }
}
