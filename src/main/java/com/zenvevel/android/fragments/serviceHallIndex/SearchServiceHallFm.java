/*
 * Runs a service-hall search and shows up to five hits in each of two sections. The first section
 * holds demands or news, chosen by the activity's "type" extra (3 or 4), and the second holds
 * halls. A keyword typed in the edit box is stored, and a runnable is posted 300 ms later. The
 * reply reaches onResultMessage, where a 520 message replaces result and calls update, which
 * rebuilds both sections through new adapters. Tapping a row or an attachment opens its URL in
 * WebActivity, and the "more" buttons pass the keyword and a page number to
 * SearchHallSearchActivity.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.servicehall.HarborIndexInfo;
import com.zenvevel.android.data.servicehall.HarborIndexInfoResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.serviceHallIndex.adapter.HarborIndexAdapter;
import com.zenvevel.android.fragments.serviceHallIndex.adapter.HarborHallAdapter;
import com.zenvevel.android.request.ServiceHallCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.ClearEditText;
import com.zenvevel.android.view.WebActivity;

import java.util.List;

public class SearchServiceHallFm extends AbstractFragment implements
		View.OnClickListener, TextView.OnEditorActionListener, OnAttachClickListener, ItemDetailListener {

	private static Logger LOG = new Logger("SearchServiceHallFm");
	private TextView leftButton;
    ClearEditText searchEdit;
	private TextView rightButton;
	private HarborIndexAdapter requireAdapter = null;
	
	private LinearLayout requireLayout;
	private LinearLayout moreServiceButton;
	private LinearLayout serviceContainer;
	
	private LinearLayout hallLayout;
	private HarborHallAdapter hallAdapter = null;
	private LinearLayout moreHallButton;
	private LinearLayout hallContainer;
	private TextView titleView;
	private HarborIndexInfoResult result;
	/**
	 * Null until the first editor action. searchHarbors and the "more" buttons pass it on as it
	 * is, and the adapters receive it in search mode.
	 */
	String keyword = null;
	/**
	 * Read from the activity's "type" extra, and 0 when the extra is absent. A value of 3 selects
	 * demands and 4 selects news for the hint, the title and the first section. Any other value
	 * leaves those unset, and update then never fills the first section.
	 */
	int type = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getActivity().getIntent();
		type = intent.getIntExtra("type", 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View resultView = inflater.inflate(R.layout.service_hall_search, container, false);
		
		leftButton = (TextView) resultView.findViewById(R.id.active_left_btn);
		// The back button is hidden, and the cancel button on the right closes the fragment
		// instead.
		leftButton.setVisibility(View.GONE);
		searchEdit = (ClearEditText)resultView.findViewById(R.id.editTextName);
		if(3 == type){
			searchEdit.setHint(R.string.hint_demand);
		}else if(4 == type){
			searchEdit.setHint(R.string.hint_information);
		}
		rightButton = (TextView) resultView.findViewById(R.id.active_right_btn);
		rightButton.setText(R.string.cancel);
		
		requireLayout = (LinearLayout)resultView.findViewById(R.id.layout_up);
		// Both sections stay hidden until update finds rows for them.
		requireLayout.setVisibility(View.GONE);
		hallLayout = (LinearLayout)resultView.findViewById(R.id.layout_bottom);
		hallLayout.setVisibility(View.GONE);
		
		titleView =(TextView) resultView.findViewById(R.id.more_title);
		if(3 == type){
			titleView.setText(R.string.service_requirement);
		}else if(4 == type){
			titleView.setText(R.string.service_news);
		}
		moreServiceButton = (LinearLayout)resultView.findViewById(R.id.more_service);
		serviceContainer = (LinearLayout)resultView.findViewById(R.id.layout_service);
		moreHallButton = (LinearLayout)resultView.findViewById(R.id.more_hall);
		hallContainer = (LinearLayout)resultView.findViewById(R.id.layout_hall);
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(this);
		
		moreServiceButton.setOnClickListener(this);
		moreHallButton.setOnClickListener(this);
		
		handler.postDelayed(new SearchResultRunnable(this), 500);
		
		// On a fresh fragment result is null and this call does nothing. If the view is rebuilt
		// while the fragment keeps a result, the sections are redrawn from it.
		update();

		return resultView;
	}

	/**
	 * 按当前关键字和类型搜索第一页
	 */
	void searchHarbors() {
		showProgressMessage(null);
		// Request code 1, page 1, 15 per page. The empty strings and zero fill the other filter
		// arguments, and type goes in as the kind.
		new ServiceHallCall(context, handler, 1).searchServices(keyword, "", 0, "", "", "", "", "", type, 1, 15);
	}
	
	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		switch (v.getId()) {
		case R.id.active_right_btn:
			hideKeyboard();
			finishFragment();
			break;
		case R.id.active_left_btn:
			finishFragment();
			break;
		// Page 1 goes with type 3 and page 2 with type 4. Any other type sends no page at all.
		case R.id.more_service:
			Intent intent = new Intent(context,SearchHallSearchActivity.class);
			Bundle bundle = new Bundle();
			if(3 == type){
				bundle.putInt("page", 1);
			}else if(4 == type){
				bundle.putInt("page", 2);
			}
			bundle.putString("key", keyword);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.more_hall:
			Intent halIntent = new Intent(context,SearchHallSearchActivity.class);
			Bundle halBundle = new Bundle();
			halBundle.putInt("page", 3);
			halBundle.putString("key", keyword);
			halIntent.putExtras(halBundle);
			startActivity(halIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void onResultMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			LOG.logError("onMessage", "null");
			return;
		}
		
		Result result = (Result) msg.obj;
		if (result == null)
			return;

		int resultCode = result.getResultCode();
		// Codes 1 to 4 end handling here, and only code 1 shows the message. Any other code falls
		// through to the message switch, so a 520 reply is drawn only in that case.
		switch (resultCode) {
			case 1:
				dismissProgress();
				showMessageWithCallback(result.getMessage(), false);
				return;
				
			case 2:
				dismissProgress();
				return;
				
			case 3:
			case 4:
				dismissProgress();
				return;
	
			default:
	    		break;
        }

	    switch (msg.what) {
		case 520: {
			dismissProgress();
			
			// msg.obj served as the Result above and is the search result itself, so a 520 message
			// must carry a HarborIndexInfoResult.
			this.result = (HarborIndexInfoResult) msg.obj;
			update();
        	break;
        }
        default:
        	break;
		}
	}
	
	
	/**
	 * Rows are made by calling the adapters' getView directly and adding the views to plain
	 * LinearLayouts. Each section therefore shows a fixed preview rather than a scrolling list.
	 */
	private void update() {
		if(null != this.result){
			serviceContainer.removeAllViews();
			List<HarborIndexInfo> harborIndexInfoList = null;
			if(3 == type){
				harborIndexInfoList = result.getHarborIndexInfoRequireList();
			}else if(4 == type){
				harborIndexInfoList = result.getHarborIndexInfoNewsList();
			}
			if(null == harborIndexInfoList || 0 == harborIndexInfoList.size() ){
				requireLayout.setVisibility(View.GONE);
			}else{
				requireLayout.setVisibility(View.VISIBLE);
				// A new adapter is built for each result. onAttachClick and onDetailClick read
				// from it, so positions always refer to the current result.
				requireAdapter = new HarborIndexAdapter(getActivity(),
						harborIndexInfoList);
				requireAdapter.setAttachClickListener(this);
				requireAdapter.setDetailListener(this);
				requireAdapter.setSearchMode(true);
				requireAdapter.setKeyword(keyword);
				// At most five rows are shown: with 12 hits five appear, and with 3 hits three
				// appear.
				int size = 5;
				if(harborIndexInfoList.size()<=5){
					size = harborIndexInfoList.size();
				}
				for (int i = 0; i < size; i++) {
					View view = requireAdapter.getView(i, null, serviceContainer);
					serviceContainer.addView(view);
				}
			}
			
			hallContainer.removeAllViews();
			// The hall section does not depend on type and is filled for every result.
			List<HarborIndexInfo> harborList = result.getHarborIndexInfoList();
			if(null == harborList || 0 == harborList.size() ){
				hallLayout.setVisibility(View.GONE);
			}else{
				hallLayout.setVisibility(View.VISIBLE);
				hallAdapter = new HarborHallAdapter(getActivity(), harborList);
				hallAdapter.setItemClickListener(this);
				hallAdapter.setSearchMode(true);
				hallAdapter.setKeyword(keyword);
				int shownCount = 5;
				if(harborList.size()<=5){
					shownCount = harborList.size();
				}
				for (int i = 0; i < shownCount; i++) {
					View view = hallAdapter.getView(i, null, hallContainer);
					hallContainer.addView(view);
				}
			}
		}
	}
	
	@Override
	public final void onAttachClick(int postion, int type) {
		// The parameter type shadows the field. A value of 0 opens the first section's url, and 2
		// opens the hall's harbor url. Other values, and a missing adapter, do nothing.
		switch(type){
		case 0:
			if(null != requireAdapter){
				HarborIndexInfo harborIndex = requireAdapter.getHarborInfo(postion);
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("url", harborIndex.getUrl());
				intent.putExtra("isGoBackByWap", Boolean.TRUE);
				startActivity(intent);
			}
			break;
		case 2:
			if(null != hallAdapter){
				HarborIndexInfo harborIndex = hallAdapter.getHarborInfo(postion);
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("url", harborIndex.getHarborUrl());
				intent.putExtra("isGoBackByWap", Boolean.TRUE);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The keyboard is hidden even when the edit box is missing.
		GlobalUtils.hideKeyboardFromActivity(getActivity());
		if(searchEdit == null){
			return false;
		}
		// An empty box gives an empty keyword, not null.
		keyword = searchEdit.getText().toString();
		handler.postDelayed(new DelayedLoadRunnable(this), 300);
		
		// Returning true consumes the editor action.
		return true;
	}

	@Override
	public final void onDetailClick(int position) {
		if(null != requireAdapter){
		    HarborIndexInfo harborIndex = requireAdapter.getHarborInfo(position);
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", harborIndex.getHarborUrl());
			intent.putExtra("isGoBackByWap", Boolean.TRUE);
			startActivity(intent);
		}
	}

}
