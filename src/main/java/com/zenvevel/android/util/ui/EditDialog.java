/*
 * Shows a dialog with an editable text field prefilled with the caller's text. onCreate inflates
 * the layout, wires the buttons and places the cursor. onClick hands the clicked view and the
 * field's current text to the EditListener, then dismisses. The mode stays 2, so only the
 * left/right button row is visible.
 */
package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;

public final class EditDialog extends Dialog implements View.OnClickListener {

    /**
     * Fixed at 2 because no constructor changes it, so onCreate always hides the OK button.
     */
    private int mode = 2;
    private TextView titleView, okButton, leftButton, rightButton;
    private EditText contentEdit;
    private LinearLayout buttonRow;
    private int titleResId = 0;
    private String titleText = null;
    private String okText = null;
    private int leftResId = 0;
    private int rightResId = 0;
    private EditListener editListener;
    private String initialText;

    public EditDialog(Context context, String initialText,
            EditListener listener) {
        super(context, R.style.dialog_style);
        this.titleText = null;
        this.editListener = listener;
        this.leftResId = 0;
        this.rightResId = 0;
        this.initialText = initialText;
        this.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
    }

    @Override
    public final void onClick(View view) {
        // The text is read at click time, so it includes the user's edits. The same call happens
        // for every button, and the listener must check the view id to decide whether to keep the
        // text.
        if (editListener != null) {
            editListener.onEditConfirm(view, contentEdit.getText().toString());
        }
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_edit_dialog);
        LinearLayout layout = (LinearLayout) findViewById(R.id.dialog_layout);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Dialog width is the display width minus 30 pixels.
        params.width = getWindow().getWindowManager().getDefaultDisplay()
                .getWidth() - 30;
        layout.setLayoutParams(params);

        titleView = (TextView) findViewById(R.id.dialog_title);
        contentEdit = (EditText) findViewById(R.id.dialog_content);
        okButton = (TextView) findViewById(R.id.ok);
        buttonRow = (LinearLayout) findViewById(R.id.doubleBtn);
        leftButton = (TextView) findViewById(R.id.btnLeft);
        rightButton = (TextView) findViewById(R.id.btnRight);
        okButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Mode 1 would keep only OK and block outside-touch dismissal. Mode 2, always used here,
        // keeps only the left/right row.
        switch (mode) {
        case 1:
            this.setCanceledOnTouchOutside(false);
            buttonRow.setVisibility(View.GONE);
            break;
        case 2:
            okButton.setVisibility(View.GONE);
            break;
        default:
            break;
        }
        // A string title, when set, overrides a resource title because it is applied second.
        if (titleResId != 0) {
            titleView.setText(titleResId);
        }
        if (titleText != null) {
            titleView.setText(titleText);
        }

        // Zero leaves the layout's own button label.
        if (leftResId != 0) {
            leftButton.setText(leftResId);
        }
        if (rightResId != 0) {
            rightButton.setText(rightResId);
        }
        if (okText != null) {
            okButton.setText(okText);
        }
        contentEdit.setText(initialText);
        // Puts the cursor after the last character. TextUtils.isEmpty also covers null, so
        // setSelection never runs on missing text.
        if (!TextUtils.isEmpty(initialText)) {
            contentEdit.setSelection(initialText.length());
        }
    }
}
