/*
 * Lists the user's holdings in a pull-down list and loads them one page at a time. loadPage
 * records the load mode and requests holdings for the keyword and page through PackageRequester
 * with this fragment's handler. onResultMessage handles error result codes or, for message 243,
 * stores the MyEquityListResult and calls refreshView. As in the segment list, the adapter's load
 * mode tracks the last page loaded, and the load mode is set back to idle once a reply is applied.
 * Tapping a row requires a logged-in user.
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

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.financing.MyEquityAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MyEquityListResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.OnPullDownListener;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.financingpackage.FinancingSearchActivity;

public class MyAsgTabsFmNew extends AbstractFragment implements 
				View.OnClickListener {

	private static Logger logger = new Logger("MyAsgTabsFmNew");
	MyEquityAdapter adapter;
	private ListView listView;
	private TextView tipsView;
	private PullDownView pullDownView;
	/**
	 * hasMore survives view recreation and restores the header state. loading is never read here.
	 */
	private boolean hasMore = false,loading = false;
	private MyEquityListResult result;
	private String keyword;
	public static int MODE_INIT = 1;
	public static int MODE_REFRESH = 2;
	public static int MODE_LOAD_MORE = 3;
	public static int MODE_IDLE = 4;
	private int loadMode;
	
	/**
	 * Uses request code 1 for both refresh and load-more, so only loadMode tells the two replies
	 * apart.
	 */
	private void loadPage(String keyword, int page, int mode){
		this.loadMode = mode;
		PackageRequester requester = new PackageRequester(context, this.handler, 1);
		requester.searchHoldings(keyword, page);
	}
	
	/**
	 * Needs the views and a result. When both exist, the adapter is created from the first result
	 * and attached once, and later replies only update its contents.
	 */
	private void refreshView() {
		if (listView == null 
				|| tipsView == null 
				|| result == null 
				|| pullDownView == null) {
			return ;
		} 
		if (adapter == null) {
			adapter = new MyEquityAdapter(this.getActivity(), result.getMyEquityList());
		}
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}

		if (this.result.getMyEquityList() == null ||
				this.result.getMyEquityList().size() == 0) {
			tipsView.setText(R.string.not_found_asg);
			tipsView.setVisibility(View.VISIBLE);
		} else {
			tipsView.setVisibility(View.GONE);
		}
		if (loadMode == MyAsgTabsFmNew.MODE_REFRESH) {
			adapter.updateEquities(result.getMyEquityList(), 1);
			adapter.setLoadMode(1);
			hasMore = isListComplete();
			pullDownView.finishRefresh(hasMore);
		} else if (loadMode == MyAsgTabsFmNew.MODE_LOAD_MORE) {
			adapter.updateEquities(result.getMyEquityList(), 2);
			adapter.setLoadMode(adapter.getLoadMode() + 1);
			hasMore = isListComplete();
			pullDownView.finishLoad(hasMore);
		} else {
			if (loadMode == MyAsgTabsFmNew.MODE_INIT) {
				adapter.updateEquities(result.getMyEquityList(), 1);
				hasMore = isListComplete();
			}
			pullDownView.resetHeader(hasMore);
		}
		loadMode = MyAsgTabsFmNew.MODE_IDLE;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Unlike the segment list, a null page list also counts as complete. With a total of 20 and 20
	 * rows the result is true, and with 10 rows it is false.
	 */
	private boolean isListComplete() {
		return (result != null && adapter != null 
				&& (result.getTotalCount() == 0 
				|| adapter.getCount() == result.getTotalCount()
				|| result.getMyEquityList() == null
				|| result.getMyEquityList().size() == 0));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_tabs_my_pkg_new, container, false);
		this.pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
		this.listView = pullDownView.getListView();
		pullDownView.resetHeader(hasMore);
		
		this.tipsView = (TextView) view.findViewById(R.id.bottomTips);
		// When there is no result yet, creating the view starts a refresh of page 1 straight away.
		if (this.handler != null && result == null)  {
			if (this.pullDownView == null) {
				this.handler.postDelayed(new MyAsgTabsRefreshTask(this), 300);
			} else {
				this.update();
			}
		}

		pullDownView.setRefreshListener(new MyAsgTabsRefreshCallback(this));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Ignores taps outside the loaded list, and sends users who are not logged in to
				// the login screen instead of handling the row.
				if(result!=null && result.getMyEquityList()!=null && position >= 0 && position < result.getMyEquityList().size()) {
					if (!GlobalState.isLoggedIn()) {
						goToLogin();
						return;
					}
					new MyAsgItemClickListener(MyAsgTabsFmNew.this).onItemClick(parent, v, position, id);
				}
			}
        });
		
		if (result != null) {
			this.refreshView();
		}
		return view;
	}
	
	/**
	 * Puts the page counter back to 1, shows the refreshing header, and asks for page 1 with the
	 * current keyword.
	 */
	public final void update() {
		if (this.adapter != null) {
			this.adapter.setLoadMode(1);
		}
		if (this.pullDownView != null) {
			this.pullDownView.startRefreshing();
		}
		this.loadPage(keyword, 1, MyAsgTabsFmNew.MODE_REFRESH);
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
		

		// These branches use the view fields directly, so they rely on the view having been
		// created before a reply arrives.
		switch (code) {
		case 1:
			this.pullDownView.reset();
			this.showMessageWithCallback(result.getMessage(), false);
			return ;
		
		case 2: {
			this.tipsView.setVisibility(View.VISIBLE);
			this.pullDownView.reset();
			return ;
		}
		case 3:
		// Clears the rows and drops the stored result, so the next view creation loads again.
		case 4: {
			this.tipsView.setText(R.string.network_error);
			this.tipsView.setVisibility(View.VISIBLE);
			// 清理adapter中的数据
			if (adapter != null) {
				adapter.getEquities().clear();
				adapter.setLoadMode(1);
				adapter.notifyDataSetChanged();
			}
			this.result = null;
			this.pullDownView.reset();
			return ;
		}
		}
		
		switch (msg.what) {
		case 243: {
			this.result = (MyEquityListResult)msg.obj;
			this.refreshView();
			break;
		}
		}
		
	}
		
	/**
	 * Requests the page after the adapter's counter; the adapter must already exist.
	 */
	protected final void loadNextPage() {
		this.loadPage(keyword, this.adapter.getLoadMode() + 1, MyAsgTabsFmNew.MODE_LOAD_MORE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.active_left_btn: {
			this.finishFragment();
			break;
		}
		// Opens search with "page" set to 2 and a slide-up animation.
		case R.id.active_right_btn: {
			Intent intent = new Intent(this.context, FinancingSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("page", 2);
			intent.putExtras(bundle);
			this.startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.na);
			break;
		}
		}
	}


}
