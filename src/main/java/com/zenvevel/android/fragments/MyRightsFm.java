/*
 * Shows a paged, pull-to-refresh list of equity segments, fetched with
 * PackageRequester.listStateOrders and filtered by a keyword. Each request stores a load mode.
 * When the reply (msg.what 327) arrives, showRights uses that mode to replace or append the
 * adapter's items, update the header and footer state, and then reset the mode to idle. The
 * adapter's mode doubles as the last loaded page number: a first-page load sets it to 1, each
 * load-more increments it, and loadNextPage requests that number plus one, 15 rows at a time. If
 * the view does not exist yet, loads are deferred with a 300 ms handler post.
 */
package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.financing.MyAsgAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MyRightsListResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;

/**
 * 我的股权悬挂的子Fragment
 */
public class MyRightsFm extends AbstractFragment implements AdapterView.OnItemClickListener {

	private static Logger logger = new Logger("MyRightsFm");

	private ListView listView;
	private TextView emptyTips;

	private String keyword;
	/**
	 * Starts at 0, which matches none of the MODE constants, so showRights takes its fallback
	 * branch until a request sets a mode.
	 */
	private int loadMode;
	/** 是否已列完清单 */
	private boolean hasMore = false;
	private PullDownView pullDownView;
	private MyRightsListResult rightsResult;
	private MyAsgAdapter rightsAdapter;	
	
	public static MyRightsFm newInstance() {
		return new MyRightsFm();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.template_pulldown_view, container, false);

		pullDownView = (PullDownView) rootView.findViewById(R.id.idPullDownView);

		// set up adapter and list listeners
		listView = pullDownView.getListView();
		// On a recreated view, this restores the last completion state before any new data
		// arrives.
		pullDownView.resetHeader(hasMore);

		emptyTips = (TextView) rootView.findViewById(R.id.bottomTips);

		listView.setOnItemClickListener(this);
		pullDownView.setRefreshListener(new RightsPageListener(this));

