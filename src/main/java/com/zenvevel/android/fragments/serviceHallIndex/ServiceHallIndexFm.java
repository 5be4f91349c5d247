/*
 * Lists service halls in a pull-to-refresh list, fifteen per page, and opens a tapped hall's URL
 * in WebActivity. loadFirstPage and loadNextPage record a pending mode and send a ServiceHallCall
 * with request code 1 or 2. onResultMessage drops replies whose code no longer matches that mode,
 * stores the rest and calls refreshList. refreshList puts the items into the HarborHallAdapter,
 * moves its page index and tells the PullDownView whether more pages exist. setKeyword clears the
 * list and starts over, and update switches the fragment to a search style with a hidden title and
 * adapter search mode.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.servicehall.HarborIndexInfo;
import com.zenvevel.android.data.servicehall.HarborIndexInfoResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.serviceHallIndex.adapter.HarborHallAdapter;
import com.zenvevel.android.request.ServiceHallCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.WebActivity;

import java.util.List;

public class ServiceHallIndexFm extends AbstractFragment implements
		View.OnClickListener, OnAttachClickListener {
	private static Logger LOG = new Logger("ServiceHallFm");

	/**
	 * These are the values for pendingMode. Requests set MODE_LOAD or MODE_LOAD_MORE, and
	 * refreshList returns the mode to MODE_IDLE after each reply.
	 */
	public static int MODE_REFRESH = 0x01;
	public static int MODE_LOAD = 0x02;
	public static int MODE_LOAD_MORE = 0x03;
	public static int MODE_IDLE = 0x04;
	
	private LinearLayout titleLayout;
	private int pendingMode;
	private PullDownView pullDownView;
	private ListView listView;
	private TextView bottomTipView;
	/**
	 * Whether another page exists, as computed by hasMoreData. The idle branch of refreshList
	 * reuses it.
	 */
	private boolean hasMore;
	private HarborIndexInfoResult result;
	
	/**
	 * Set only by update. It hides the title when the view is made and turns on search mode in the
	 * adapter, so update must be called before the view is created for the title to be hidden.
	 */
	private boolean needReload = false;
	
	HarborHallAdapter adapter = null;
	private int harborType = 2;
	private String keyword = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View serviceView = inflater.inflate(R.layout.fm_service_hall_hall, container, false);
		titleLayout = (LinearLayout)serviceView.findViewById(R.id.layout_title);
		if(needReload){
			titleLayout.setVisibility(View.GONE);
		}else{
			titleLayout.setVisibility(View.VISIBLE);
		}
		pullDownView = (PullDownView)serviceView.findViewById(R.id.idPullDownView);
		
		listView = pullDownView.getListView();
		bottomTipView = (TextView)serviceView.findViewById(R.id.bottomTips);
		
		// A kept result is not fetched again. Without one, the first page loads, or, if no
		// PullDownView was found, a runnable retries 300 ms later.
		if(result == null){
			if(pullDownView == null){
				handler.postDelayed(new ServiceHallRefreshRunnable(this), 300);
			}else{
				loadFirstPage();
			}
		}
		
		pullDownView.setRefreshListener(new ServiceHallPullListener(this));
		listView.setOnItemClickListener(new ServiceHallItemClickListener(this));
		
		refreshList();
		
		return serviceView;
	}
	
	private void requestHarborList(String keyword, String industryStr, Integer area,
			String industry, String scope, String status,
			String companySize,String technologyScope ,Integer industryKind,Integer page,Integer pagesize,int type,
			int mode) {
		// Stored before sending, so the reply can be checked against the latest request.
		this.pendingMode = mode;
		
		(new ServiceHallCall(context, handler, type))
				.searchServices(keyword, industryStr, area,industry, scope, status, companySize, technologyScope,industryKind,page,pagesize);
	}

	public final void loadFirstPage() {
		if(adapter != null){
			adapter.setPageIndex(1);
		}
		if(pullDownView != null){
			pullDownView.startRefreshing();
		}
		
		// Page 1, 15 per page, request code 1.
		requestHarborList(keyword, "", 0, "", "", "", "", "",harborType,1, 15, 1, MODE_LOAD);
	}
	
	public final void loadNextPage() {
		// Needs the adapter, which exists only after a first reply. With page index 3, page 4 is
		// requested with request code 2.
		if(adapter != null){
			requestHarborList(keyword, "", 0, "", "", "", "", "",harborType,adapter.getPageIndex()+1,15 , 2, MODE_LOAD_MORE);
		}
	}
	
	private void refreshList() {
		if(result == null || listView == null){
			return;
		}
		
		List<HarborIndexInfo> allList = result.getHarborIndexInfoList();
		
		if(allList == null || allList.size() == 0){
			bottomTipView.setText(R.string.tip_no_hall);
			bottomTipView.setVisibility(View.VISIBLE);
		}else{
			bottomTipView.setVisibility(View.GONE);
		}
		
		// Built once from the first result, and later replies reach it through setItems.
		if(adapter == null){
			adapter = new HarborHallAdapter(getActivity(), result.getHarborIndexInfoList());
		}
		adapter.setItemClickListener(this);
		if(needReload){
			adapter.setSearchMode(true);
			adapter.setKeyword(keyword);
		}else{
			adapter.setSearchMode(false);
		}
		if(listView.getAdapter() == null){
			listView.setAdapter(adapter);
		}
		
		if(pendingMode == MODE_LOAD){
			adapter.setItems(result.getHarborIndexInfoList(), 1);
			adapter.setPageIndex(1);
			
			hasMore = hasMoreData();
			pullDownView.finishRefresh(!hasMore);
			
		}else if(pendingMode == MODE_LOAD_MORE){
			adapter.setItems(result.getHarborIndexInfoList(), 2);
			// The index moves only when a next-page reply is applied, so it counts the pages
			// shown. After the first page and two more, it is 3.
			adapter.setPageIndex(adapter.getPageIndex() + 1);
			hasMore = hasMoreData();
			pullDownView.finishLoad(!hasMore);
		}else{
			// No reply is pending, as when the view is rebuilt, so the header is reset with the
			// previous hasMore.
			if(pendingMode == MODE_REFRESH){
			    adapter.setItems(result.getHarborIndexInfoList(), 1);
				hasMore = hasMoreData();
			}
			pullDownView.resetHeader(!hasMore);
		}
		pendingMode = MODE_IDLE;
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * True only when the server total is non-zero, differs from the adapter's count, and the last
	 * page had rows. A total of 40 with 30 shown gives true, 40 shown gives false, and an empty
	 * page gives false whatever the counts are.
	 */
	private boolean hasMoreData(){
		boolean hasMore = false;
		
		if(result == null || adapter == null){
			hasMore = false;
		}else if(result.getHarborCount() != 0 && adapter.getCount() != result.getHarborCount()
				&& result.getHarborIndexInfoList().size() != 0){
			hasMore = true;
		}
		return hasMore;
	}

	public final void update(){
		needReload = true;
	}
	
	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public final void onAttachClick(int position, int type){
		HarborIndexInfo info = adapter.getHarborInfo(position);
		if (null != info) {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", info.getHarborUrl());
			startActivity(intent);
		}
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
		// Replies that arrive before the view exists are dropped.
		if(msg == null || msg.obj == null || pullDownView == null) {
			LOG.logError("onMessage", "null");
			return;
		}

		Result result = (Result) msg.obj;
		if (result == null)
			return;

		int resultCode = result.getResultCode();
		switch (resultCode) {
		// Code 1 resets the pull view and shows the message, while code 2 only resets the header.
		case 1:
	        pullDownView.reset();
	        showMessageWithCallback(result.getMessage(), false);
	        return;
	        
	    case 2:
	    	pullDownView.resetHeader(true);
	        return;
	        
	    case 3:
	    case 4:
	        // On codes 3 and 4 the list is emptied and result is set to null, so the next view
	        // creation loads the first page again.
	        if(adapter != null){
				adapter.getItems().clear();
				adapter.setPageIndex(1);
				adapter.notifyDataSetChanged();
	        }
	        this.result = null;
			pullDownView.reset();
	        bottomTipView.setVisibility(View.VISIBLE);
	        bottomTipView.setText(R.string.network_error);
			return;

		default:
			break;
		}

		switch (msg.what) {
		case 520: {
			// A reply to a request that a later one replaced is dropped. arg1 is its request code, 2
			// for a next page and 1 for a first page; pendingMode is the last request's mode.
			if ((msg.arg1 == 2) != (pendingMode == MODE_LOAD_MORE)) {
				break;
			}
			this.result = (HarborIndexInfoResult) msg.obj;
			refreshList();
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Clears the current rows and page index, and empties the last result's list so a redraw
	 * cannot bring old rows back. It then loads the first page for the new keyword, or retries in
	 * 300 ms if the view does not exist yet.
	 */
	public final void setKeyword(String keywordStr){
		this.keyword = keywordStr;
		if(adapter != null){
			adapter.getItems().clear();
			adapter.setPageIndex(1);
			if(result != null && result.getHarborIndexInfoList() != null){
				result.getHarborIndexInfoList().clear();
			}
			adapter.notifyDataSetChanged();
		}
		
		if(pullDownView == null){
			handler.postDelayed(new ServiceHallRetryRunnable(this), 300);
		}else{
			loadFirstPage();
		}
	}

}
