/*
 * Implementers receive three notifications: cancel, retake and update.
 */
package com.zenvevel.android.view;

public interface ImageCaptureCallback
{

	public void onCancel();

	public void onRetake();

	public void update();

}