		// Display the data			
		if (rightsResult != null) {
			showRights();
		}
		return rootView;
	}

	private void requestRights(String keyword, Integer pageNum, Integer pageSize, int syncMode, int loadMode) {
		// The mode must be stored before the request so showRights knows how to apply the reply.
		this.loadMode = loadMode;
		PackageRequester requester = new PackageRequester(context, handler, syncMode);
		requester.listStateOrders(keyword, pageNum, pageSize);
	}
	
	private void showRights() {
		if (listView == null || emptyTips == null) {
			return;
		}
		if (rightsResult == null) {
			return;
		}
		if (pullDownView == null) {
			return;
		}

		// The adapter is created once, from the first result's list; later results are passed to
		// updateItems.
		if (rightsAdapter==null) {
			rightsAdapter = new MyAsgAdapter(getActivity(), 
					rightsResult.getmTradeEquitySegmentList());
		}

		if (listView.getAdapter()==null) {
			listView.setAdapter(rightsAdapter);
		}
		
		// The empty tip reflects only the latest page, so an empty load-more page also shows it.
		if (rightsResult.getmTradeEquitySegmentList() == null || rightsResult.getmTradeEquitySegmentList().size() == 0) {
			emptyTips.setText(R.string.not_found_rights);
			emptyTips.setVisibility(View.VISIBLE);
		} else {
			emptyTips.setVisibility(View.GONE);
		}
		
		if (loadMode == MODE_REFRESH) {
			// A refresh replaces the items (argument 1) and resets the page counter to 1. A
			// load-more (argument 2) adds to the items and advances the counter by one.
			rightsAdapter.updateItems(rightsResult.getmTradeEquitySegmentList(), 1);
			rightsAdapter.setMode(1);
			hasMore = isListComplete();
			pullDownView.finishRefresh(hasMore);
		} else if (loadMode == MODE_LOAD_MORE) {
			rightsAdapter.updateItems(rightsResult.getmTradeEquitySegmentList(), 2);
			rightsAdapter.setMode(rightsAdapter.getMode()+1);
			hasMore = isListComplete();
			pullDownView.finishLoad(hasMore);
		} else if (loadMode == MODE_INITIAL) {
			rightsAdapter.updateItems(rightsResult.getmTradeEquitySegmentList(), 1);
			hasMore = isListComplete();
			pullDownView.resetHeader(hasMore);
		} else {
			pullDownView.resetHeader(hasMore);
		}
		// Resetting to idle means a second call without a new request only resets the header.
		loadMode = MODE_IDLE;
		rightsAdapter.notifyDataSetChanged();
	}
	
	
	/** 
	 * 检查是否已列完清单. 
	 * @return true 如果列完
	 */
	private boolean isListComplete() {
		if (rightsResult == null || rightsAdapter == null)
			return false;
		
		// The list counts as complete when the server total is 0, the adapter holds exactly the
		// total, or the latest page was empty. Example: a total of 30 after two pages of 15 gives
		// 30 == 30, so it is complete.
		return (rightsResult.getPackageCount()==0 || 
				(rightsAdapter.getCount()==rightsResult.getPackageCount()) || 
				(rightsResult.getmTradeEquitySegmentList().size()==0));
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			logger.logError("onMessage", "null");
			return;
		}
		
		Result result = (Result) msg.obj;			
		if (result == null) {				
			return;
		}			

		// 通用基本错误
		switch (result.getResultCode()) {
		case 1: {
			pullDownView.reset();
			String msgStr = result.getMessage();
			showMessageWithCallback(msgStr, false);
			return;
		}
		case 2: {
			// 客户端错误
			emptyTips.setVisibility(View.VISIBLE);
			pullDownView.reset();
			return;
		}
		
		case 3:
		case 4:
			// 服务器错误
			emptyTips.setText(R.string.network_error);
			emptyTips.setVisibility(View.VISIBLE);
			if (rightsAdapter != null) {
				// On a server error, the shown items are cleared and rightsResult is set to null,
				// so a later loadIfEmpty fetches again.
				rightsAdapter.getItems().clear();
				rightsAdapter.setMode(1);
				rightsAdapter.notifyDataSetChanged();
			}
			rightsResult = null;
			pullDownView.reset();
			return;
			
		default:
			switch (msg.what) {			
			case 327:
				rightsResult = (MyRightsListResult)msg.obj;
				showRights();
				break;
			}
			return;
		}
	}
	
	/**
	 * 加载关键词对应的股权悬挂.
	 * @param keyword 关键词
	 */
	public final void reloadWithKeyword(final String keyword) {
		if (rightsAdapter!=null) {
			if (rightsAdapter.getItems()!=null) {
				rightsAdapter.getItems().clear();
			}
			rightsAdapter.setMode(1);
			rightsAdapter.notifyDataSetChanged();
		}
		this.keyword = keyword;
		if (pullDownView==null) {
			// 视图尚未创建，延迟刷新
			handler.postDelayed(new RightsRefreshTask(this), 300L);
		} else {
			loadFirstPage();
		}
	}
	
	/**
	 * Fetches only when no result is held, so repeated calls do not re-request a loaded list.
	 */
	public final void loadIfEmpty() {
		if (rightsResult==null) {
			if (pullDownView==null) {
				// 视图尚未创建，延迟刷新
				handler.postDelayed(new RightsReloadTask(this), 300L);
			} else {
				loadFirstPage();
			}
		}
	}
	
	public final void loadFirstPage() {
		if (rightsAdapter != null) {
			rightsAdapter.setMode(1);
		}
		if (pullDownView != null) {
			pullDownView.startRefreshing();
		}
		// First-page loads use page 1, size 15 and sync mode 1.
		requestRights(keyword, 1, 15, 1, MODE_REFRESH);
	}

	public final void loadNextPage() {
		// Requires the adapter to exist, since the next page number comes from its mode.
		requestRights(keyword, rightsAdapter.getMode()+1, 15, 2, MODE_LOAD_MORE);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Plain static ints, not final, so other code could change them.
	 */
	public static int MODE_INITIAL = 1;
	public static int MODE_REFRESH = 2;
	public static int MODE_LOAD_MORE = 3;
	public static int MODE_IDLE = 4;

}
