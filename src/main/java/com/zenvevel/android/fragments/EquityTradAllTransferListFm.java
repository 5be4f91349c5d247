/*
 * Shows the transfer product list in a pull-down list with refresh and paged load-more, 15 items
 * per page. refreshData and loadMore go through requestList, which stores the mode and sends a
 * searchProducts request. The reply with code 301 is stored, and refreshList merges it into the
 * adapter by mode, then sets the mode back to MODE_IDLE. reloadByKeyword and loadIfEmpty may run
 * before the view exists, and then retry through a task posted 300 ms later. When a logged-in user
 * opens the screen, the activation step is requested, and its reply (256) sets the global upload
 * flag.
 */
package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.trading.ProductAdapter;
import com.zenvevel.android.data.JgtStepResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.AllTransferListResult;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;

/**
 * 全部转让列表页面，支持分页加载。
 */
public class EquityTradAllTransferListFm extends AbstractFragment {
	private static Logger logger = new Logger("EquityTradAllTransferListFm");
	public static int MODE_DEFAULT = 1;
	public static int MODE_REFRESH = 2;
	public static int MODE_LOAD_MORE = 3;
	public static int MODE_IDLE = 4;
	private PullDownView pullDownView;
	private ListView listView;

	private TextView tipsView;

	private AllTransferListResult transferListResult;
	private JgtStepResult stepResult;
	ProductAdapter adapter = null;
	/**
	 * Written by requestList before each request and read by refreshList when the reply arrives.
	 */
	private int mode;
	/**
	 * Holds the latest isAllLoaded() result, passed to the pull-down view after each load.
	 */
	private boolean hasMore;
	/**
	 * Passed as the first search argument; set by reloadByKeyword.
	 */
	private String productId = null;

	// 创建实例
	public static EquityTradAllTransferListFm newInstance() {
		return new EquityTradAllTransferListFm();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.template_pulldown_view,
				container, false);
		pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
		listView = pullDownView.getListView();
		tipsView = (TextView) view.findViewById(R.id.bottomTips);
		pullDownView.setRefreshListener(new AllTransferRefreshCallback(this));
		listView.setOnItemClickListener(new AllTransferItemClickListener(this));
		// When the view is recreated with an adapter already present, the stored result is bound
		// again.
		if (adapter != null) {
			refreshList();
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (GlobalState.isLoggedIn()) {
			new MemberCall(context, handler, 1).getJgtStep();
		}
		super.onCreate(savedInstanceState);
	}

	/*
	 * 精确搜索/分页请求。
	 */
	private void requestList(String id, Integer pageIndex, Integer pageSize,
			int requesttype, final int mode) {
		this.mode = mode;
		// Request kind 1 is used for refresh and 2 for load-more; replies arrive as message 301
		// either way.
		TradeRequests request = new TradeRequests(context, handler,
				requesttype);
		request.searchProducts(id, pageIndex, pageSize);
	}

