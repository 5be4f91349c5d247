/*
 * Lets the user pick a province and then a city on two linked wheels, and reports the pair to the
 * target fragment. newInstance stores the preselected city and the enableOther flag as arguments.
 * onCreateView reads them, chooses the area data source, fills the wheels and positions them on
 * the preselected or default city. updateCityWheel refills the city wheel for a province index.
 * confirmSelection reads both positions back through the same areaData and calls the
 * DictionaryPickListener.
 */
package com.zenvevel.android.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.zenvevel.android.R;
import com.zenvevel.android.data.AreaAndOtherData;
import com.zenvevel.android.data.AreaData;
import com.zenvevel.android.data.ItemData;
import com.zenvevel.android.data.system.data.DictionaryInfo;
import com.zenvevel.android.thirdparty.wheelwidget.WheelView;
import com.zenvevel.android.thirdparty.wheelwidget.adapters.ArrayWheelAdapter;

public class SelectCityDialog extends DialogFragment {

    /**
     * Set in onCreateView; updateCityWheel and confirmSelection both read it, so they must run
     * after the view is built.
     */
    private AreaData areaData;
    private boolean enableOther = false;
    private DictionaryInfo selectedInfo;

    DictionaryPickListener listener;
    WheelView provinceWheel;
    WheelView cityWheel;

    public static SelectCityDialog newInstance(DictionaryInfo select, boolean enableOther) {
        SelectCityDialog dialog = new SelectCityDialog();

        Bundle bundle = new Bundle();
        bundle.putSerializable("city", select);
        bundle.putBoolean("enableOther", enableOther);
        dialog.setArguments(bundle);

        return dialog;
    }

    public SelectCityDialog() {
    }

    /**
     * Looks up the province at the index, builds an adapter over that province's city names and
     * centres the wheel: 7 names select index 3, and 1 name selects index 0.
     */
    void updateCityWheel(WheelView cityWheel, int provinceIndex) {
        String[] cityNameList =
                areaData.getCityNameList(areaData.getProvinceByIndex(provinceIndex).getId());
        ArrayWheelAdapter<String> cityAdapter =
                new ArrayWheelAdapter<String>(getActivity(),
                        cityNameList);
        cityAdapter.notifyDataChangedEvent();
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(cityNameList.length / 2);
    }

    /**
     * Dismisses first, then reads the wheel positions from the fields that still hold the views.
     * If the province or city lookup returns null, nothing is reported. Otherwise the listener
     * gets the province and the city as new DictionaryInfo objects carrying only an id and a name.
     */
    public final void confirmSelection() {
        dismiss();

        int provinceIndex = provinceWheel.getCurrentItem();
        int cityIndex = cityWheel.getCurrentItem();
        ItemData province = areaData.getProvinceByIndex(provinceIndex);
        if (province == null)
            return;

        ItemData city = areaData.getCityByIndex(province.getId(), cityIndex);
        if (city == null)
            return;

        DictionaryInfo cityInfo = new DictionaryInfo();
        cityInfo.setItemId(city.getId());
        cityInfo.setItemName(city.getName());

        DictionaryInfo provInfo = new DictionaryInfo();
        provInfo.setItemId(province.getId());
        provInfo.setItemName(province.getName());

        listener.onDictionaryPicked(provInfo, cityInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The target fragment receives picks through DictionaryPickListener; a target of any
            // other type makes onCreate throw ClassCastException.
            listener = (DictionaryPickListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment " + getTargetFragment()
                    + " must implement OnCitySelectListener");
        }

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alert_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        View view = inflater.inflate(R.layout.province_city_layout, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            DictionaryInfo city = (DictionaryInfo) bundle.getSerializable("city");
            this.selectedInfo = city;
            enableOther = bundle.getBoolean("enableOther");
        }


        // enableOther selects AreaAndOtherData instead of AreaData as the source for both wheels
        // and for confirmSelection.
        if (enableOther) {
            areaData = AreaAndOtherData.getInstance(getActivity());
        } else {
            areaData = AreaData.getInstance(getActivity());
        }

        provinceWheel = (WheelView)view.findViewById(R.id.province);
        cityWheel = (WheelView)view.findViewById(R.id.city);

        provinceWheel.setVisibleItems(3);
        ProvinceWheelAdapter provinceAdapter = new ProvinceWheelAdapter(this, getActivity(), areaData.getProvinceNameList());
        provinceWheel.setViewAdapter(provinceAdapter);

        cityWheel.setVisibleItems(3);
        // Province changes go to SelectCityDialogConfirmListener, which receives this dialog.
        provinceWheel.addChangingListener(new SelectCityDialogConfirmListener(this));

        Button ok = (Button)view.findViewById(R.id.area_select_ok);
        ok.setOnClickListener(new SelectCityClickListener(this));

        // A preselected city is located through its province. The city wheel is refilled before
        // its position is set, because updateCityWheel moves it to the middle item.
        if (selectedInfo != null) {
            ItemData selectedProv = areaData.getProvinceByCity(selectedInfo.getItemData());

            // If no province is found for that city, no wheel position is set here.
            if (selectedProv != null) {
                int provIdx = areaData.getProvinceIndex(selectedProv.getId());
                provinceWheel.setCurrentItem(provIdx);
                updateCityWheel(cityWheel, provIdx);
                int cityIndex = areaData.getCityIndex(selectedProv.getId(),
                        selectedInfo.getItemId());
                cityWheel.setCurrentItem(cityIndex);
            }

        } else {
            // Without a preselection, the default province and city names from string resources
            // are turned into ids, then into wheel indexes, following the same
            // refill-then-position order.
            String defaultProvinceName = getString(R.string.my_agree_default_province);
            String defaultCityName = getString(R.string.my_agree_default_city);
            long defaultProvinceId = areaData.getProvinceId(defaultProvinceName);
            long defaultCityId = areaData.getCityId(defaultProvinceName, defaultCityName);
            int provIdx = areaData.getProvinceIndex(areaData.getProvinceId(defaultProvinceName));
            int cityIdx = areaData.getCityIndex(defaultProvinceId, defaultCityId);
            provinceWheel.setCurrentItem(provIdx);
            updateCityWheel(cityWheel, provIdx);
            cityWheel.setCurrentItem(cityIdx);
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        // On a retained instance, clearing the dismiss message keeps view teardown during a
        // configuration change from firing the dismiss callback that would remove this dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
