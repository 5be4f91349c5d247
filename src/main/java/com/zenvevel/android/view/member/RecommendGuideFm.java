/*
 * Shows a fixed recommendation menu in a PullDownView used as a plain list, with the footer
 * removed and refresh turned off. Tapping one of the first three rows opens WebActivity with a
 * page URL, a title given as a string resource id, and a sharing or back-navigation flag. The list
 * content comes from RecommendMenuAdapter, and no network results are handled here.
 */
package com.zenvevel.android.view.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.trading.RecommendMenuAdapter;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.WebActivity;

public class RecommendGuideFm extends AbstractFragment implements AdapterView.OnItemClickListener{
	private PullDownView pullDownView;
	private ListView listView;
	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;
	private BaseAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		View contentView = layoutInflater.inflate(R.layout.fm_recommend_guide_list, viewGroup, false);
		leftButton = (TextView)contentView.findViewById(R.id.active_left_btn);
		rightButton = (TextView)contentView.findViewById(R.id.active_right_btn);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView)contentView.findViewById(R.id.activity_title_view);
		titleView.setText(R.string.recommend);
		pullDownView = (PullDownView)contentView.findViewById(R.id.idPullDownView);
		listView = pullDownView.getListView();
		
		// The adapter is created once per fragment instance and reused when the view is recreated.
		if(adapter == null) {
			adapter = new RecommendMenuAdapter(context);
		}
		
		listView.setDivider(null);
		listView.setAdapter(adapter);
		
		// With the footer removed, refresh turned off and the view reset, the pull-down view acts
		// as a static list.
		listView.removeFooterView(pullDownView.getFooterView());
		pullDownView.setRefreshEnabled(false);
		pullDownView.reset();
		listView.setOnItemClickListener(this);
		pullDownView.setRefreshListener(new RecommendGuideListener(this));
		leftButton.setOnClickListener(new RecommendGuideClickListener(this));
		return contentView;
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 注册链接+memberId,点击注册链接，跳到注册报名页面  	    		 
			          	Intent intent = null;
			       	   // Positions 0 to 2 each build a WebActivity intent, and any other position
			       	   // leaves intent null, so nothing is started.
			       	   switch (position) {
			           case 0:
			        	   intent = new Intent(context, WebActivity.class);
			        	   intent.putExtra("url", ApiUrls.REGISTER_MYCODE_URL);
							intent.putExtra("title",
									R.string.my_recommend_code);
							intent.putExtra("isShare", Boolean.TRUE);
			               break;
					   case 1:
							intent = new Intent(context, WebActivity.class);
							// The register link carries the current member's id, e.g. id 42 gives
							// REGISTER_URL + '?memberId=42&fromXD=true'; ChatManager.currentUser
							// must be set.
							intent.putExtra("url",
									ApiUrls.REGISTER_URL + "?memberId="
											+ ChatManager.currentUser.getMemberId() + "&fromXD=true");
							intent.putExtra("title",
									R.string.my_register_title);
							intent.putExtra("isGoBackByWap", Boolean.TRUE);
			        	   break;
			           case 2:
			        	   intent = new Intent(context, WebActivity.class);
			        	   intent.putExtra("url", ApiUrls.REGISTER_MYINTRODUCE_URL);
							intent.putExtra("title",
									R.string.my_recommend_records);
							intent.putExtra("isGoBackByWap", Boolean.TRUE);
			               break;
			           }
			       	if (intent != null) {
			       		startActivity(intent);
			       	}
	}
	
}
