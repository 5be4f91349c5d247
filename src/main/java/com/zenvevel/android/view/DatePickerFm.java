/*
 * Date-picker dialog fragment that reports the chosen date to its target fragment. The initial
 * date comes from a "date" argument in yyyy-MM-dd form, or today if the argument is missing or
 * does not parse. The target must implement IntTripleListener, and it receives the year, a 1-based
 * month and the day.
 */
package com.zenvevel.android.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerFm extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    /**
     * The string is stored unparsed and is only parsed in onCreateDialog.
     */
    public static DatePickerFm newInstance(String date) {
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        DatePickerFm picker = new DatePickerFm();
        picker.setArguments(bundle);
        return picker;
    }

    private IntTripleListener dateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Fails with a clearer message when the target fragment does not implement
            // IntTripleListener.
            dateListener = (IntTripleListener) getTargetFragment();
        } catch (ClassCastException e) {
            // Rethrows so the message names the target fragment that lacks the interface.
            throw new ClassCastException("Calling fragment "
                    + getTargetFragment()
                    + " must implement onDateSetListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String datestr = null;
        // Starts at today, which remains when the argument is absent or unparseable.
        Calendar c = Calendar.getInstance();
        if (bundle != null) {
            datestr = bundle.getString("date");
        }
        if (datestr != null) {
            // Locale.US keeps digit parsing independent of the device locale.
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.US);
            try {
                c.setTime(dateformat.parse(datestr));
            } catch (ParseException e) {
                // keep the current date
            }
        }
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based: a string with month 07 gives 6, which DatePickerDialog
        // also expects.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        // Converts back to a 1-based month: picking the seventh month gives 6 here and 7 to the
        // listener.
        dateListener.onValuesChanged(year, monthOfYear + 1, dayOfMonth);
    }

}
