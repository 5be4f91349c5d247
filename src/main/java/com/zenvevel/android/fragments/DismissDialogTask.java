/*
 * Runnable that dismisses the gallery's loading-percent dialog, which it reaches through the
 * progress handler's gallery fragment.
 */
package com.zenvevel.android.fragments;

final class DismissDialogTask implements Runnable {
	
	final DownloadProgressHandler handler;
	
	DismissDialogTask(DownloadProgressHandler handler) {
		this.handler = handler;
	}


	@Override
	public void run() {
		handler.galleryFm.pageListener.dismiss();
	}
	
}
