/*
 * When the finger lifts, hides the keyboard and opens a city picker. The picker is seeded with
 * regCityInfo, passed false, and targeted at the fragment. It then sets operationMode to 1, where
 * the birth-city listener sets 2.
 */
package com.zenvevel.android.view.member;

import android.view.MotionEvent;
import android.view.View;

import com.zenvevel.android.view.SelectCityDialog;

final class MemberBasicInfoHomeCityListener implements View.OnTouchListener {
    final MemberBasicInfoFm fragment;

    MemberBasicInfoHomeCityListener(MemberBasicInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.hideKeyboard();

            SelectCityDialog cityPicker = SelectCityDialog.newInstance(
                    fragment.regCityInfo, false);
            cityPicker.setTargetFragment(fragment, 0);
            cityPicker.show(fragment.getFragmentManager(), "cityPicker");

            fragment.operationMode = 1;
        }

        // Returning true for every action consumes the gesture, so the view's default touch
        // handling does not run.
        return true;
    }
}
