/*
 * Creator callbacks that rebuild BlossomViewPager.SavedState from a parcel with the supplied class
 * loader, and allocate arrays of it.
 */
package com.zenvevel.android.util.ui;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class ViewPagerSavedStateCreator
	implements ParcelableCompatCreatorCallbacks
{

	ViewPagerSavedStateCreator()
	{
	}

	@Override
	public final Object createFromParcel(Parcel parcel, ClassLoader classloader)
	{
		return new BlossomViewPager.SavedState(parcel, classloader);
	}

	@Override
	public final Object[] newArray(int i)
	{
		return new BlossomViewPager.SavedState[i];
	}
}
