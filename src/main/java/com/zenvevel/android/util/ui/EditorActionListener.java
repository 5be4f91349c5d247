package com.zenvevel.android.util.ui;

/**
 * Told by RelateTypeDialog which relation type (list position) the user picked.
 */
public interface EditorActionListener {

	public void onTypeSelected(int position);
}
