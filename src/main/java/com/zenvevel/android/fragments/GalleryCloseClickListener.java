/*
 * Click handler for the gallery's close control; it ignores the clicked view and closes the
 * gallery fragment.
 */
package com.zenvevel.android.fragments;

import android.view.View;

final class GalleryCloseClickListener implements View.OnClickListener {
	
	final GalleryFm galleryFm;
	
	GalleryCloseClickListener(GalleryFm galleryFm) {
		this.galleryFm = galleryFm;
	}


	@Override
	public void onClick(View v) {
		// 返回
		galleryFm.finishFragment();
	}
	
	
}
