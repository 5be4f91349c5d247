/*
 * Lists the subscription records of one package together with a summary line. onCreate reads
 * packageId. onCreateView either rebinds a result already loaded or asks PackageRequester for the
 * package orders, and the 322 reply is stored and shown by update. Pull-to-refresh and the list
 * footer are turned off, so the list loads once per view.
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
import com.zenvevel.android.adapter.financing.TrustInfoAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MProjectSubscribeBean;
import com.zenvevel.android.data.financingpackage.TrustInfoRightsResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.ui.PullDownView;

import java.text.MessageFormat;
import java.util.List;

/***
 * 权益转让产品交易记录
 * 
 */
public class RightsTrustInfoFm extends AbstractFragment {
	private final static Logger logger = new Logger("RightsTrustInfoFm");

	private TrustInfoAdapter adapter;
	/**
	 * Last loaded reply. It outlives view re-creation, so the list can be rebound without a new
	 * request.
	 */
	private TrustInfoRightsResult trustInfoResult;
	private PullDownView pullDownView;
	private ListView listView;
	private TextView noneView;
	private String packageId;

	// ////////////////////////////////////////////////
	// 内部方法
	// ///////////////////////////////////////////////

	// ///////////////////////////////////////////////
	// 布置数据
	// //////////////////////////////////////////////
	private void update() {

		// The adapter is built once. Later replies replace its data only when they contain
		// records, so an empty reply keeps the previous rows.
		if (adapter == null)
			adapter = new TrustInfoAdapter(getActivity(),
					trustInfoResult.getmProjectSubscribeBeanList());
		else {
			if (trustInfoResult.getmProjectSubscribeBeanList().size() > 0) {
				adapter.setSubscribes(trustInfoResult
						.getmProjectSubscribeBeanList());
			}
		}
		// 注入数据。
		listView.setAdapter(adapter);

		// tips 的处理。
		final String trustTips = getString(R.string.financing_trust_rights_no_buy);

		if (trustInfoResult != null) {
			List<MProjectSubscribeBean> trustsList = trustInfoResult
					.getmProjectSubscribeBeanList();
			// An empty or missing list shows the no-purchase text in noneView. Otherwise noneView
			// is hidden and the summary goes to bottomTips.
			if (trustsList == null || trustsList.size() <= 0) {
				noneView.setText(trustTips);
				noneView.setVisibility(View.VISIBLE);
			} else {
				final String tipsPattern = getString(R.string.asg_trust_info_tips);
				// Both arguments are wrapped in red HTML before formatting. For example, 3 records
				// and a total of 1500 fill the pattern with a red 3 and a red 1500 in the total's
				// string form, and Html.fromHtml renders the colour.
				Object[] arguments = {
						HtmlColor.wrapRed(String.valueOf(trustsList.size())),
						HtmlColor.wrapRed(trustInfoResult.getSubMoney() + "") };
				String tipsText = new MessageFormat(tipsPattern)
						.format(arguments);
				noneView.setVisibility(View.GONE);
				bottomTips.setText(Html.fromHtml(tipsText));
			}
		}
	}

	// ////////////////////////////////////////////////////////////
	// handler 相关
	// ///////////////////////////////////////////////////////////
	@Override
	protected final void onResultMessage(Message msg) {
		// Progress is dismissed first, so every reply, even one without a payload, ends the
		// loading indicator.
		dismissProgress();
		if (msg == null || msg.obj == null) {
			logger.logError("onMessage", "null");
			return;
		}
		Result result = (Result) msg.obj;
		if (result == null)
			return;
		switch (result.getResultCode()) {
		// API Error, Show dialog
		case 1:
			showMessageWithCallback(result.getMessage(), true);
			break;
		// Network error, Show Dialog
		case 3:
		case 4:
			showMessageWithRetry(R.string.network_error, false);
			break;
		// Code 2 changes nothing beyond the dismissed progress.
		case 2:
			break;
		// Connected ok, handle message
		default:
			switch (msg.what) {
			// 322 carries the order list for packageId.
			case 322:
				trustInfoResult = (TrustInfoRightsResult) msg.obj;
				update();
				break;
			}
		}

	}

	// ////////////////////////////////////////////////
	// 生命期
	// ///////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle bundle = getArguments();
		// Without a packageId no request is made and the screen stays empty.
		packageId = bundle.getString("packageId");
	}

	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;
	private TextView bottomTips;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final int layotID = R.layout.fm_financing_detail;
		final View rootView = inflater
				.inflate(layotID, container, false);
		leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
		rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
		// 模板准备完毕
		titleView.setText(R.string.pkg_sum_trust_state);
		bottomTips = (TextView) rootView.findViewById(R.id.bottomTips);

		pullDownView = (PullDownView) rootView.findViewById(R.id.idPullDownView);
		// Refresh and footer are disabled, so no further pages are requested.
		pullDownView.setRefreshEnabled(false);
		pullDownView.disableFooter();
		pullDownView.resetHeader(true);
		listView = pullDownView.getListView();
		listView.setDivider(null);

		noneView = (TextView) rootView.findViewById(R.id.noneView);

		// The back button is handled by RightsTrustInfoClickListener.
		leftButton.setOnClickListener(new RightsTrustInfoClickListener(this));

		// 准备数据
		if (packageId != null) {
			if (trustInfoResult != null) {
				update();
			} else {
				PackageRequester requester = new PackageRequester(context,
						handler, 1);
				requester.queryPackageOrders(packageId);
				showProgressMessage(null);
			}
		}
		return rootView;
	}

}
