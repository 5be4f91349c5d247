/*
 * Rebuilds BlossomSpinner.SavedState from a parcel and allocates typed arrays of it during
 * Parcelable unmarshalling.
 */
package com.zenvevel.android.util.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for saved state of BlossomSpinner.
 */
final class SavedStateCreator implements Parcelable.Creator
{
	public final Object createFromParcel(final Parcel in)
	{
		return new BlossomSpinner.SavedState(in);
	}

	public final Object[] newArray(final int size)
	{
		return new BlossomSpinner.SavedState[size];
	}

}
