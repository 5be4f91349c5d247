/*
 * Shows a paged, pull-to-refresh list of the user's financing packages, optionally filtered by
 * package state. refresh and loadMore record a load mode and send a request through
 * PackageRequester. The reply reaches onResultMessage, which stores it and hands it to updateList.
 * updateList merges the page into the adapter according to the recorded mode, updates the empty
 * tip and the pull view, then returns the mode to idle. A result that arrives before the view
 * exists is kept in pkgResult and drawn when onCreateView runs.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.financing.MyFinancingPkgAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MyFinancingPkg;
import com.zenvevel.android.data.financingpackage.MyFinancingPkgResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;

public class MyDealFm extends AbstractFragment implements AdapterView.OnItemClickListener{
	
	private static Logger logger = new Logger("MyDealFm");
	
	public static int MODE_INIT = 1;
	public static int MODE_REFRESH = 2;
	public static int MODE_LOAD_MORE = 3;
	public static int MODE_IDLE = 4;
	
	/**
	 * Mode of the request in flight. requestPage sets it, updateList reads it to decide how the
	 * returned page is merged, and each merge resets it to MODE_IDLE.
	 */
	private int loadMode;
	private MyFinancingPkgAdapter adapter;

	private MyFinancingPkgResult pkgResult;
	
	private PullDownView pullDownView;
	private ListView     listView;
	private TextView     emptyTips;
	private String keyword;

	private final int statusNone = 0;
	private final int statusLoading = 1;
	private final int statusLoaded = 2;

	// 0: 不按状态筛选, 1: 状态 0, 其他: 状态 1
	private int filterType = 0;

	/**
	 * Last result of isListEnd, kept so that a recreated view can restore the pull view header in
	 * onCreateView.
	 */
	private boolean hasMore = false;

	public MyDealFm () {}

	public static MyDealFm newInstance() {
		return new MyDealFm();
	}
	
	/**
	 * Maps filterType to the state argument: 0 sends null (no filter), 1 sends state 0, and any
	 * other value sends state 1. For example, filterType 2 requests state 1.
	 */
	private void requestPage(String packageName, Integer pageIndex, Integer pageSize, int code, int mode) {
		this.loadMode = mode;
		PackageRequester requester = new PackageRequester(context, handler, code);
		Integer f;
		switch (this.filterType) {
			case 0:
				f = null;
				break;
			case 1:
				f = 0;
				break;
			default:
				f = 1;
				break;
		}
		requester.listPackagesByState(packageName, pageIndex, pageSize, f);
	}
	
	/**
	 * Returns quietly until the list view, tip, pull view and a result all exist, so both
	 * onResultMessage and onCreateView can call it.
	 */
	private void updateList() {
		if (listView == null || emptyTips == null) return;
		if (pkgResult == null) return;
		if (pullDownView == null) return;
		if (adapter == null) {
			adapter = new MyFinancingPkgAdapter(getActivity(),
					                         pkgResult.getMyFinancingPkgList()); 
		}
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}
		if (pkgResult.getMyFinancingPkgList() == null 
				|| pkgResult.getMyFinancingPkgList().size() == 0 ) {
			// 显示没有更多行组提示
			emptyTips.setText(R.string.not_found_pkg);
			emptyTips.setVisibility(View.VISIBLE);
		}else{
			emptyTips.setVisibility(View.GONE);
		}
		// Refresh puts the adapter's page counter back to 1 and load more adds one. After a
		// refresh, loadMore asks for page 2; once that page arrives, the next loadMore asks for
		// page 3.
		if (loadMode == MODE_REFRESH) {
			adapter.updatePkgs(pkgResult.getMyFinancingPkgList(), 1);
			adapter.setLoadMode(1);
			hasMore = isListEnd();
			pullDownView.finishRefresh(hasMore);
		}
		else if(loadMode == MODE_LOAD_MORE){
			adapter.updatePkgs(pkgResult.getMyFinancingPkgList(), 2);
			adapter.setLoadMode(adapter.getLoadMode() + 1);
			hasMore = isListEnd();
			pullDownView.finishLoad(hasMore);
		}
		else {
			// In idle mode, as when onCreateView redraws a stored result, the adapter is left as
			// is and only the header is reset with the saved hasMore.
			if (loadMode == MODE_INIT) {
				adapter.updatePkgs(pkgResult.getMyFinancingPkgList(), 1);
				hasMore = isListEnd();
			}
			pullDownView.resetHeader(hasMore);
		}
		loadMode = MODE_IDLE;
		adapter.notifyDataSetChanged();
	}
	/**
	 * Reports the end of the list when the server total is 0, when the adapter holds as many rows
	 * as that total, or when the last page came back empty. With a total of 32, the list ends once
	 * the adapter reports 32 rows.
	 */
	private boolean isListEnd() {
		// 如果总数为0, 或者当前列表项等于服务器返回总数, 说明到底
		if (pkgResult == null || adapter == null) return false;
		return           (pkgResult.getFinancingPkgCount() == 0 
				       || (adapter.getCount() == pkgResult.getFinancingPkgCount())
				           || (pkgResult.getMyFinancingPkgList().size() == 0));
	}

	@Override
	protected final void onResultMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			logger.logError("onMessage", "null");
			return;
		}
		// The same object is read as a Result for its code and, when what is 236, as the page
		// result itself.
		Result res = (Result)msg.obj;
		if (res == null) return;
		switch (res.getResultCode()) {
			case 1 :
				pullDownView.reset();
				showMessageWithCallback(res.getMessage(), false);
				break;
			case 2 :
				emptyTips.setVisibility(View.VISIBLE);
				pullDownView.reset();
				break;
			// Codes 3 and 4 empty the adapter, restart page counting at 1 and drop pkgResult, so a
			// later setFilterType call loads again.
			case 3 :
			case 4 :
				emptyTips.setText(R.string.network_error);
				emptyTips.setVisibility(View.VISIBLE);
				if (adapter != null) {
					adapter.getPkgs().clear();
					adapter.setLoadMode(1);
					adapter.notifyDataSetChanged();
				}
				pkgResult = null;
				pullDownView.reset();
				break;
			default :
				switch (msg.what) {
				    case 236 :
						pkgResult = (MyFinancingPkgResult)(msg.obj);
				    	updateList();
					    break;
				    default:
				    	break;
				}
	        	break;
	    }
	}
	/**
	 * Loads only when no page is held yet; once a page has arrived, a new filter takes effect on
	 * the next refresh. Before the view exists, the load is deferred 300 ms through
	 * DealReloadTask.
	 */
	public final void setFilterType (int type) {
		this.filterType = type;
		// 加载数据
		if (pkgResult == null) {
			if (pullDownView == null) {
				handler.postDelayed(new DealReloadTask(this), 300);
			}else{
				refresh();
			}
		}
	}
	public final void refresh()  {
		if (adapter != null) adapter.setLoadMode(1);
		if (pullDownView != null) pullDownView.startRefreshing();
		requestPage(this.keyword, 1, 15, 1, MODE_REFRESH);
	}
	/**
	 * Requests the page after the adapter's counter, so it needs the adapter built by a first
	 * successful load.
	 */
	public final void loadMore() {
		requestPage(this.keyword, adapter.getLoadMode() + 1, 15, 2, MODE_LOAD_MORE);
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
	    pullDownView.resetHeader(hasMore);
	   
		emptyTips = (TextView) view.findViewById(R.id.bottomTips);
		listView.setOnItemClickListener(this);
		pullDownView.setRefreshListener(new DealPageListener(this));

		if (this.pkgResult != null) {
			updateList();
		}
		return view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
		if (adapter != null) {
			MyFinancingPkg pkg = adapter.getPkg(position);
			Intent intent = new Intent(context, PublicFmActivity.class);
			intent.putExtra("myPkg", pkg);
			intent.putExtra("Class", MyPkgProfitFm.class);
			startActivity(intent);
		}
	}
}
