/*
 * Shows the image at imageUrl scaled to fit on a black full-screen window. setImageUrl has to be
 * called before the dialog is first shown, because onCreate reads the URL when it builds the view.
 */
package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zenvevel.android.R;
import com.zenvevel.android.util.image.ImageLoader;

/**
 * Full-screen preview of one image by its URL (a member's avatar); a tap closes it.
 */
public final class ImagePreviewDialog extends Dialog implements View.OnClickListener {

	/**
	 * Read only in onCreate, so a URL set after the dialog was first created does not show.
	 */
	private String imageUrl;

	public ImagePreviewDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	public final void setImageUrl(String url) {
		imageUrl = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which would otherwise throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The image fills the whole window, so any tap on it dismisses.
		imageView.setOnClickListener(this);
		setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		// The image is requested as a square as wide as the screen, for example 1080 x 1080 on a
		// 1080-pixel-wide display. R.drawable.man is passed for both fallback images.
		int size = getContext().getResources().getDisplayMetrics().widthPixels;
		ImageLoader.displayImageWithResources(imageView, imageUrl, size, size, R.drawable.man, R.drawable.man);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
