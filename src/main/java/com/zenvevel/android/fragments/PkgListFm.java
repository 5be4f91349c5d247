/*
 * Lists financing packages in pages of 15, with pull-to-refresh and load-more. requestPackages
 * turns the optional search and the status filter into query arguments and sends them through
 * PackageRequester with this fragment's handler. The reply comes to onResultMessage, which for
 * message 201 stores the result and lets updateList push it into the adapter. loadMode is set when
 * a request starts and read when its reply is applied, then reset to MODE_IDLE, so it ties each
 * reply to the kind of load that caused it. The adapter's mode value is the last loaded page
 * number.
 */
package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.financing.FinancingPkgAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.FinancingPkgResult;
import com.zenvevel.android.data.financingpackage.FinancingPkgSearch;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;

public class PkgListFm extends AbstractFragment {
	
	static Logger log = new Logger("PkgListFm");
	
	public static int MODE_LOAD = 1;
	public static int MODE_REFRESH = 2;
	public static int MODE_MORE = 3;
	public static int MODE_IDLE = 4;
	
	/**
	 * Set by requestPackages and read by updateList; it is MODE_IDLE once a reply has been
	 * applied.
	 */
	protected int loadMode;
	
	private PullDownView pullDownView;
	private ListView listView;
	
	private TextView tipsView;
	/**
	 * 标的状态过滤器。
	 * <br /> 默认情况下不过滤，即查找全部标的信息。
	 */
	private int statusFilter = -1;
	/** the main data list */
	FinancingPkgAdapter adapter = null;
	
	private FinancingPkgSearch search = null;
	private FinancingPkgResult result = null;
	
	/**
	 * Holds the result of isListComplete after the last applied page. The idle branch of
	 * updateList reuses it when only the header is reset.
	 */
	private boolean hasMore = false;
	
	public static PkgListFm newInstance() {
		return new PkgListFm();
	}

	/**
	 * Example: period 1 with statusFilter 2 sends biggerPeriod 90, smallerPeriod 150 and status 4.
	 * With no search set, every search argument stays null.
	 */
	private void requestPackages(Integer pageNo, Integer pageSize, int tag, int mode) {
		loadMode = mode;
		
		String projectName = null;
		Integer period = null;
		Integer smallerPeriod = null;
		Integer biggerPeriod = null;
		Double minAmount = null;
		Double maxAmount = null;
		
		if (this.search != null) {
			projectName = search.getProjectName();
			period = search.getPeriod();
			// Period code 0 sets only an upper bound of 89, code 1 the range 90 to 150, and code 2
			// only a lower bound of 151. Any other code leaves both bounds null.
			if (period != null) {
				switch(period) {
				case 0:
					smallerPeriod = 89;
					break;
				case 1:
					biggerPeriod = 90;
					smallerPeriod = 150;
					break;
				case 2:
					biggerPeriod = 151;
					break;
				default:
					break;
				}
			}
			minAmount = search.getMinMoney();
			maxAmount = search.getMaxMoney();
		}
		
		Integer financingPkgstatus = null;
		// Filter 1 sends status 2 and filter 2 sends status 4. Filter 0, the default -1 and any
		// other value send null, so no status is applied.
		switch (this.statusFilter) {
		case 1: // 满标过滤
			financingPkgstatus = 2;
			break;
		case 0: // 全部过滤
			financingPkgstatus = null;
			break;
		case 2:
			financingPkgstatus = 4;
			break;
		default:
			financingPkgstatus = null;
		}
		
		new PackageRequester(context, handler, tag).searchPackages(projectName, biggerPeriod, smallerPeriod, minAmount, maxAmount, pageNo, pageSize, financingPkgstatus);
	}
	
	/** 加载下一页 */
	final void loadMore() {
		// Asks for the page after the one recorded in the adapter's mode, e.g. mode 3 asks for
		// page 4. It uses tag 2 rather than the tag 1 used for first-page loads, and it needs the
		// adapter to exist.
		requestPackages(adapter.getMode() + 1, 15, 2, MODE_MORE);
	}
	
