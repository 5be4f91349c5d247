/*
 * Shows a transfer confirmation dialog with an account number, a security code field with a
 * get-code button, and a password field. Tapping get-code calls SecurityCodeListener.onGetCode
 * with this dialog as the StringResultCallback. onResult then disables the button, starts a
 * SecurityCodeTimer that counts down on the button, and shows a sent tip. Confirm passes the code
 * and the password to the listener and dismisses only on true, and onStop cancels any timer that
 * is running.
 */
package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.fragments.registration.StringResultCallback;

public final class SecurityCodeDialog extends Dialog implements
		android.view.View.OnClickListener, StringResultCallback
{
	// view items
	private TextView titleView;
	private TextView accountNoView;
	private TextView leftButton;
	TextView rightButton;
	private ClearEditText securityCodeInput;
	/**
	 * Package-visible, as is sendTipView, so that SecurityCodeTimer can rewrite the button and
	 * hide the tip when it finishes.
	 */
	BlossomTextView getCodeButton;
    TextView sendTipView;
	private ClearEditText pwdInput;
	private LinearLayout doubleButtonLayout;

	// param items
	private int titleResId = 0;
	private String title = null;
	private String accountNo = null;
	private int leftTextResId = 0;
	private int rightTextResId = 0;
	private String hint = null;
	private SecurityCodeListener listener;

	/**
	 * Loaded from resources on the timer's first tick and reused after that.
	 */
	String codeTipText = null;
	Context context;
	private SecurityCodeTimer codeTimer;
	
	/**
	 * Constructor.
	 * @param context	Context.
	 * @param accountNo	Account No display.
	 * @param hint	Hint text.
	 * @param listener	Callback listener.
	 */
	public SecurityCodeDialog(final Context context, final String accountNo,
			final String hint, final SecurityCodeListener listener)
	{
		super(context, R.style.dialog_style_bg_gray_7f_00);
		
		this.context = context;
		
		this.title = null;
		this.accountNo = accountNo;
		this.listener = listener;
		
		leftTextResId = 0;
		rightTextResId = 0;
		this.hint = hint;

		// no system default animation for this dialog
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
	}

	@Override
	public final void onResult(String result)
	{
        // A result equal to the checkcode_send_tip string starts no countdown; any other result is
        // added after the code_tip text.
        if (!context.getString(R.string.checkcode_send_tip).equals(result))
        {
        	getCodeButton.setEnabledState(false);
        	getCodeButton.setBackgroundResource(R.color.gray_a0);
        	// Each qualifying result replaces any running timer with a new one.
        	if (codeTimer != null)
        	{
        		codeTimer.cancel();
        	}
        	codeTimer = new SecurityCodeTimer(this);
        	codeTimer.start();
        	sendTipView.setText(context.getString(R.string.code_tip) + result);
        	sendTipView.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		if (codeTimer != null)
		{
			// Cancelling here stops the timer from rewriting the button after the dialog has
			// stopped.
			codeTimer.cancel();
		}
	}

	public final void onClick(final View view)
	{
		boolean success = false;
		switch(view.getId())
		{
			case R.id.btnRight:
				if (listener != null)
				{
					// The dialog stays open unless there is a listener and it returns true.
					success = listener.onConfirm(view,
							securityCodeInput.getText().toString(),
							pwdInput.getText().toString());
				}
				if (success)
				{
					dismiss();
				}
				break;
				
			case R.id.btnLeft:
				dismiss();
				break;
				
			case R.id.get_code:
				if (listener != null)
				{
					listener.onGetCode(this);
				}
				break;
				
			default:
				break;
		}
	}

	
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_transfer_confirm);
		
		// set dialog width
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.dialog_layout);
		// Stretches the dialog's root layout to the full display width.
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        Display d = getWindow().getWindowManager().getDefaultDisplay(); 
		layoutParams.width = d.getWidth();
		layout.setLayoutParams(layoutParams);

		titleView = (TextView) findViewById(R.id.dialog_title);
		accountNoView = (TextView) findViewById(R.id.account_no);
		securityCodeInput = (ClearEditText) findViewById(R.id.security_code);
		getCodeButton = (BlossomTextView) findViewById(R.id.get_code);
        sendTipView = (TextView) findViewById(R.id.send_tip);
		pwdInput = (ClearEditText) findViewById(R.id.pwd);
		doubleButtonLayout = (LinearLayout) findViewById(R.id.doubleBtn);
		leftButton = (TextView) findViewById(R.id.btnLeft);
		rightButton = (TextView) findViewById(R.id.btnRight);
		
		getCodeButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		if (titleResId != 0)
		{
			titleView.setText(titleResId);
		}
		
		if (title != null)
		{
			titleView.setText(title);
		}
		
		// A null account number leaves the text the layout gives the view.
		if (accountNo != null)
		{
			accountNoView.setText(accountNo);
		}
		
		if (leftTextResId != 0)
		{
			leftButton.setText(leftTextResId);
		}
		
		if (rightTextResId != 0)
		{
			rightButton.setText(rightTextResId);
		}
	}
}
