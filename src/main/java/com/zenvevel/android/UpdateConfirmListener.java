package com.zenvevel.android;

import android.view.View;

import java.io.File;

import com.zenvevel.android.util.http.FileDownloader;
import com.zenvevel.android.util.ui.DialogClickListener;

/**
 * Listener on confirm of software update.
 * <p>
 * @category Media
 */
final class UpdateConfirmListener implements DialogClickListener {
    /** Owning updater */
	final AppUpdater updater;
    /** Software version */
	private final String version;

    /**
     * Constructor
     * <p>
     * @param parent: owning updater
     * @param version: software version
     */
    UpdateConfirmListener(AppUpdater parent, String version) {
    	updater = parent;
    	this.version = version;
    }
	
	/**
     * Delegate method called after click on button.
     * <p>
     * @param view: view where click occurs
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.btnLeft:
            // Start download
            new FileDownloader(GlobalUtils.getAppContext(), new File(version + ".apk").getName(), updater.apkUrl).startDownload();
            break;
        default:
            break;
        }
    }	
}
