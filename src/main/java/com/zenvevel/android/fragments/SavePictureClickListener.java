/*
 * Saves the picture currently shown in the gallery to the device. It uses the remote original link
 * when one is present and the local original path otherwise.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.data.Picture;
import com.zenvevel.android.util.image.ImageLoader;

final class SavePictureClickListener implements View.OnClickListener {
	
	final GalleryFm galleryFm;
	
	SavePictureClickListener(GalleryFm galleryFm) {
		this.galleryFm = galleryFm;
	}


	@Override
	public void onClick(View v) {
		try {
			// getCurrentPosition must be a valid index into pictures; an out-of-range index throws
			// and, like any failure here, is only logged.
			Picture currentPic = galleryFm.pictures.get(galleryFm.adapter.getCurrentPosition());
			String imgURL = currentPic.getOrigPicLink();
			if(imgURL != null && !"".equals(imgURL)) {
				//下载原图保存
				ImageLoader.saveImageToGallery(galleryFm.context, imgURL);
			}
			else {
				//没有原图链接时使用本地图片
				imgURL = currentPic.getOrigPicLocal();
				ImageLoader.saveImageToGallery(galleryFm.context, imgURL);
			}
			
		} catch (Exception e) {
			GalleryFm.logger.debug("savePic", e.toString());
		}
	}
	
	
}
