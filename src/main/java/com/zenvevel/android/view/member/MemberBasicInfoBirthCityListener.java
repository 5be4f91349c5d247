/*
 * When the finger lifts, hides the keyboard and opens a city picker. The picker is seeded with the
 * fragment's currentCityInfo, passed true, and targeted back at the fragment. It then sets
 * operationMode to 2, where the home-city listener sets 1.
 */
package com.zenvevel.android.view.member;

import android.view.MotionEvent;
import android.view.View;

import com.zenvevel.android.view.SelectCityDialog;

final class MemberBasicInfoBirthCityListener implements View.OnTouchListener {
    final MemberBasicInfoFm fragment;

    MemberBasicInfoBirthCityListener(MemberBasicInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.hideKeyboard();

            SelectCityDialog cityPicker = SelectCityDialog.newInstance(
                    fragment.currentCityInfo, true);
            cityPicker.setTargetFragment(fragment, 0);
            cityPicker.show(fragment.getFragmentManager(), "cityPicker");

            fragment.operationMode = 2;
        }

        // Returning true for every action consumes the whole gesture, so the view's own touch
        // handling never runs.
        return true;
    }
}
