package com.zenvevel.android.util.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Parcel layout is the super state, then selectedIndex as an int, then selectedText as a string.
 * Reads must follow the same order as writeToParcel.
 */
public class BlossomCity$SavedState extends View.BaseSavedState {
    int selectedIndex;
    String selectedText;
    public static final Parcelable.Creator<BlossomCity$SavedState> CREATOR = new SavedStateCreator3();

    private BlossomCity$SavedState(Parcel source) {
        super(source);
        this.selectedIndex = source.readInt();
        this.selectedText = source.readString();
    }

    BlossomCity$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.selectedIndex);
        dest.writeString(this.selectedText);
    }

    /**
     * The byte argument only tells this apart from the private constructor, so the creator can
     * reach it.
     */
    BlossomCity$SavedState(Parcel source, byte ignored) {
        this(source);
    }
}
