/*
 * Shows image download progress for the gallery. Each message carries a Progress, and its percent
 * is written into a LoadingPercentDialog that is created on first use. The dialog is shown while
 * the percent is below 100, and a dismissal is scheduled 500 ms after 100 arrives.
 */
package com.zenvevel.android.fragments;

import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.util.image.Progress;
import com.zenvevel.android.util.ui.LoadingPercentDialog;

final class DownloadProgressHandler extends Handler {
	
	final GalleryFm galleryFm;
	
	DownloadProgressHandler(GalleryFm galleryFm) {
		this.galleryFm = galleryFm;
	}


	@Override
	public void handleMessage(Message msg) {
		try {
			if(galleryFm.pageListener == null) {
				// The dialog is created on the first message and kept on the fragment, so later
				// messages reuse it.
				galleryFm.pageListener = new LoadingPercentDialog(galleryFm.getActivity());
			}
			Progress progress = (Progress)msg.obj;
			int percent = progress.getPercent();
			galleryFm.pageListener.setMessage(String.valueOf(percent)+"%");
			// For example, 42 writes "42%" and opens the dialog if it is hidden, while 100 writes
			// "100%" and posts the delayed dismissal.
			if(percent < 100) {
				if(!galleryFm.pageListener.isShowing()) {
					galleryFm.pageListener.show();
				}
			}
			else {
				// 延时500ms关闭
				galleryFm.handler.postDelayed(new DismissDialogTask(this), 500);
			}
			
		} catch (Exception e) {
			// Any failure, such as obj not being a Progress, is only logged, and the dialog stays
			// as it was.
			GalleryFm.logger.debug("handlerDown", e.toString());
		}
	}


}