	private void updateList() {
		if (result != null && listView != null) {
			// A null or empty page shows the not-found tip, but the rest still runs, so the
			// adapter and pull view are still updated.
			if (result.getFinancingPkgList() == null || result.getFinancingPkgList().size() == 0) {
				tipsView.setText(R.string.not_found_pkg);
				tipsView.setVisibility(View.VISIBLE);
			}
			else
				tipsView.setVisibility(View.GONE);

			// The adapter is built once from the first result; later results go through
			// updateItems.
			if (adapter == null) {
				adapter = new FinancingPkgAdapter(getActivity(), result.getFinancingPkgList());
			}
			if (listView.getAdapter() == null)
				listView.setAdapter(adapter);

			// A refresh replaces the items (argument 1) and sets the page counter back to 1, so
			// the next loadMore asks for page 2.
			if (loadMode == MODE_REFRESH) {
				adapter.updateItems(result.getFinancingPkgList(), 1);
				adapter.setMode(1);
				hasMore = isListComplete();
				// 加载完成，恢复下拉刷新组件的默认样式
				pullDownView.finishRefresh(hasMore);
			}
			else if (loadMode == MODE_MORE) { // MORE
				// Load-more passes 2 to updateItems and raises the page counter, e.g. from 2 to 3.
				adapter.updateItems(result.getFinancingPkgList(), 2);
				adapter.setMode(adapter.getMode() + 1); // 模式值递增
				hasMore = isListComplete();
				// 加载完成，恢复下拉刷新组件的默认样式
				pullDownView.finishLoad(hasMore);
			}
			else  {
				// A first load after startSearch replaces the items without touching the counter,
				// which startSearch already set to 1. In the idle state, as on a view rebuild,
				// only the header is reset with the previous hasMore.
				if (loadMode == MODE_LOAD) {
					adapter.updateItems(result.getFinancingPkgList(), 1);
					hasMore = isListComplete();
				}
				pullDownView.resetHeader(hasMore);
			}
			loadMode = MODE_IDLE;
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * True when the server reports zero packages, when the adapter holds as many items as the
	 * reported total, or when the last page came back empty. False before any result or adapter
	 * exists.
	 */
	private boolean isListComplete() {
		if (result == null || adapter == null)
			return false;
		
		return result.getFinancingPkgCount() == 0 || 
			adapter.getCount() == result.getFinancingPkgCount() || // 加载完成
			result.getFinancingPkgList().size() == 0; // 列表记录空
	}

	/**
	 * Returns true only when the search is non-null and the view has been created; otherwise only
	 * the search is stored. Any exception is logged and gives false.
	 */
	public final boolean startSearch(FinancingPkgSearch se) {
		try {
			this.search = se;
			if (this.search != null && tipsView != null) {
				tipsView.setVisibility(View.GONE);
				// 先初始化标的信息列表
				if (this.result != null) {
					this.result.getFinancingPkgList().clear();
				}
				if (adapter != null) {
					adapter.getItems().clear();
					adapter.setMode(1);
					adapter.notifyDataSetChanged();
				}
				pullDownView.startRefreshing();
				requestPackages(1, 15, 1, MODE_LOAD);
				return true;
			}
		} catch (Exception e) {
			log.logError("search", e.toString());
		}
		return false;
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
		// Replies that arrive before the view exists are logged and dropped.
		if (msg == null || msg.obj == null || pullDownView == null || listView == null) {
			log.logError("onMessage", "null");
			return;
		}
		Result r = (Result) msg.obj;
		if (r == null)
			return;
		
		// Result codes 1 to 4 end handling here. Codes 3 and 4 also empty the list and forget the
		// result, so a later loadIfEmpty loads again.
		switch (r.getResultCode()) {
		case 1:
			// 尚无标的
			pullDownView.reset();
			tipsView.setText(R.string.not_found_pkg);
			tipsView.setVisibility(View.VISIBLE);
			return;
		case 2:
			pullDownView.reset();
			return;
		case 3:
		case 4:
			if (adapter != null) {
				adapter.getItems().clear();
				adapter.setMode(1);
				adapter.notifyDataSetChanged();
			}
			result = null;
			pullDownView.reset();
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText(R.string.network_error);
			return;
		default:
			break;
		}

		// msg.obj is the same object read above as a Result, now used as a FinancingPkgResult.
		switch (msg.what) {
		case 201:
			result = (FinancingPkgResult)msg.obj;
			updateList();
			break;
		}
	}
	
	public final void setSearch(FinancingPkgSearch se) {
		search = se;
	}
	public final void setStatusFilter(int status) {
		statusFilter = status;
	}
	
	/**
	 * Loads only when nothing has been loaded yet or the reported total was zero. If there is no
	 * view yet, a PkgListReloadTask is posted 300 ms later on a Handler bound to the calling
	 * thread's looper.
	 */
	public final void loadIfEmpty() {
		if (result == null || result.getFinancingPkgCount() == 0) {
			// 为了保证第一次加载时，pullDownView健在,不被释放。
			if (pullDownView == null) {
				new Handler().postDelayed(new PkgListReloadTask(this), 300);
			}
			else
				refresh();
		}
	}
	
	/**
	 * Resets the page counter before the request so a later loadMore continues from page 2.
	 */
	public final void refresh() {
		if (adapter != null)
			adapter.setMode(1);
	    if (pullDownView != null)
	    	pullDownView.startRefreshing();
		requestPackages(1, 15, 1, MODE_REFRESH);
	}

	// ============================= ViewEvents =========================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.template_pulldown_view, container, false);

		pullDownView = (PullDownView) v.findViewById(R.id.idPullDownView);
		tipsView = (TextView) v.findViewById(R.id.bottomTips);
		tipsView.setText(R.string.not_found_pkg);
		listView = pullDownView.getListView();
		listView.setOnItemClickListener(new PkgListItemClickListener(this));
		/* set listener, reponsed when pull up or down */
		pullDownView.setRefreshListener(new PkgListCallback(this));
		
		// 已有数据时直接更新列表。
		if (result != null && result.getFinancingPkgCount() > 0) {
			// When the view is rebuilt while a result is kept, the list is rebound at once.
			// loadMode is idle then, so only the header is reset.
			updateList();
		}
		
		return v;
	}

}
