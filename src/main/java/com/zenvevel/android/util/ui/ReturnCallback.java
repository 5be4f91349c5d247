package com.zenvevel.android.util.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of BlossomIndicator.SavedState.
 */
final class ReturnCallback implements Parcelable.Creator<BlossomIndicator.SavedState>
{
	@Override
	public final BlossomIndicator.SavedState createFromParcel(Parcel source)
	{
		return new BlossomIndicator.SavedState(source);
	}

	@Override
	public final BlossomIndicator.SavedState[] newArray(int size)
	{
		return new BlossomIndicator.SavedState[size];
	}
}