	/* 刷新列表显示 */
	private void refreshList() {
		// Does nothing until both a result and the list view exist.
		if (transferListResult == null || listView == null) {
			return;
		}
		if (transferListResult.gettEProductList() == null
				|| transferListResult.gettEProductList().size() == 0) {
			tipsView.setText(R.string.no_all_list);
			tipsView.setVisibility(View.VISIBLE);
		} else {
			tipsView.setVisibility(View.GONE);
		}

		// The adapter is created once, from the first list received.
		if (adapter == null) {
			adapter = new ProductAdapter(getActivity(),
					transferListResult.gettEProductList());
		}
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}
		// A refresh resets the page index to 1, and a load-more increments it; both then finish
		// the pull-down with the new isAllLoaded value.
		if (mode == MODE_REFRESH) {
			adapter.updateProducts(transferListResult.gettEProductList(), 1);
			adapter.setPageIndex(1);
			hasMore = isAllLoaded();
			pullDownView.finishRefresh(hasMore);
		} else if (mode == MODE_LOAD_MORE) {
			adapter.updateProducts(transferListResult.gettEProductList(), 2);
			adapter.setPageIndex(adapter.getPageIndex() + 1);
			hasMore = isAllLoaded();
			pullDownView.finishLoad(hasMore);
		} else {
			// MODE_DEFAULT reloads the products; MODE_IDLE only resets the header with the
			// previous value.
			if (mode == MODE_DEFAULT) {
				adapter.updateProducts(transferListResult.gettEProductList(), 1);
				hasMore = isAllLoaded();
			}
			pullDownView.resetHeader(hasMore);
		}
		mode = MODE_IDLE;
		adapter.notifyDataSetChanged();
	}

	/**
	 * True when the total is 0, when the adapter holds as many items as the total, or when the
	 * last reply was empty. For example, with a total of 30, an adapter holding 30 items gives
	 * true.
	 */
	private boolean isAllLoaded() {
		return transferListResult != null
				&& adapter != null
				&& (transferListResult.getTotalCount() == 0
						|| adapter.getCount() == transferListResult
								.getTotalCount() || transferListResult
						.gettEProductList().size() == 0);
	}

	@Override
	protected final void onResultMessage(Message message) {
		// Replies that arrive while pullDownView is null are logged and dropped.
		if (message != null && message.obj != null && pullDownView != null) {
			Result result = (Result) message.obj;
			if (result != null) {
				switch (result.getResultCode()) {
				case 1:
					pullDownView.reset();
					String messageFromServer = result.getMessage();
					showMessageWithCallback(messageFromServer, false);
					break;
				case 2:
					pullDownView.resetHeader(true);
					break;
				case 3:
				case 4:
					// On a network failure, the list, page index and stored result are cleared,
					// and the error shows in the tips view.
					if (adapter != null) {
						adapter.getProducts().clear();
						adapter.setPageIndex(1);
						adapter.notifyDataSetChanged();
					}
					transferListResult = null;
					pullDownView.reset();
					tipsView.setVisibility(View.VISIBLE);
					tipsView.setText(R.string.network_error);
					break;
				default:
					switch (message.what) {
					case 256:
						dismissProgress();
						stepResult = (JgtStepResult) result;
						// The upload flag becomes true only when activeState is 1.
						GlobalState.setUploadFlag(Boolean
								.valueOf(1 == stepResult
										.getActiveState()));
						break;
					case 301:// 转让列表页面的列表
						transferListResult = (AllTransferListResult) message.obj;
						refreshList();
						break;
					}
					break;
				}
			}
		} else {
			logger.logError("onMessage", "null");
		}
	}

	/**
	 * Clears the adapter and the stored list, then refreshes from page 1 with the new keyword.
	 */
	public final void reloadByKeyword(String productId) {
		this.productId = productId;
		if (adapter != null) {
			adapter.getProducts().clear();
			adapter.setPageIndex(1);
			if (transferListResult != null) {
				transferListResult.gettEProductList().clear();
			}
			adapter.notifyDataSetChanged();
		}
		if (pullDownView == null) {
			handler.postDelayed(new AllTransferReloadTask(this), 300);
		} else {
			refreshData();
		}
	}

	public final void loadIfEmpty() {
		// Loads only when no result is stored yet.
		if (transferListResult == null) {
			if (pullDownView == null) {
				handler.postDelayed(new AllTransferRefreshTask(this), 300);
			} else {
				refreshData();
			}
		}
	}

	/**
	 * Resets to page 1, shows the refreshing header, and requests the first 15 items.
	 */
	public final void refreshData() {
		if (adapter != null) {
			adapter.setPageIndex(1);
		}
		if (pullDownView != null) {
			pullDownView.startRefreshing();
		}
		// 刷新
		requestList(productId, 1, 15,
				1, MODE_REFRESH);
	}

	public final void loadMore() {
		if (adapter != null) {
			// Requests the page after the adapter's current one; does nothing before the first
			// load has created the adapter.
			requestList(productId, Integer.valueOf(adapter.getPageIndex() + 1),
					15, 2, MODE_LOAD_MORE);
		}
	}
}
