/*
 * Shows the user's equity segments in a pull-down list that pages through results. loadPage
 * records the load mode and sends a request through PackageRequester with this fragment's handler.
 * onResultMessage either handles an error result code or, for message 318, stores the
 * MyAsgListResult and calls refreshView, which applies the pending load mode to the adapter and
 * then sets the mode back to idle. The adapter's load mode also serves as the number of the last
 * page loaded: reload sets it to 1, each applied load-more raises it by one, and loadNextPage asks
 * for the page after it.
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
import com.zenvevel.android.adapter.financing.EquitySegmentAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MyAsgListResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.OnPullDownListener;
import com.zenvevel.android.util.ui.PullDownView;

public class MyAsgFm extends AbstractFragment implements AdapterView.OnItemClickListener {

	/**
	 * Shared by every instance; it only tags error logs from onResultMessage.
	 */
	private static Logger logger = new Logger("MyAsgFm");
	
	private EquitySegmentAdapter adapter;
	private ListView listView;
	private TextView bottomTips;
	private PullDownView pullDownView;
	/**
	 * Kept across view recreation, so onCreateView can restore the pull-down header to its last
	 * state.
	 */
	private boolean hasMore = false;
	private MyAsgListResult listResult;
	private String keyword;
	
	public static int MODE_INIT = 1;
	public static int MODE_REFRESH = 2;
	public static int MODE_LOAD_MORE = 3;
	public static int MODE_IDLE = 4;
	/**
	 * Set by loadPage before each request and read when the reply reaches refreshView; refreshView
	 * leaves it at MODE_IDLE afterwards.
	 */
	private int loadMode;
	
	public static MyAsgFm newInstance(){
		return new MyAsgFm();
	}
	
	private void loadPage(String keyword, Integer page, Integer size, int reqCode, int mode){
		this.loadMode = mode;
		PackageRequester requester = new PackageRequester(context, this.handler, reqCode);
		requester.listStatePackages(keyword, page, size);
	}
	
	/**
	 * Does nothing until both the views and a result exist, so it is called from onResultMessage
	 * and again from onCreateView to catch results that arrived before the view existed.
	 */
	private void refreshView() {
		if (listView == null 
				|| bottomTips == null 
				|| listResult == null 
				|| pullDownView == null) {
			return ;
		} 
		if (adapter == null) {
			adapter = new EquitySegmentAdapter(this.getActivity(), listResult.getmTradeEquitySegmentList());
		}
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}

		if (this.listResult.getmTradeEquitySegmentList() == null ||
				this.listResult.getmTradeEquitySegmentList().size() == 0) {
			bottomTips.setText(R.string.not_found_asg);
			bottomTips.setVisibility(View.VISIBLE);
		} else {
			bottomTips.setVisibility(View.GONE);
		}
		// Because the mode is reset to idle at the end, a later call made only because the view
		// was rebuilt ends in the last branch and only resets the header, leaving the rows
		// unchanged.
		if (loadMode == MyAsgFm.MODE_REFRESH) {
			adapter.updateSegments(listResult.getmTradeEquitySegmentList(), 1);
			adapter.setLoadMode(1);
			hasMore = isListComplete();
			pullDownView.finishRefresh(hasMore);
		} else if (loadMode == MyAsgFm.MODE_LOAD_MORE) {
			adapter.updateSegments(listResult.getmTradeEquitySegmentList(), 2);
			adapter.setLoadMode(adapter.getLoadMode() + 1);
			hasMore = isListComplete();
			pullDownView.finishLoad(hasMore);
		} else {
			if (loadMode == MyAsgFm.MODE_INIT) {
				adapter.updateSegments(listResult.getmTradeEquitySegmentList(), 1);
				hasMore = isListComplete();
			}
			pullDownView.resetHeader(hasMore);
		}
		loadMode = MyAsgFm.MODE_IDLE;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * True when the total is zero, the adapter's row count equals the total, or the last page was
	 * empty. For example, with a total of 32, 30 rows gives false and 32 rows gives true.
	 */
	private boolean isListComplete() {
		return (listResult != null && adapter != null 
				&& (listResult.getPackageCount() == 0 
				|| adapter.getCount() == listResult.getPackageCount()
				|| listResult.getmTradeEquitySegmentList().size() == 0));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.template_pulldown_view, container, false);
		this.pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
		this.listView = pullDownView.getListView();
		pullDownView.resetHeader(hasMore);
		
		this.bottomTips = (TextView) view.findViewById(R.id.bottomTips);
		
		listView.setOnItemClickListener(this);

		// Registers the pull-down gesture callback, which holds a reference to this fragment.
		pullDownView.setRefreshListener(new MyAsgRefreshCallback(this));
		
		if (listResult != null) {
			this.refreshView();
		}
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void onResultMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			logger.logError("onMessage", "null");
			return ;
		}
		Result result = (Result)msg.obj;
		if (result == null) {
			return ;
		}
		
		int code = result.getResultCode();
		

		// Error result codes are handled here and end processing, so the message type is only
		// checked for the remaining codes.
		switch (code) {
		case 1:
			if (this.pullDownView != null) {
				this.pullDownView.reset();
			}
			this.showMessageWithCallback(result.getMessage(), false);
			return ;
		
		case 2: {
			if (this.bottomTips != null) {
				this.bottomTips.setVisibility(View.VISIBLE);
			}
			if (this.pullDownView != null) {
				this.pullDownView.reset();
			}
			return ;
		}
		case 3:
		// Empties the rows, resets the page counter to 1 and drops the stored result, so a later
		// loadIfNeeded will fetch the list again.
		case 4: {
			if (this.bottomTips != null) {
				this.bottomTips.setText(R.string.network_error);
				this.bottomTips.setVisibility(View.VISIBLE);
			}
			// 清理adapter中的数据
			if (adapter != null) {
				adapter.getSegments().clear();
				adapter.setLoadMode(1);
				adapter.notifyDataSetChanged();
			}
			this.listResult = null;
			if (this.pullDownView != null) {
				this.pullDownView.reset();
			}
			return ;
		}
		}
		
		switch (msg.what) {
		case 318: {
			// msg.obj is the same object already read as a Result, cast here to its list subtype.
			this.listResult = (MyAsgListResult)msg.obj;
			this.refreshView();
			break;
		}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
	}
	
	/**
	 * Clears the current rows right away and stores the keyword that later reloads and page loads
	 * send. If the view does not exist yet, the request is deferred through a task posted 300 ms
	 * later.
	 */
	public final void search(String keyword) {
		if (this.adapter != null) {
			if (this.adapter.getSegments() != null) {
				this.adapter.getSegments().clear();
			}
			this.adapter.setLoadMode(1);
			this.adapter.notifyDataSetChanged();
		}
		this.keyword = keyword;
		if (this.pullDownView == null) {
			this.handler.postDelayed(new MyAsgReloadTask(this), 300);
		} else {
			this.reload();
		}
	}
	
	/**
	 * Fetches only while no result is held, so switching back to the tab does not reload data that
	 * is already shown.
	 */
	public final void loadIfNeeded() {
		if (this.listResult == null)  {
			if (this.pullDownView == null) {
				this.handler.postDelayed(new MyAsgRefreshTask(this), 300);
			} else {
				this.reload();
			}
		}
	}
	
	/**
	 * Asks for page 1 with 15 rows under request code 1. The adapter's counter goes back to 1
	 * before the request so that a following loadNextPage asks for page 2.
	 */
	public final void reload() {
		if (this.adapter != null) {
			this.adapter.setLoadMode(1);
		}
		if (this.pullDownView != null) {
			this.pullDownView.startRefreshing();
		}
		this.loadPage(keyword, 1, 15, 1, MyAsgFm.MODE_REFRESH);
	}
	
	/**
	 * Asks for the page after the adapter's counter. After a reload the counter is 1, so this asks
	 * for page 2. It needs the adapter, so a first page must have been shown before calling it.
	 */
	public final void loadNextPage() {
		this.loadPage(keyword, this.adapter.getLoadMode() + 1, 15, 2, MyAsgFm.MODE_LOAD_MORE);
	}
}
