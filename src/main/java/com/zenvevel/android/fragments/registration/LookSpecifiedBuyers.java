/*
 * Shows the specified buyers of a trust passed in the activity's intent, as a count line and one
 * row per buyer. onCreate reads the trust, onCreateView builds the count text and the rows, and
 * the back button closes the fragment. Result messages only dismiss progress and report errors.
 */
package com.zenvevel.android.fragments.registration;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
import com.zenvevel.android.data.financingpackage.TETrust;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.registration.adapter.SelleeMemberAdapter;
import com.zenvevel.android.util.log.Logger;

import java.util.List;

/**
 * 
 * 查看指定买家
 * 
 */
public class LookSpecifiedBuyers extends AbstractFragment implements OnClickListener{
	
	private static Logger logger = new Logger("LookSpecifiedBuyers");
	
	private TextView leftButton;
	
	private TextView rightButton;
	
	private TextView titleView;
	
	/**
	 * 指定买家数量
	 */
	private TextView buyerCountText;
	
	/**
	 * 指定买家布局
	 */
	private LinearLayout buyerLayout;
	
	private SelleeMemberAdapter specifiedAdapter;
	
	/**
	 * 筹资参数集
	 */
	private TETrust trust;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The trust is read before super.onCreate. Without it, onCreateView shows no count and no
		// rows.
		trust = (TETrust) getActivity().getIntent().getSerializableExtra("trust");	
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.look_specified_buyer, container, false);
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		buyerCountText = (TextView) view.findViewById(R.id.buyer_count);
		buyerLayout = (LinearLayout) view.findViewById(R.id.layout_buyer_list);
		
		leftButton.setOnClickListener(this);
		
		titleView.setText(R.string.specified_buyer);

		
		if (trust != null) {
			// The count is the label text followed by the list size. For example, a list of 3
			// buyers gives the label with 3 appended.
			String count = getString(R.string.specified_buyer_count) + trust.getSelleeMemberInfoList().size();
			buyerCountText.setText(count);
			
			showSpecifiedBuyers(trust.getSelleeMemberInfoList());
		}
		return view;
	}

	@Override
	protected final void onResultMessage(Message msg) {
		if (msg != null && msg.obj != null) {
			Result result = (Result) msg.obj;
			
			if (result == null) {
				return;
			}
			
			int code = result.getResultCode();
			switch (code) {
			// Replies with other codes are not acted on; only codes 1 to 4 cause any visible
			// change.
			default: {
				
				int what = msg.what;
	
				break;
			}
			case 1: {
				dismissProgress();
				showMessage(result.getMessage());
				break;
			}
			
			case 2: {
				// user cancel.
				dismissProgress();
				break;
			}
			
			case 3:
			case 4: {
				dismissProgress();
				showMessageWithRetry(R.string.network_error, true);
				break;
			}
			
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.active_left_btn:
			finishFragment();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示指定买家
	 * @param buyers
	 */
	private void showSpecifiedBuyers(List<SelleeMemberInfo> buyers) {
		if (buyers != null) {
			int size = buyers.size();
			// An empty list hides the buyer layout, while a null list leaves it unchanged.
			if (size == 0) {
				buyerLayout.setVisibility(View.GONE);
			}
			else {
				// One adapter covers the whole list. Each row is built fresh for its index and
				// appended in list order after whatever the layout already holds.
				specifiedAdapter = new SelleeMemberAdapter(getActivity(), buyers);
				for (int i = 0; i < size; i++) {
					
					View view = specifiedAdapter.getView(i, null, buyerLayout);
					buyerLayout.addView(view);
				}
			}		
		}
	}
}
