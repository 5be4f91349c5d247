/*
 * Shows the purchase summary for one financing package: a list of trusts and a tip line giving the
 * buyer count and the total amount or units. onCreateView sets up a PullDownView with refresh and
 * footer turned off, then requests the summary by package ID unless a result is already held.
 * Reply 205 stores the TrustInfoResult and calls update to fill the list and the tip. The static
 * dataLoaded flag is shared by every instance; it is cleared before each request and set after a
 * successful reply.
 */
package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.financing.PkgTrustInfoAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.TrustInfo;
import com.zenvevel.android.data.financingpackage.TrustInfoResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.PullDownView;

import java.text.MessageFormat;

public class PkgTrustInfoFm extends AbstractFragment {


	private static Logger log = new Logger("PkgTrustInfoFm");

	private long packageId = -1;

	private TrustInfoResult trustInfo;
	private PkgTrustInfoAdapter trustAdapter;
	private PullDownView pullDownView;
	private ListView listView;
	private TextView leftButton, rightButton, titleView, tipsView, noneView;
	public static boolean dataLoaded = false;

	/**
	 * The adapter is created once. Later results replace its items only when the new list is
	 * non-empty, so an empty reply keeps the previous rows. The adapter is set on the list on
	 * every call.
	 */
	private void update() {
		if (this.trustAdapter == null) {
			this.trustAdapter = new PkgTrustInfoAdapter(
					getActivity(), this.trustInfo.getTrustInfoList());
		} else {
			if (trustInfo.getTrustInfoList().size() > 0) {
				this.trustAdapter.setItems(this.trustInfo.getTrustInfoList());
			}
		}
		this.listView.setAdapter(this.trustAdapter);
		
		String noBuyText = getString(R.string.financing_trust_pkg_no_buy);
		
		// A positive buyPersons requires at least one trust entry, because the first entry decides
		// the format.
		if (trustInfo.getBuyPersons () > 0) {
			String patten = null;
			String result = null;
			TrustInfo ti = trustInfo.getTrustInfoList().get(0);
			Spanned span_html;

			
			// Purchase type "1" counts units: enableMoney is divided by the first entry's unit
			// price using divide2 with scale 2, then cast to int, which drops any fraction. For
			// example, 2500 and 1000 give 2.5, which shows as 2.
			if ("1".equals(ti.getPurchaseType())) {
				patten = getString(R.string.financing_trust_pkg_title_fen);
				MessageFormat tipMsgFormat = new MessageFormat(patten);
				int purchaseNum = (int) TextFormatUtil.divide2(trustInfo.getEnableMoney(), ti.getUnitPrice(), 2);
				result = tipMsgFormat.format(new String[] {
						HtmlColor.wrapRed(
								String.valueOf(trustInfo.getBuyPersons())),
						HtmlColor.wrapRed(String.valueOf(purchaseNum)) });
				
			} else {
				// Otherwise the amount is shown in units of 10000, so 150000 becomes 15.0 before
				// formatAmount. In both formats the numbers are wrapped in red HTML and rendered
				// with Html.fromHtml.
				patten = getString(R.string.financing_trust_pkg_title);
				MessageFormat tipMsgFormat = new MessageFormat(patten);
				result = tipMsgFormat.format(new String[] {
						HtmlColor.wrapRed(
								String.valueOf(trustInfo.getBuyPersons())),
						HtmlColor.wrapRed(TextFormatUtil.formatAmount(trustInfo.getEnableMoney() / 10000.0)) });
			}
			
			noneView.setVisibility(View.GONE);
			span_html = Html.fromHtml(result);
			this.tipsView.setText(span_html);
				
		} else { // 无人购买
			// With no buyers the none view shows the no-buy text, while the tip view keeps
			// whatever it already had.
			noneView.setText (noBuyText);
			noneView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected final void onResultMessage(Message msg) {
		
		// Progress is dismissed for every reply. Null replies are only logged.
		dismissProgress();
		
		if (msg == null || msg.obj == null)
			log.logError("onMessage", "null");
		else {
			Result result = (Result) msg.obj;
			if (result == null)
				return;

			// Code 1 shows the server message, 2 is ignored, and 3 or 4 offers a retry. Only other
			// codes reach the 205 dispatch.
			switch (result.getResultCode()) {
			case 1:
				showMessageWithCallback(result.getMessage(), true);
				break;
			case 2:
				break;
			case 3:
			case 4:
				showMessageWithRetry (R.string.network_error, false);
				break;
			default:

				switch (msg.what) {
				case 205:
					this.trustInfo = (TrustInfoResult) msg.obj;
					update();
					dataLoaded = true;
					break;

				default:
					break;
				}
				break;
			}

		}
	}


	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		this.packageId = bundle.getLong("packageId");

	}


	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate
				(R.layout.fm_financing_detail, container, false);

		leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
		rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
		titleView.setText(R.string.pkg_sum_trust_state);
		tipsView = (TextView) rootView.findViewById(R.id.bottomTips);
		pullDownView = (PullDownView) rootView.findViewById(R.id.idPullDownView);
		
		pullDownView.setRefreshEnabled(false);
		pullDownView.disableFooter();
		pullDownView.resetHeader (true);
		
		listView = pullDownView.getListView();
		listView.setDivider(null);
		noneView = (TextView) rootView.findViewById(R.id.noneView);
		
		leftButton.setOnClickListener(new PkgTrustInfoClickListener(this));

		// A held result is redrawn without a new request. Otherwise the summary is requested only
		// if no other request is busy. No request is made when the ID is -1.
		if (packageId != -1) {
			if (trustInfo != null) {
				update();
			} else {

				long packageId = this.packageId;
				dataLoaded = false;

				if (isIdle()) {
					markBusy();
					PackageRequester packageRequester = new PackageRequester(context,handler, 1);
					packageRequester.loadPackageSummary(packageId);
					showProgressMessage (null);
				}
			}
		}
		return rootView;
	}

}
