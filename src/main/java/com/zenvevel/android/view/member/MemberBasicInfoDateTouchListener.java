/*
 * When the finger lifts, hides the keyboard and opens a DatePickerFm targeted at the fragment,
 * seeded with the trimmed birthday text.
 */
package com.zenvevel.android.view.member;

import android.view.MotionEvent;
import android.view.View;

import com.zenvevel.android.view.DatePickerFm;

final class MemberBasicInfoDateTouchListener implements View.OnTouchListener {
    final MemberBasicInfoFm fragment;

    MemberBasicInfoDateTouchListener(MemberBasicInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.hideKeyboard();

            String birthdayTxt = fragment.birthdayInput.getText().toString().trim();

            // An empty field, or one holding only spaces such as "  " (which trims to empty),
            // opens the picker at 1980-01-01 instead.
            if (birthdayTxt.equals(""))
                birthdayTxt = "1980-01-01";

            DatePickerFm datePicker = DatePickerFm.newInstance(birthdayTxt);
            datePicker.setTargetFragment(fragment, 0);
            datePicker.show(fragment.getFragmentManager(), "datePicker");
        }

        // Every action is consumed, so the view's own touch handling never runs.
        return true;
    }
}
