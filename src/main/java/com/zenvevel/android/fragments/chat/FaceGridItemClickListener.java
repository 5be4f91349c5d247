/*
 * Click handler for one face page that turns a tapped grid cell into either a delete or a face
 * selection, reported through the fragment's faceListener.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.AdapterView;

final class FaceGridItemClickListener implements AdapterView.OnItemClickListener {

	final FaceFm fragment;

	private final int position;

	FaceGridItemClickListener(FaceFm fragment, int position) {
		this.fragment = fragment;

		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		if (fragment.faceListener != null) {
			// The flat index counts faceSize faces per page; page 2, cell 3 with faceSize 20 gives
			// 2 * 20 + 3 = 43.
			int selected = position * fragment.faceSize + index;
			// Cell faceSize is the delete cell, and face cells whose character is null are
			// ignored.
			if (index == fragment.faceSize) {
				fragment.faceListener.onDelete();
			} else {
				if (fragment.faces.get(position).get(index).getCharacter() != null) {
					fragment.faceListener.onFaceSelected(selected);
				}
			}
		}
	}
}
