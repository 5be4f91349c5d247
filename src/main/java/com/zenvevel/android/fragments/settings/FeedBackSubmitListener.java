/*
 * Submit button for FeedBackFm. It hides the keyboard and rejects blank text with an error
 * message. Otherwise it shows the loading dialog and passes a filled-in FeedBackData to
 * FeedBackFm.submitFeedback.
 */
package com.zenvevel.android.fragments.settings;

import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.system.software.FeedBackData;
import com.zenvevel.android.util.ui.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

final class FeedBackSubmitListener implements View.OnClickListener
{
    FeedBackSubmitListener(FeedBackFm _feedBackFm)
    {
        fragment = _feedBackFm;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(View v)
    {
        // 隐藏虚拟键盘
        GlobalUtils.hideKeyboardFromActivity(fragment.getActivity());

        String feedback = fragment.contentEdit.getText().toString();
        // The trim makes whitespace-only input such as "   " count as empty, so it goes to
        // showContentNullError.
        if (null != feedback && feedback.trim().length() != 0)
        {
            // An existing dialog is reused; onResultMessage sets it back to null once a reply
            // arrives.
            if (null == fragment.loadingDialog)
            {
                fragment.loadingDialog = new LoadingDialog(fragment.getActivity());
            }
            fragment.loadingDialog.show();

            FeedBackData feedBackData = new FeedBackData();
            Date currDate = new Date();
            // The timestamp uses the device's default time zone with a 24-hour clock, in the form
            // year-month-day hours:minutes:seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String curFormat = sdf.format(currDate);
            feedBackData.setFeedback(feedback);
            feedBackData.setFeedbackTime(curFormat);
            // The software name comes from resources, and the version name from GlobalState for
            // the fragment's activity.
            feedBackData.setSoftwareName(fragment.getString(R.string.software_name));
            feedBackData.setSoftwareVersion(GlobalState.getVersionName(fragment.getActivity()));
            FeedBackFm.submitFeedback(fragment, feedBackData);
        }
        else
        {
            FeedBackFm.showContentNullError(fragment);
        }
    }

    final FeedBackFm fragment;

}
