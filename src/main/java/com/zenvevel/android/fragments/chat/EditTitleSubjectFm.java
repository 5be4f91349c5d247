/*
 * Lets the user edit a chat room's title and subject, starting from the arguments "actionId",
 * "title", "titleText", "subjectText" and "creator". The submit button and the keyboard editor
 * action both call update() to validate, and on success call finishWithResult(). That method
 * returns the trimmed title, the subject only if it changed, and the actionId. Only a creator can
 * edit the title; for anyone else the title field is read-only and is not checked.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.util.text.TextValidator;
import com.zenvevel.android.util.ui.ClearEditText;

/**
 * 编辑标题和主题
 */
public class EditTitleSubjectFm extends AbstractFragment implements TextView.OnEditorActionListener, View.OnClickListener {


    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    /**
     * Stays -1 until read from the arguments, and update() validates only when it is 0.
     */
    private int actionId = -1;
    ClearEditText titleEdit;
    EditText subjectEdit;
    boolean isCreator;

    private String title;

    private String initialTitle;
    private String initialSubject;

    /**
     * Returns false after showing a message when a field is empty or too wide, and true otherwise;
     * width is measured by TextValidator.getDisplayWidth, not by character count.
     */
    private boolean update() {
        if (actionId == 0) {
            String text = titleEdit.getText().toString().trim();

            // The title is checked only for a creator, since a non-creator cannot edit it.
            if (isCreator) {
                int width = TextValidator.getDisplayWidth(text);

                if (width == 0) {
                    //名称不能为空
                    showMessageRes(R.string.please_input_datinghall_name);
                    return false;
                }

                // The limit of 40 is inclusive: a width of 40 passes and 41 is rejected.
                if (width > 40) {
                    //约会厅名称太长
                    showMessageRes(R.string.datinghall_name_alert);
                    return false;
                }
            }

            // The subject is checked for every user whenever actionId is 0.
            text = subjectEdit.getText().toString().trim();
            int width = TextValidator.getDisplayWidth(text);

            if (width == 0) {
                //主题不能为空
                showMessageRes(R.string.please_input_datinghall_subject);
                return false;
            }

            if (width > 40) {
                //约会厅主题太长
                showMessageRes(R.string.datinghall_subject_alert);
                return false;
            }
        }

        // Any actionId other than 0 skips validation entirely.
        return true;
    }

    private void finishWithResult(int resultCode) {
        // Called for both submit and cancel, so the caller always receives the trimmed title and
        // the actionId, and must look at the result code.
        Intent data = new Intent();

        //label
        data.putExtra("titleText", titleEdit.getText().toString().trim());

        //topic
        String topic = subjectEdit.getText().toString().trim();

        // TextUtils.equals treats two nulls as equal; if the initial subject was "Tea" and the
        // field holds " Tea ", the trimmed value matches and "subjectText" is left out, so the
        // receiver must handle its absence.
        if (!TextUtils.equals(initialSubject, topic)) {
            data.putExtra("subjectText", topic);
        }

        data.putExtra("actionId", actionId);
        getActivity().setResult(resultCode, data);
        finishFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler comes from AbstractFragment; the runnable runs 300 ms after the activity is
        // created.
        handler.postDelayed(new EditTitleSubjectRunnable(this), 300L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fm_edit_title_subject, container, false);
        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        rightButton.setVisibility(View.VISIBLE);
        titleView = (TextView) view.findViewById(R.id.activity_title_view);

        titleView.setText(R.string.datinghall_basic_info);
        titleEdit = (ClearEditText) view.findViewById(R.id.titleEdit);
        subjectEdit = (EditText) view.findViewById(R.id.subjectEdit);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // The incoming bundle parameter is replaced with the arguments, which must be present, or
        // the reads below fail.
        bundle = getArguments();

        actionId = bundle.getInt("actionId");
        title = bundle.getString("title");
        initialTitle = bundle.getString("titleText");
        initialSubject = bundle.getString("subjectText");
        isCreator = bundle.getBoolean("creator");

        rightButton.setText(R.string.submit);

        if (title != null) {
            titleView.setText(title);
        }

        if (initialSubject != null) {
            subjectEdit.setText(initialSubject);
            subjectEdit.setSelection(initialSubject.length());
        }

        if (initialTitle != null) {
            // For a non-creator the title is shown but disabled, cannot be focused, and has no
            // clear control.
            if (isCreator) {
                titleEdit.setText(initialTitle);
                titleEdit.setSelection(initialTitle.length());
            } else {
                titleEdit.setFocusable(false);
                titleEdit.setEnabled(false);
                titleEdit.setClearable(false);
                titleEdit.setText(initialTitle);
            }
        }


        return view;
    }

    @Override
    protected final void onResultMessage(Message msg) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The method's actionId parameter hides the field, and update() uses the field. Returning
        // false leaves the key event unhandled when validation fails.
        if (!update()) {
            return false;
        } else {
            finishWithResult(Activity.RESULT_OK);
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch(v.getId()) {
            case R.id.active_right_btn:
                if (update()) {
                    finishWithResult(Activity.RESULT_OK);
                }

                break;
            case R.id.active_left_btn:
                finishWithResult(Activity.RESULT_CANCELED);
                finishFragment();
                break;
            default:
                break;
        }
    }

}
