/*
 * Shows a paged, searchable list of equity packages with pull-to-refresh and load-more.
 * requestPage records the request mode and sends the query through PackageRequester. The reply
 * comes back to onResultMessage, and for message code 237 updateList merges it into the adapter
 * according to that mode, then sets the mode back to idle. The adapter's mode value serves as the
 * number of the last page loaded: a refresh resets it to 1 and each load-more adds 1. The last
 * result is kept so a recreated view can be filled again without a new request.
 */
package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.financing.FinancingPackageListAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.FinancingAsgResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;

public class AsgListFm extends AbstractFragment {

	private static Logger logger = new Logger("AsgListFm");
	/**
	 * Package-visible so the static loadMore can read the current page from getMode.
	 */
	FinancingPackageListAdapter adapter = null;
	private PullDownView pullDownView;
	private ListView listView;
	private TextView tipsView;
	/**
	 * Last response received; cleared by search and by network errors so a recreated view does not
	 * show stale rows.
	 */
	private FinancingAsgResult result = null;
	
	// 加载等各种模式
	public static int modeDefault = 1, modeRefresh = 2, modeLoadMore = 3, modeIdle = 4;
	/**
	 * Holds one of the mode constants between sending a request and handling its reply.
	 */
	protected int requestMode;
	private boolean hasMore = false;
	private String searchKey = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.template_pulldown_view, container, false);
		pullDownView = (PullDownView) v.findViewById(R.id.idPullDownView);
		tipsView = (TextView) v.findViewById(R.id.bottomTips);
		tipsView.setText(R.string.not_found_asg);
		
		listView = pullDownView.getListView();
		listView.setOnItemClickListener(new AsgListItemClickListener(this));
		pullDownView.setRefreshListener(new AsgListCallback(this));

		// 如果页面之前已经填充过数据则update
		if (null != result) {
			updateList();
		}

		return v;
	}
	
	private void requestPage(Integer queryPage, Integer pageSize, int optCode, int mode) {
		// The mode is stored before sending so that updateList, running on the reply, knows
		// whether to replace or extend the list.
		requestMode = mode;
		// 发起请求
		PackageRequester requester = new PackageRequester(context, handler, optCode);
		requester.listProjects(searchKey, queryPage, pageSize);
	}

	// 上拉加载下一页
	static void loadMore(AsgListFm fm) {
		// Requests the page after the last loaded one, 15 rows per page. For example, after a
		// refresh and one load-more the mode is 2, so page 3 is requested.
		fm.requestPage(fm.adapter.getMode() + 1, 15, 2, modeLoadMore);
	}
	
	// 更新资产收益权列表
	private void updateList() {

		// Nothing to draw before a reply has arrived or before the view exists.
		if (null == result || null == listView) {
			return;
		}
		// 如果为null或者0就显示没有资产收益权，不为null且不为0隐藏
		if (null == result.getmTradeEquityPackageList() || result.getmTradeEquityPackageList().size() == 0) {
			tipsView.setText(R.string.not_found_asg);
			tipsView.setVisibility(View.VISIBLE);
		} else {
			tipsView.setVisibility(View.GONE);
		}

		// The adapter is built once, from the first reply; later replies go through
		// updatePackages.
		if (adapter == null) {
			adapter = new FinancingPackageListAdapter(getActivity(), result.getmTradeEquityPackageList());
		}

		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}

		// Refresh passes 1 to updatePackages and resets the page counter to 1. Load-more passes 2
		// and advances the counter. Default mode loads like a refresh, and idle mode only resets
		// the header with the previous flag.
		if (requestMode == modeRefresh) {
			adapter.updatePackages(result.getmTradeEquityPackageList(), 1);

			adapter.setMode(1);
			hasMore = isListComplete();
			pullDownView.finishRefresh(hasMore);
		} else if (requestMode == modeLoadMore) {
			adapter.updatePackages(result.getmTradeEquityPackageList(), 2);
			adapter.setMode(adapter.getMode() + 1);
			hasMore = isListComplete();
			pullDownView.finishLoad(hasMore);
		} else {
			if (requestMode == modeDefault) {
				adapter.updatePackages(result.getmTradeEquityPackageList(), 1);
				hasMore = isListComplete();
			}
			pullDownView.resetHeader(hasMore);
		}
		
		// Returning to idle means a later call with no new request, such as after view recreation,
		// only resets the header.
		requestMode = modeIdle;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns false when there is no result or adapter yet. Otherwise the list counts as
	 * incomplete only when the reported total is non-zero, the adapter holds a different number of
	 * rows, and the last page was non-empty. Example: total 40, 30 rows shown, last page 15 gives
	 * false. An empty last page gives true, which stops paging.
	 */
	private boolean isListComplete() {
		boolean complete = true;
		if (result == null || adapter == null) {
			return false;
		}
		if (result.getPackageCount() != 0 && adapter.getCount() != result.getPackageCount()
				&& result.getmTradeEquityPackageList().size() != 0) {
			complete = false;
		}

		return complete;
	}

	/**
	 * Starts over from page 1 in refresh mode, using operation code 1, and shows the refresh
	 * indicator only if the view exists.
	 */
	public final void update() {
		if (adapter != null) {
			adapter.setMode(1);
		}
		
		if (pullDownView != null) {
			pullDownView.startRefreshing();
		}
		
		requestPage(1, 15, 1, modeRefresh);
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
		// Replies that arrive after the view is gone are logged and dropped.
		if (msg == null || msg.obj == null || pullDownView == null || listView == null) {
			logger.logError("onMessage", "null");
			return;
		}
		Result ret = (Result) msg.obj;
		if (ret != null) {
			switch (ret.getResultCode()) {
			case 1:
				pullDownView.reset();
				tipsView.setText(R.string.not_found_asg);
				tipsView.setVisibility(View.VISIBLE);
				break;

			case 2:
				pullDownView.reset();
				break;

			case 3:
			// On network failure the rows are cleared and the page counter is reset. Nulling
			// result keeps onCreateView from filling the list again.
			case 4:
				if (adapter != null) {
					adapter.getPackages().clear();
				    // 设置adapter模式为1刷新状态
				    adapter.setMode(1);
					adapter.notifyDataSetChanged();
				}
				
				result = null;
				pullDownView.reset();
				tipsView.setText(R.string.network_error);
				tipsView.setVisibility(View.VISIBLE);
				break;

			default:
				int what = msg.what;
				switch (what) {
				case 237:
					// For this code the message object is the list result itself, not just a
					// status.
					result = (FinancingAsgResult) msg.obj;
					updateList();
					break;

				default:
					break;
				}
				break;
			}
		}
	}

	public final void search(String keywords) {
		// Old rows and result are dropped before the new keywords take effect, so the list never
		// mixes two searches.
		result = null;
		if (adapter != null) {
			adapter.getPackages().clear();
			adapter.setMode(1);
			adapter.notifyDataSetChanged();
		}
		
		searchKey = keywords;

		if (pullDownView == null) { // 视图尚未创建，延迟加载
			handler.postDelayed(new AsgListLoadTask(this), 300);
		} else {
			update();
		}
	}
}
