package com.zenvevel.android.util.image;

/**
 * How ImageLoader shows one image: the size it is decoded for, the drawables shown while it loads
 * and when it fails (0 for none), and whether it goes in as the view's image (an ImageView's
 * content) or as its background.
 */
final class DisplayOptions {
	private final int width;
	private final int height;
	final int loadingRes;
	final int failRes;
	final boolean asImage;

	DisplayOptions(int width, int height, int loadingRes, int failRes, boolean asImage) {
		this.width = width;
		this.height = height;
		this.loadingRes = loadingRes;
		this.failRes = failRes;
		this.asImage = asImage;
	}

	final int getWidth() {
		return width;
	}

	final int getHeight() {
		return height;
	}
}
