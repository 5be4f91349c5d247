/*
 * Handles replies to the version check that AppUpdater.checkUpdate starts through ServiceCaller.
 * Each message first reports a progress state to the updater's listener. A reply with what 103
 * then compares versions and either shows a "newest" toast or opens an update dialog. It writes
 * updater.apkUrl before showing the dialog, because the confirm listeners read that field when a
 * button is clicked. Any exception is caught and logged, so a bad reply never leaves this method.
 */
package com.zenvevel.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.system.software.SoftwareUpdateResult;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.ui.CustomToast;

/**
 * Handler for software version check results.
 * <p>
 * @category Handler
 */
final class UpdateHandler extends Handler {
    /** Owning updater */
	final AppUpdater updater;

	/**
	 * Constructor.
	 */
	UpdateHandler(AppUpdater parent) {
    	updater = parent;
    }

	/**
	 * Notify handler on message received.
	 * 
	 * @param msg: message from background process
	 */
	@Override
	public final void handleMessage(Message msg) {
	    try {
	        // The switch has only a default branch, so every message takes the same path.
	        switch (msg.what) {
	        default:
	            // If msg.obj is not a Result, the cast throws and control jumps to the catch
	            // below.
	            Result result = (Result)msg.obj;
	            if (result != null) {
	                switch (result.getResultCode()) {
	                // Result codes 2, 3 and 4 report state 1 and stop; every other code reports
	                // state 0 and goes on.
	                case 2:
	                case 3:
	                case 4:
	                    updater.reportProgress(1);
	                    break;
	                default:
	                	updater.reportProgress(0);
	                	switch (msg.what) {
	                	case 103: {
	                		SoftwareUpdateResult up = (SoftwareUpdateResult)msg.obj;
	                		String currentVersion = GlobalState.getVersionName(updater.context);
	                		// compareTo compares strings character by character, not as numbers.
	                		// For example, current "1.9" against latest "1.10" gives a positive
	                		// result, so the app counts as up to date.
	                		String latestVersion = up.getLastVersion();
	                		// Already up to date
	                		if ( (currentVersion.compareTo(latestVersion) >= 0) ) {
	                			updater.reportProgress(0);
	                			if (updater.showNoUpdateToast) {
	                				CustomToast.makeToastById(updater.dialogContext,
	                						R.string.software_newest, Toast.LENGTH_SHORT);
	                			}
	                			break;
	                		}
	                		// Handle new version otherwise
	                		updater.apkUrl = up.getUrl();
	                		// The host is rewritten here, before any dialog can start a download.
	                		updater.apkUrl = BlossomTextUtil.replaceHostDomain(updater.apkUrl);
	                		// Optional software update
	                		if ( (up.getUpdateStatus() == 1) ) {
	                			String version = up.getLastVersion();
	                			String comment = up.getUpdateComment();
	                			String title = updater.context.getString(R.string.software_update_prompt) + version;
	                			// Update status 1 opens a cancelable dialog. The latest version
	                			// names the download file "<version>.apk".
	                			AppUpdater.showDialog(updater.dialogContext, title, comment, R.string.software_update_confirm, R.string.software_update_cancel, true, new UpdateConfirmListener(updater, latestVersion));
	                		}
	                		// Forced update
	                		else if (up.getUpdateStatus() == 2) {
	                			// Update status 2 opens a dialog that cannot be cancelled, with
	                			// both button texts set to 0.
	                			AppUpdater.showDialog(updater.dialogContext, updater.context.getString(R.string.message_title), updater.context.getString(R.string.software_force_update_prompt), 0, 0, false, new ForceUpdateListener(updater, latestVersion));
	                		}
	                		// Other cases
	                		else if (updater.showNoUpdateToast) {
	                			CustomToast.makeToastById(updater.dialogContext,
										R.string.software_newest, Toast.LENGTH_SHORT);
	                		}
	                		break;
	                	}
	                	default:
	                		break;
	                	}
	                }					
	            }
	            break;
	        }
	    } catch (Exception e) {
	        // The log tag is empty and only the exception text is kept.
	        AppUpdater.log.logError("", e.toString());
	    }
	}
}
