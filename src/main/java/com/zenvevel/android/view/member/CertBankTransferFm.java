/*
 * Shows bank-transfer instructions for certification in two chained requests. onCreateView hides
 * the main layout and requests the transfer text; when that arrives as message 257, its amount is
 * placed into the tips string and the bank list is requested. Message 258 reveals the layout and
 * adds one row per bank card from BankCardAdapter. Only the left button does anything, closing the
 * fragment.
 */
package com.zenvevel.android.view.member;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.BankCardAdapter;
import com.zenvevel.android.data.BankForm;
import com.zenvevel.android.data.BankFormResult;
import com.zenvevel.android.data.JgtTransferStrResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.log.Logger;

import java.util.List;

public class CertBankTransferFm extends AbstractFragment implements
		View.OnClickListener {
	private static Logger logger = new Logger("CertBankTransferFm");

	private View mainLayout;
	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;
	private TextView contentText;
	private LinearLayout bankListLayout;
	private BankCardAdapter bankAdapter;

	@Override
	protected final void onResultMessage(Message msg) {
		if (msg != null && msg.obj != null) {
			Result result = (Result) msg.obj;
			if (result != null) {
				switch (result.getResultCode()) {
				case 1:
					dismissProgress();
					showMessageWithCallback(result.getMessage(), true);
					return;
				case 2:
					dismissProgress();
					return;

				case 3:
				case 4:
					dismissProgress();
					showMessageWithRetry(R.string.network_error, true);
					return;
				}

				switch (msg.what) {
				case 257:
					JgtTransferStrResult transferResult = (JgtTransferStrResult) result;
					String strTips = getString(R.string.jgt_transfer_tips);
					// The tips resource holds a "{0}" placeholder; e.g. an amount of "0.52" yields
					// tips containing "0.52", then rendered as HTML.
					strTips = strTips
							.replace("{0}", transferResult.getAmount());
					contentText.setText(Html.fromHtml(strTips));
					// Progress stays up across both requests, since 257 does not dismiss it and
					// starts the bank-form call.
					showProgressMessage(null);
					new MemberCall(context, handler, 1)
							.getBankForm();
					break;
				case 258:
					dismissProgress();
					mainLayout.setVisibility(View.VISIBLE);
					BankFormResult bankResult = (BankFormResult) result;
					if (bankResult != null) {
						List<BankForm> bankList = bankResult.getBankFormList();
						if (bankList != null) {
							// The adapter is built from the first list received and reused
							// afterwards.
							if (bankAdapter == null) {
								bankAdapter = new BankCardAdapter(bankList);
							}
							int size = bankList.size();
							View view;
							// Rows are added straight into a LinearLayout rather than a list view,
							// so every row is built at once.
							for (int i = 0; i < size; i++) {
								view = bankAdapter.getView(i, null,
										bankListLayout);
								bankListLayout.addView(view);
							}
						}
					}
					break;
				}
			}
		} else {
			logger.logError("onMessage", "null");
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.active_left_btn:
				finishFragment();
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_cert_bank_transfer, container,
				false);
		mainLayout = view.findViewById(R.id.layoutMain);
		// Kept invisible until the bank list arrives, so a half-filled screen is never shown.
		mainLayout.setVisibility(View.INVISIBLE);

		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		contentText = (TextView) view.findViewById(R.id.content);
		bankListLayout = (LinearLayout) view.findViewById(R.id.bankList);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		rightButton.setText(R.string.next_step);
		// The right button is set up but hidden; onClick has no case for it.
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText(R.string.cert_tranf);

		showProgressMessage(null);
		new MemberCall(context, handler, 1)
				.getJgtTransferStr();
		return view;
	}

}
