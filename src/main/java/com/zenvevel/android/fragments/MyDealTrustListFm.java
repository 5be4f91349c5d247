/*
 * Shows a paged, pull-to-refresh list of the user's trust items, optionally narrowed by a keyword.
 * refresh, loadMore and search record a load mode and call PackageRequester.searchTrustItems.
 * onResultMessage stores the reply and passes it to updateList, which merges it into the
 * TrustAdapter by mode, updates the empty tip and the pull view, and returns to idle. Replies that
 * arrive while the view does not exist are logged and dropped. The adapter's page index tracks the
 * last page loaded.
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
import com.zenvevel.android.adapter.trading.TrustAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MyDealTrustListResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;

public class MyDealTrustListFm extends AbstractFragment {
	
	private static Logger logger = new Logger("MyDealTrustListFm");
	
	public static int MODE_INIT = 1;
	public static int MODE_REFRESH = 2;
	public static int MODE_LOAD_MORE = 3;
	public static int MODE_IDLE = 4;
	
	/**
	 * Mode of the request in flight. updateList reads it to choose how the page is merged and
	 * resets it to MODE_IDLE afterwards.
	 */
	private int loadMode;
	
	private MyDealTrustListResult trustResult;
	
	private PullDownView pullDownView;
	private ListView     listView;
	TrustAdapter adapter = null;
	private TextView     emptyTips;
	private boolean hasMore;
	private String keyword = null;

	public MyDealTrustListFm () {}

	public static MyDealTrustListFm newInstance() {
		return new MyDealTrustListFm();
	}
	
	private void requestPage(String keyword, Integer pageIndex, Integer pageSize, int code, int mode) {
		this.loadMode = mode;
		new PackageRequester(context, handler, code)
		.searchTrustItems(keyword, pageIndex, pageSize);
	}
	
	private void updateList() {
		if (trustResult == null|| listView == null ) return;
		if (trustResult.getTeTrusts() == null 
				|| trustResult.getTeTrusts().size() == 0 ) {
			// 显示没有更多行组提示
			emptyTips.setText(R.string.not_found_my_trust);
			emptyTips.setVisibility(View.VISIBLE);
		}else{
			emptyTips.setVisibility(View.GONE);
		}		
		if (this.adapter == null) {
			adapter = new TrustAdapter(getActivity(), trustResult.getTeTrusts());
		}
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}
		// Refresh sets the page index back to 1 and load more advances it, so loadMore after a
		// refresh asks for page 2.
		if (loadMode == MODE_REFRESH) {
			adapter.updateTrusts(trustResult.getTeTrusts(), 1);
			adapter.setPageIndex(1);
			hasMore = isListEnd();
			pullDownView.finishRefresh(hasMore);
		}
		else if(loadMode == MODE_LOAD_MORE){
			adapter.updateTrusts(trustResult.getTeTrusts(), 2);
			adapter.setPageIndex(adapter.getPageIndex() + 1);
			hasMore = isListEnd();
			pullDownView.finishLoad(hasMore);
		}
		else {
			// In idle mode, as when onCreateView redraws after recreation, only the header is
			// reset with the last hasMore.
			if (this.loadMode == MODE_INIT) {
		           adapter.updateTrusts(trustResult.getTeTrusts(), 1);
				hasMore = isListEnd();
			}
			pullDownView.resetHeader(hasMore);
		}
		loadMode = MODE_IDLE;
		adapter.notifyDataSetChanged();
	}
	/**
	 * True when the server total is 0, when the adapter already reports as many rows as that
	 * total, or when the returned page is empty. For example, a total of 20 ends the list once the
	 * adapter reports 20 rows.
	 */
	private boolean isListEnd() {
		// 如果总数为0, 或者当前列表项等于服务器返回总数, 说明到底
		if (trustResult == null || adapter == null) return false;
		boolean result = false;
		
		if (trustResult.getTotalCount() == 0 || (adapter.getCount() == trustResult.getTotalCount()) || (trustResult.getTeTrusts().size() == 0)) {
			result = true;
		}
		return result;
	}
	@Override
	protected final void onResultMessage(Message msg) {
		if (msg == null  || msg.obj == null || pullDownView == null) {
			logger.logError("onMessage", "null");
			return;
		}

		Result res = (Result)msg.obj;
		if (res == null) return;
		switch (res.getResultCode()) {
		    case 1 :
			    pullDownView.reset();
			    showMessageWithCallback(res.getMessage(), false);
			    break;
		    case 2 :
			    pullDownView.resetHeader(true);
			    break;
		    // Codes 3 and 4 empty the list, reset paging and drop trustResult, so loadIfNeeded
		    // requests again.
		    case 3 :
		    case 4 :
	    		if (adapter != null) {
	    			adapter.getTrusts().clear();
	    			adapter.setPageIndex(1);
	    			adapter.notifyDataSetChanged();
	    		}
	    		trustResult = null;
		    	pullDownView.reset();
		    	emptyTips.setVisibility(View.VISIBLE);
		    	emptyTips.setText(R.string.network_error);
				break;
	        default:
	        	switch (msg.what) {
				    case 304 :
					    trustResult = (MyDealTrustListResult)msg.obj;
					    updateList();
					    break;
					default:
				    	break;
				}
	        	break;
		}
	}

	/**
	 * Clears both the adapter's items and the stored result's list before reloading, so rows from
	 * the old keyword are gone before the new request. Without a view, the refresh is deferred 300
	 * ms.
	 */
	public final void search(String keyword) {
		this.keyword = keyword;
		if (adapter != null) {
			adapter.getTrusts().clear();
			adapter.setPageIndex(1);
			if (trustResult != null) {
				trustResult.getTeTrusts().clear();
			}
			adapter.notifyDataSetChanged();
		}
		if (pullDownView == null) {
			handler.postDelayed(new DealTrustListRefreshTask(this), 300);
		}else{
			refresh();
		}
	}

	/**
	 * Loads only when nothing is held yet, such as the first time the page is shown; a held result
	 * is kept.
	 */
	public final void loadIfNeeded() {
	    if (trustResult == null) {
	    	if (pullDownView == null) {
	    		handler.postDelayed(new DealTrustListReloadTask(this), 300);
	    	}else{
	    		refresh();
	    	}
	    }
    }

	public final void refresh()  {
		if (adapter != null ) adapter.setPageIndex(1);
		if (pullDownView != null) pullDownView.startRefreshing();
		requestPage(this.keyword, 1, 15, 1, MODE_REFRESH);
	}

	/**
	 * Does nothing until an adapter exists, which is only after a first successful page.
	 */
	public final void loadMore() {
		if (adapter != null) {
			requestPage(this.keyword, adapter.getPageIndex()+1, 15, 2, MODE_LOAD_MORE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.template_pulldown_view, container, false);
		pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
	    listView = pullDownView.getListView();
		emptyTips = (TextView) view.findViewById(R.id.bottomTips);
		pullDownView.setRefreshListener(new DealTrustListPageListener(this));
		listView.setOnItemClickListener(new DealTrustListItemClickListener(this));
		// Redraws only when an adapter survived from an earlier view, which means a page was
		// already merged.
		if (adapter != null) {
			updateList();
		}
		return view;
	}	
}
