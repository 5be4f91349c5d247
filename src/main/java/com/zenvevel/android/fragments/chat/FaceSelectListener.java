package com.zenvevel.android.fragments.chat;

/**
 * Callback for the face picker, receiving a chosen face's flat index or a delete.
 */
public interface FaceSelectListener {

	public void onFaceSelected(int index);

	public void onDelete();
}
