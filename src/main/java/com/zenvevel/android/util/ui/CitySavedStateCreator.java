/*
 * Parcelable creator that rebuilds BlossomCity.SavedState objects from a Parcel and allocates
 * typed arrays of them.
 */
package com.zenvevel.android.util.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class CitySavedStateCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		return new BlossomCity.SavedState(parcel);
	}

	@Override
	public final Object[] newArray(int n)
	{
		return new BlossomCity.SavedState[n];
	}
}
