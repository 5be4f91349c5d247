/*
 * Shows the settlement details of one financing package, chosen by the packageId argument.
 * onCreateView sends one load request when no result is held yet. The reply, message 207, is split
 * into settleItems, and update binds those items to the list and fills in either the heading or
 * the not-settled text. The static settled flag is shared by every instance and readable from
 * other classes; it is cleared before a load and set after a reply is applied.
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
import com.zenvevel.android.adapter.financing.BalanceInfoAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.BlanceDetail;
import com.zenvevel.android.data.financingpackage.BlanceInfo;
import com.zenvevel.android.data.financingpackage.BlanceResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.ui.PullDownView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PkgSettleResultFm extends AbstractFragment {
	
	private static Logger log = new Logger("PkgSettleResultFm");
	
	/** 结算信息是否已加载完成。 */
	public static boolean settled = false;
	private BlanceResult balanceResult;
	/**
	 * -1 means no package was given, and then no request is made.
	 */
	private long packageId = -1;
	private BalanceInfoAdapter adapter;
	private PullDownView pullDownView;
	private ListView listView;
	private TextView tipsView;
	private TextView emptyView; // 标尚未结算时展示
	
	private TextView backButton; // 返回键
	private TextView rightButton;
	private TextView titleView; // 标题
	
	// 范围是某笔标里的全部结算信息
	private List<BlanceInfo> settleItems = new ArrayList<BlanceInfo>();

	/**
	 * Creates the adapter over settleItems on the first call. Later calls set the items again only
	 * when the reply had entries. Requires balanceResult to be non-null.
	 */
	private void update() {
		if (adapter == null) {
			adapter = new BalanceInfoAdapter(getActivity(), settleItems);
		} else {
			if (balanceResult.getBlanceList().size() > 0) {
				adapter.setItems(settleItems);
			}
		}
		
		String str = getString(R.string.financing_trust_pkg_no_settle);
		if (balanceResult.getBlanceCount() > 0) { // 标已结算
			// The period and rate are each wrapped in red by HtmlColor and inserted into the title
			// pattern by MessageFormat. The resulting markup is rendered with Html.fromHtml.
			Object[] formats = {HtmlColor.wrapRed(
					String.valueOf(balanceResult.getPeriod())),
					HtmlColor.wrapRed(balanceResult.getRateStr())};
			String info = getString(R.string.financing_pkg_settle_title1);
			String showInfo = new MessageFormat(info).format(formats);
			
		    emptyView.setVisibility(View.GONE);
			tipsView.setText(Html.fromHtml(showInfo));
		} 
		else {
			emptyView.setText(str);
			emptyView.setVisibility(View.VISIBLE);
		}
		
		listView.setAdapter(adapter);
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
		// Runs first so the progress shown by onCreateView closes on every reply, errors included.
		dismissProgress();
		Result result = (Result) msg.obj;
		if (result == null)
			return;
		
		// Codes 1, 2, 3 and 4 end handling here; only other codes reach the 207 branch.
		switch (result.getResultCode()) {
		case 1:
			showMessageWithCallback(result.getMessage(),
					true);
			return;
		case 2:
			return;
		case 3:
		case 4:
			showMessageWithRetry(R.string.network_error, false);
			return;
		default:
			break;
		}

		switch (msg.what) {
		case 207:
			balanceResult = (BlanceResult) msg.obj;
			if (balanceResult != null) {
				for (BlanceInfo info : balanceResult.getBlanceList()) {
					if (info == null)
						continue ;
					
					// Entries with exactly two details are kept whole. Any other even count is
					// split into pairs, and entries with an odd count are not added.
					int count = info.getDetailCount();
					if (count == 2) {
						settleItems.add(info);
					} else if (count % 2 == 0) {
						try {
							List<BlanceDetail> items = info.getBlanceDetailList();
							int size = items.size();

							BlanceInfo item = new BlanceInfo();
							item.setName(info.getName());
							
							// Detail i is paired with detail i + size/2, e.g. four details d0 to
							// d3 give two entries, [d0, d2] and [d1, d3]. Zero details give none.
							for (int i = 0; i < size / 2; i++) {
								item = new BlanceInfo();
								item.setName(info.getName());
								item.getBlanceDetailList().add(items.get(i));
								item.getBlanceDetailList()
										.add(items.get(i + size / 2));
								settleItems.add(item);
							}
						} catch (Exception e) {
							log.logError("splitList", e.toString());
						}
					}
				}
			}
			update();
			settled = true;
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// The package id comes from the fragment arguments under the key packageId.
		packageId = args.getLong("packageId");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fm_financing_detail, container, false);
		
		backButton = (TextView) v.findViewById(R.id.active_left_btn);
		rightButton = (TextView) v.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) v.findViewById(R.id.activity_title_view);
		titleView.setText(R.string.pkg_sum_settle_info);
		
		tipsView = (TextView) v.findViewById(R.id.bottomTips);
		
		pullDownView = (PullDownView) v.findViewById(R.id.idPullDownView);
		pullDownView.setRefreshEnabled(false); // 禁用下拉刷新
		pullDownView.disableFooter(); // 仅禁用多页
		pullDownView.resetHeader(true);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		
		emptyView = (TextView) v.findViewById(R.id.noneView);
		
		backButton.setOnClickListener(new PkgSettleResultClickListener(this));
		
		// If a result is already held, as when the view is rebuilt, the list is bound without a
		// new request.
		if (-1 != packageId) {
			if (balanceResult != null)
				update();
			else { // 说明balanceResult还没拿到，加载结算信息
				// 把状态量置false供自身及其它地方检测
				settled = false;
				// The request is sent only when isIdle() holds, and markBusy() is called before
				// it. The reply comes back to this fragment's handler with message 207.
				if (isIdle()) {
					markBusy();
					new PackageRequester(context, handler, 1).
							loadPackageInfo(packageId);
					showProgressMessage(null);
				}
			}
		}

		return v;
	}

}
