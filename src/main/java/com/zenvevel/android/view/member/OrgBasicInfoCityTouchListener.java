/*
 * When the finger lifts, hides the keyboard and opens a city picker seeded with orgCity and passed
 * true, targeted at OrgBasicInfoFm. Unlike the member listeners, it sets no operation mode.
 */
package com.zenvevel.android.view.member;

import android.view.MotionEvent;
import android.view.View;

import com.zenvevel.android.view.SelectCityDialog;

final class OrgBasicInfoCityTouchListener implements View.OnTouchListener {
    final OrgBasicInfoFm fragment;

    OrgBasicInfoCityTouchListener(OrgBasicInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.hideKeyboard();

            SelectCityDialog cityPicker = SelectCityDialog.newInstance(
                    fragment.orgCity, true);
            cityPicker.setTargetFragment(fragment, 0);
            cityPicker.show(fragment.getFragmentManager(), "cityPicker");
        }

        // Every touch action is consumed, so the view's own handling never runs.
        return true;
    }
}
