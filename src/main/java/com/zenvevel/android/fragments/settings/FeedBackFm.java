/*
 * Feedback form. The user types text, and FeedBackSubmitListener builds a FeedBackData and calls
 * submitFeedback, which sends it through ServiceCaller only when the fragment is idle and marks it
 * busy first. Replies arrive in onResultMessage, which closes the loading dialog and picks a
 * message based on the result code and the message's what. The soft keyboard is opened for the
 * input box half a second after the activity is created, and tapping the background hides it.
 */
package com.zenvevel.android.fragments.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.system.software.FeedBackData;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.LoadingDialog;

public class FeedBackFm extends AbstractFragment
{

    /** 空闲时提交反馈 */
    static void submitFeedback(FeedBackFm fm, FeedBackData feedBackData)
    {
        // If the fragment is not idle, nothing is sent, but the loading dialog the submit listener
        // has already shown stays up.
        if (fm.isIdle())
        {
            fm.markBusy();
            // Uses the application context, and passes the fragment's handler as the target for
            // the reply.
            ServiceCaller caller = new ServiceCaller(fm.getActivity().getApplicationContext(),
                    fm.handler);
            caller.submitFeedback(feedBackData);
        }
    }

    static void showContentNullError(FeedBackFm fm)
    {
        fm.showMessageRes(R.string.feedback_content_null_err);
    }

    /** {@inheritDoc} */
    @Override
    protected final void onResultMessage(Message _msg)
    {
        // The dialog is dismissed and cleared on every message, so the next submit creates a new
        // one.
        if (null != loadingDialog)
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (null != _msg && null != _msg.obj)
        {
            Result result = (Result) _msg.obj;
            if (null != result)
            {
                // Code 1 shows the server's message with the flag true. Code 3 or 4 shows
                // network_error with a retry flag of false. For any other code, only a what of 104
                // shows feedback_dlg_message with true, and every other case shows nothing.
                switch (result.getResultCode())
                {
                    case 1:
                    {
                        showMessageWithCallback(result.getMessage(), true);
                    }
                        break;
                    case 3:
                    case 4:
                    {
                        showMessageWithRetry(R.string.network_error, false);
                    }
                        break;
                    default:
                    {
                        switch (_msg.what)
                        {
                            case 104:
                            {
                                showMessageWithRetry(R.string.feedback_dlg_message, true);
                            }
                                break;
                            default:
                                break;
                        }
                    }
                        break;
                }
            }
        }
        else
        {
            // A null message, or one with no obj, is only logged; the dialog has already been
            // closed above.
            LOG.logError("onMessage", "null");
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityCreated(Bundle _savedInstanceState)
    {
        super.onActivityCreated(_savedInstanceState);
        Handler handler = new Handler();
        // A fresh Handler posts FeedBackShowInputRunnable to run after 500 ms.
        handler.postDelayed(new FeedBackShowInputRunnable(this), 500L);

    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle _savedInstanceState)
    {
        super.onCreate(_savedInstanceState);
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container,
            Bundle _savedInstanceState)
    {
        View view = _inflater.inflate(R.layout.feedback, _container, false);
        contentEdit = (EditText) view.findViewById(R.id.feedback_content);
        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        rightButton.setVisibility(View.VISIBLE);
        titleView = (TextView) view.findViewById(R.id.activity_title_view);
        rootLayout = (LinearLayout) view.findViewById(R.id.layout);

        leftButton.setOnClickListener(new FeedBackBackListener(this));
        rightButton.setOnClickListener(new FeedBackSubmitListener(this));
        rootLayout.setOnClickListener(new FeedBackLayoutListener(this));
        titleView.setText(R.string.feedback_title);
        rightButton.setText(R.string.feedback_commit_btn);
        return view;
    }

    private static Logger LOG = new Logger("FeedBackFm");
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private LinearLayout rootLayout;
    /**
     * Package-private so the listeners and the keyboard runnable can reach it.
     */
    EditText contentEdit;
    /**
     * Created lazily by FeedBackSubmitListener and set back to null in onResultMessage.
     */
    LoadingDialog loadingDialog;

}
