/*
 * Collects a login password and a transfer password, each typed twice, and sends them with the
 * account number from the login result through MemberCall.changePassword. onClick checks both
 * pairs in order, clears and focuses the first bad field, and builds the PwdForm only when every
 * check passes and account info is present. A 259 reply swaps the form for a result view and sets
 * resultShown, which makes onDestroy close all collected activities and open the home financing
 * tab.
 */
package com.zenvevel.android.view.member;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.PwdForm;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.member.account.AccountInfo;
import com.zenvevel.android.data.member.account.MemberLoginResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.HomeFm;

/**
 * Fragment for set password and transfer password
 */
public class CertPwdFm extends AbstractFragment implements View.OnClickListener {
	private static Logger LOG = new Logger("CertPwdFm");

	private LinearLayout layoutMain;
	private TextView leftButton;
	private TextView titleView;
	private TextView rightButton;
	private TextView contentView;

	/** content objects */
	private EditText loginPwdInput;
    private EditText loginPwdConfirm;
    private EditText transferPwdInput;
    private EditText transferPwdConfirm;
    private PwdForm pwdForm;

    /**
     * Set only after a successful 259 reply; onDestroy uses it to leave the whole flow.
     */
    private boolean resultShown = false;

    //-------------------------------------------------------------------------

    @Override
    protected final void onResultMessage(Message msg) {
        dismissProgress();
        if (msg != null && msg.obj != null) {
			Result base = (Result) msg.obj;

			if (base != null) {
				// handle general message
				switch (base.getResultCode()) {
					// Code 1 shows the server message, 3 and 4 offer a retry, 2 is ignored, and
					// other codes are dispatched on msg.what.
					case 1:
						showMessageWithCallback(base.getMessage(), false);
						return;
					case 2:
						break;
					case 3:
					case 4:
						showMessageWithRetry(R.string.network_error, false);
						return;
					default:
						switch (msg.what) {
						case 259:
							// The next button is hidden so the form cannot be sent again after its
							// inputs are removed.
							rightButton.setVisibility(View.INVISIBLE);
                        	GlobalState.setUploadFlag(true);
							resultShown = true;

                        	// The form views are replaced by the result layout, which is inflated
                        	// into the same container.
                        	layoutMain.removeAllViews();
							
							LayoutInflater mInflater = LayoutInflater.from(this.context);
							View view = mInflater.inflate(R.layout.fm_cert_pwd_result, layoutMain, false);

							TextView txt = (TextView) view.findViewById(R.id.content);
							txt.setText(Html.fromHtml(getString(R.string.jgt_activate_rem)));

							BlossomTextView btn = (BlossomTextView) view.findViewById(R.id.btn);
							btn.setOnClickListener(new CertPwdClickListener(this));

							layoutMain.addView(view);
							break;
						}
						break;
				}
			}
        } else {
        	LOG.logError("onMessage", "null");
        }
    }

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}

		switch(v.getId())
		{
		case R.id.active_right_btn:
			LOG.debug("", "next");

			boolean passed = false;
			// All four inputs must have been found; otherwise nothing is checked or sent.
			if (loginPwdInput != null && loginPwdConfirm != null && transferPwdInput != null && transferPwdConfirm != null) { 
				String loginpwd = loginPwdInput.getText().toString();
				String loginpwdConfirm = loginPwdConfirm.getText().toString();
				// Length counts characters, 6 to 16 inclusive; for example, a 5-character password
				// clears this input and shows the size tip.
				if (loginpwd.length() >= 6 && loginpwd.length() <= 16) {
					// A mismatch clears only the confirmation field and focuses it.
					if (!loginpwdConfirm.equals(loginpwd)) {
						showMessageRes(R.string.repwd_pwd_not_equal);
	                    loginPwdConfirm.setText("");
	                    loginPwdConfirm.requestFocus();
					} else {
						String transferpwd = transferPwdInput.getText().toString();
						String transferpwdConfirm = transferPwdConfirm.getText().toString();
						// The transfer pair is checked only after the login pair passes, using the
						// same 6 to 16 rule.
						if (transferpwd.length() >= 6 && transferpwd.length() <= 16) {
							if (!transferpwdConfirm.equals(transferpwd)) {
								showMessageRes(R.string.repwd_pwd_not_equal);
			                    transferPwdConfirm.setText("");
			                    transferPwdConfirm.requestFocus();
							} else {
								// passed
								if (pwdForm == null) {
									pwdForm = new PwdForm();
								}

				                // Without a login result or account info, passed stays false and
				                // no message is shown.
				                MemberLoginResult loginResult = GlobalState.getLoginResult();
				                if (loginResult != null) {
				                    AccountInfo accountInfo = loginResult.getAccountInfo();
				                    if (accountInfo != null) {
										pwdForm.setLoginPwd(loginpwd);
										pwdForm.setTransferPwd(transferpwd);
										pwdForm.setAccountNumber(accountInfo.getBlossomId());

										passed = true;
				                    }
								}
							}
						} else {
							showMessageRes(R.string.pwd_size_6_to_16);
		                    transferPwdInput.setText("");
		                    transferPwdInput.requestFocus();
						} // end if
					} // end if
				} else {
					showMessageRes(R.string.pwd_size_6_to_16);
                    loginPwdInput.setText("");
                    loginPwdInput.requestFocus();
                } // end if
            } 
			
			if (passed) {
				PwdForm form = this.pwdForm;
				if (form != null) {
					showProgressMessage(null);
					// The reply arrives in onResultMessage, where a 259 kind shows the result
					// view.
					new MemberCall(context, handler, 1).changePassword(form);
				} // end if
			}

			break;
		case R.id.active_left_btn:
			// Back closes this fragment without sending anything.
			finishFragment();
			break;
		default:

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		// Inflate the layout containing a title and a label
		View view = inflater.inflate(R.layout.fm_cert_pwd,
			container, false);

		// resolve component references
		layoutMain = (LinearLayout)view.findViewById(R.id.layoutMain);
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		contentView = (TextView) view.findViewById(R.id.content);
		loginPwdInput = (EditText) view.findViewById(R.id.jgt_pwd_login_set);
		loginPwdConfirm = (EditText) view.findViewById(R.id.jgt_pwd_login_confirm);
		transferPwdInput = (EditText) view.findViewById(R.id.jgt_pwd_transfer_set);
		transferPwdConfirm = (EditText) view.findViewById(R.id.jgt_pwd_transfer_confirm);

        // add click listener 
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // set captions
        titleView.setText(R.string.jgt_pwd);
        rightButton.setText(R.string.next_step);

        String str = getString(R.string.jgt_pwd_tips);
        // The tip string is parsed as HTML, so markup in the resource is rendered.
        contentView.setText(Html.fromHtml(str));

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only after a successful change does leaving this screen close all collected activities
		// and switch to the financing tab.
		if (resultShown) {
			ActivityCollector.getInstance().finishAll();
			GlobalState.openTab(HomeFm.FINANCING_TAB);
		}
	} // end method

} // fragment end
