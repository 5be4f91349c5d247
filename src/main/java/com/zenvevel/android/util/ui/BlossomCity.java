/*
 * A labelled row that picks a province and then a city from AreaData inside a SpinnerDialog.
 * performClick fills a DialogSpinnerAdapter with province names and shows the dialog. A province
 * tap in onItemClick switches that same adapter to the province's cities and sets showingCities. A
 * city tap then reports both ItemData values to the ItemPairListener and posts dismissRunnable 100
 * ms later. The active_left_btn click steps back from cities to provinces, or closes the dialog
 * when already on provinces.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.ResourceIds;
import com.zenvevel.android.data.AreaAndOtherData;
import com.zenvevel.android.data.AreaData;
import com.zenvevel.android.data.ItemData;
import android.os.Parcel;

public class BlossomCity extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private View contentView;
    private TextView titleView;
    private TextView itemView;
    private TextView moreView;
    private String[] provinceNames;
    SpinnerDialog popupWindow;
    private DialogSpinnerAdapter adapter; //store provinces, cities
    private int titleResId = -1;
    private int itemTextColor = 0;
    private boolean useCombinedData = true;
    /**
     * True while the adapter lists cities. performClick resets it, and onItemClick reads it to
     * tell a province tap from a city tap.
     */
    private boolean showingCities = false;
    /**
     * Position in the province list, where -1 means none. This value is also handed to the adapter
     * and the dialog as the selected index.
     */
    private int selectedProvinceIndex = -1;
    private AreaData areaData;
    private ItemData selectedProvince;
    private ItemData selectedCity;
    private ItemPairListener selectionListener;
    private Context context;
    private Handler handler = new Handler();
    private Runnable dismissRunnable = new CityDismissTask(this);

    public BlossomCity(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The attributes come from ResourceIds.attrIds, so the case values are indexes into that
        // array. Index 2 gives the title string resource and index 5 the item text color; -1 and 0
        // are the "unset" values checked below.
        TypedArray array = getContext().obtainStyledAttributes(attrs, ResourceIds.attrIds);
        int count = array.getIndexCount();
        for (int index = 0; index < count; ++index) {
            int attr = array.getIndex(index);
            switch (attr) {
                case 2:
                    titleResId = array.getResourceId(attr, -1);
                    break;
                case 5:
                    itemTextColor = array.getColor(attr, 0);
                    break;
                default:
                    break;
            }
        }
        array.recycle();
        // In the layout editor nothing is inflated, so titleView, itemView and moreView stay null;
        // setItemText and getItemText guard against that.
        if (!isInEditMode()) {
            setOrientation(HORIZONTAL);
            contentView = LayoutInflater.from(this.context)
                    .inflate(R.layout.spinner_more, this, false);
            titleView = (TextView) contentView.findViewById(R.id.title);
            if (-1 != titleResId) {
                titleView.setText(titleResId);
            }
            itemView = (TextView) contentView.findViewById(R.id.item);
            if (itemTextColor != 0) {
                itemView.setTextColor(itemTextColor);
            }
            moreView = (TextView) contentView.findViewById(R.id.more);
            addView(contentView);
        }
    }

    /**
     * Loaded once, on first use. Since useCombinedData starts true, the AreaAndOtherData instance
     * is taken rather than plain AreaData, both built from GlobalUtils.appContext.
     */
    public final AreaData getAreaData() {
        if (this.areaData == null) {
            if (useCombinedData) {
                areaData = AreaAndOtherData.getInstance(GlobalUtils.appContext);
            } else {
                areaData = AreaData.getInstance(GlobalUtils.appContext);
            }
        }
        return this.areaData;
    }

    public final void setSelectionListener(ItemPairListener listener) {
        this.selectionListener = listener;
    }

    public final void setItemText(CharSequence seq) {
        if (this.itemView != null) {
            this.itemView.setText(seq);
        }
    }

    /**
     * Returns an empty string when the child views were never inflated.
     */
    public final String getItemText() {
        return this.itemView != null ? this.itemView.getText().toString() : "";
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // Back button of the dialog. From the city list it restores the province names and
                // highlights the remembered province; from the province list it closes the dialog.
                case R.id.active_left_btn:
                    if (this.showingCities) {
                        this.showingCities = false;
                        this.adapter.setItems(getAreaData().getProvinceNameList());
                        this.adapter.setSelectedIndex(this.selectedProvinceIndex);
                        this.adapter.notifyDataSetChanged();
                    } else if (this.popupWindow != null) {
                        this.popupWindow.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.itemView != null) {
            if (!this.showingCities) {
                this.showingCities = true;
                this.selectedProvinceIndex = position;
                this.selectedProvince = getAreaData().getProvinceByIndex(selectedProvinceIndex);
                // The province with id 2736 skips the city list: its city at index 0 is reported
                // at once, as if it had been tapped.
                if (2736L == this.selectedProvince.getId()) {
                    this.selectedCity = getAreaData().getCityByIndex(this.selectedProvince.getId(), 0);
                    if (this.selectionListener != null) {
                        this.selectionListener
                                .onItemsChanged(this.selectedProvince, this.selectedCity);
                    }
                    if (this.handler != null) {
                        this.handler.postDelayed(this.dismissRunnable, 100L);
                    }
                } else {
                    this.adapter.setItems(getAreaData().getCityNameList(this.selectedProvince.getId()));
                    // With no earlier city nothing is highlighted; otherwise the earlier city's
                    // index within this province is highlighted.
                    if (this.selectedCity == null) {
                        this.adapter.setSelectedIndex(-1);
                    } else {
                        int index = getAreaData().
                                getCityIndex(this.selectedProvince.getId(), this.selectedCity.getId());
                        this.adapter.setSelectedIndex(index);
                    }
                    this.adapter.notifyDataSetChanged();
                }
            } else {
                // City tap: position indexes the cities of selectedProvince.
                this.selectedCity = getAreaData().getCityByIndex(this.selectedProvince.getId(), position);
                if (this.selectionListener != null) {
                    this.selectionListener.onItemsChanged(this.selectedProvince, this.selectedCity);
                }
                if (this.handler != null) {
                    // dismissRunnable runs on the main-thread handler 100 ms after the listener
                    // has been told.
                    this.handler.postDelayed(this.dismissRunnable, 100L);
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state of another type goes straight to the parent class.
        if (!(state instanceof BlossomCity.SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            BlossomCity.SavedState savedState = (BlossomCity.SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // selectedProvince and selectedCity are not part of the saved state and are not set
            // here.
            setItemText(savedState.selectedText);
            this.selectedProvinceIndex = savedState.selectedIndex;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        BlossomCity.SavedState savedState = new BlossomCity.SavedState(superState);
        savedState.selectedIndex = this.selectedProvinceIndex;
        savedState.selectedText = getItemText();
        return savedState;
    }

    @Override
    public boolean performClick() {
        // Each open starts at the province list, refreshing the names from AreaData. The adapter
        // and dialog are built on the first call and reused afterwards.
        this.showingCities = false;
        Context context = getContext();
        this.provinceNames = getAreaData().getProvinceNameList();
        if (this.adapter == null) {
            this.adapter = new DialogSpinnerAdapter(context, this.provinceNames, this.selectedProvinceIndex);
        }
        this.adapter.setItems(this.provinceNames);
        this.adapter.setSelectedIndex(selectedProvinceIndex);
        if (popupWindow == null) {
            this.popupWindow = new SpinnerDialog(context, this, this, this.adapter);
        }
        popupWindow.setPositions(this.titleResId, this.selectedProvinceIndex);
        this.popupWindow.show();
        // super.performClick is not called, so an OnClickListener set on this view is not invoked
        // and false is returned.
        return false;
    }


    /**
     * Parceled form of the saved state. The int and then the string are written and read in the
     * same order, and the framework rebuilds the object through CREATOR.
     */
    public static class SavedState extends View.BaseSavedState {
        int selectedIndex;
        String selectedText;
        public static final Parcelable.Creator<SavedState> CREATOR = new CitySavedStateCreator();

        SavedState(Parcel source) {
            super(source);
            this.selectedIndex = source.readInt();
            this.selectedText = source.readString();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.selectedIndex);
            dest.writeString(this.selectedText);
        }
    }
}
