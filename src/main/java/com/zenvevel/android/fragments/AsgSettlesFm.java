/*
 * Shows the settlement records of one package, whose id comes from the fragment arguments.
 * onCreateView either redraws a cached result or calls focusPkg, which sends the query through
 * PackageRequester. For message code 248, onResultMessage stores the result and its settlement
 * list, then calls update. update binds the adapter and shows either a summary line built from the
 * settlement days and pay rate, or the "none" text when the list is empty. The static loaded flag
 * is false while a request is pending and true once data has been shown.
 */
package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.financing.SettlementSimpleAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.AsgSettlesResult;
import com.zenvevel.android.data.financingpackage.MTradeEquitySegementSettlementBean;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.ui.PullDownView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class AsgSettlesFm extends AbstractFragment {
	/**
	 * Static, so it is shared by every instance. focusPkg clears it and a handled settlement reply
	 * sets it.
	 */
	public static boolean loaded = false;
	private TextView leftBtn, rightBtn, titleView;
	private PullDownView pullDownView;
	private ListView listView;
	private TextView tipsView, noneView;
	private List<MTradeEquitySegementSettlementBean> settlements;
	private String packageId;
	private SettlementSimpleAdapter adapter;
	private AsgSettlesResult result;

	public AsgSettlesFm() {
		// Starts as an empty list so an adapter can be built before any data arrives.
		settlements = new ArrayList<MTradeEquitySegementSettlementBean>();
	}

	/**
	 * The first call builds the adapter on the current list. Later calls hand over the new list
	 * only when the reply has entries, so an empty reply leaves the previous rows in place. The
	 * else path needs result to be non-null.
	 */
	private void update() {
		if (adapter == null) {
			adapter = new SettlementSimpleAdapter(getActivity(), settlements);
		} else {
			if(result.getmTradeEquitySegementSettlementBeans().size() > 0){
				adapter.setSettlements(settlements);
			}
		}
		String noneStr = getString(R.string.not_found_asg_settles);
		String str;
		if (null == settlements || settlements.size() <= 0) {
			noneView.setText(noneStr);
			noneView.setVisibility(PullDownView.VISIBLE);
		} else {
			// The resource pattern's two arguments are filled in order with the settlement days
			// and the pay rate, each wrapped in red by HtmlColor, and the text is rendered through
			// Html.fromHtml.
			String fomart = getString(R.string.asg_settles);
			MessageFormat mf = new MessageFormat(fomart);
			str = mf.format(new String[] { HtmlColor.wrapRed(String
					.valueOf(result.getSettlementDays())), HtmlColor
					.wrapRed(result.getPayRate()) });
			noneView.setVisibility(PullDownView.GONE);
			tipsView.setText(Html.fromHtml(str));
		}
		
		listView.setAdapter(adapter);
	}

	@Override
	protected final void onResultMessage(Message msg) {
		// Runs before the result is inspected, so the progress indicator closes for every outcome.
		dismissProgress();
		Result ret = (Result) msg.obj;
		if (ret != null) {
			switch (ret.getResultCode()) {
			case 1:
				showMessageWithCallback(ret.getMessage(), true);
				break;

			case 2:
				break;

			case 3:
			case 4:
				showMessageWithRetry(R.string.network_error, false);
				break;

			default:
				int what = msg.what;
				switch (what) {
				case 248:
					result = (AsgSettlesResult) msg.obj;
					settlements = result.getmTradeEquitySegementSettlementBeans();
					update();
					loaded = true;
					break;

				default:
					break;
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageId = getArguments().getString("packageId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fm_financing_detail, container,
				false);
		leftBtn = (TextView) v.findViewById(R.id.active_left_btn);
		rightBtn = (TextView) v.findViewById(R.id.active_right_btn);
		rightBtn.setVisibility(PullDownView.INVISIBLE);

		titleView = (TextView) v.findViewById(R.id.activity_title_view);
		titleView.setText(R.string.pkg_sum_settle_info);
		titleView.setText(getString(R.string.asg_sum_settles_info));
		tipsView = (TextView) v.findViewById(R.id.bottomTips);
		
		pullDownView = (PullDownView) v.findViewById(R.id.idPullDownView);
		// The list is display-only: pull-to-refresh and the footer are off, and the header is
		// reset once.
		pullDownView.setRefreshEnabled(false);
		pullDownView.disableFooter();
		pullDownView.resetHeader(true);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		
		noneView = (TextView) v.findViewById(R.id.noneView);

		leftBtn.setOnClickListener(new AsgSettlesClickListener(this));

		// Without a package id nothing is loaded. With one, a cached result is redrawn instead of
		// being requested again.
		if (packageId != null) {
			if (result != null) {
				update();
			} else {
				focusPkg(packageId);
			}
		}

		return v;
	}

	/**
	 * Sends the query only when isIdle() returns true, calling markBusy() first. The reply reaches
	 * onResultMessage through handler, which sets loaded again.
	 */
	private void focusPkg(String id) {
		loaded = false;
		if (isIdle()) {
			markBusy();
			PackageRequester requester = new PackageRequester(context, handler, 1);
			requester.queryPackageRate(id);
			showProgressMessage(null);
		}
	}
}
