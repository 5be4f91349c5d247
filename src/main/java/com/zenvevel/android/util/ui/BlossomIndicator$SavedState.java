package com.zenvevel.android.util.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Parcel layout is the super state, then scrollX as an int, in the same order for reading and
 * writing.
 */
public class BlossomIndicator$SavedState extends View.BaseSavedState {
	int scrollX;
	public static final Parcelable.Creator<BlossomIndicator$SavedState> CREATOR = new ReturnCallback();

	private BlossomIndicator$SavedState(Parcel source) {
		super(source);
		this.scrollX = source.readInt();
	}

	BlossomIndicator$SavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.scrollX);
	}

	/**
	 * The byte argument only lets the creator reach the private constructor.
	 */
	BlossomIndicator$SavedState(Parcel source, byte ignored) {
		this(source);
	}
}
