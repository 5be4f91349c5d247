/*
 * Lets the user search for a member by service number and hand that member back to the calling
 * activity as a new specified buyer. onCreate reads the holder's id, the comma-separated pledge
 * ids and the buyers already chosen from the activity's intent. onEditorAction refuses pledge ids
 * and starts the search, and onResultMessage fills in the found member's card. The add button
 * checks that member against the existing buyers and the holder, then sets RESULT_OK with the
 * member. memberInfo is the state that the result handler and the add button share.
 */
package com.zenvevel.android.fragments.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MemberInfoResult;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 添加指定买家
 * 
 */
public class AddBuyer extends AbstractFragment implements OnClickListener,
		OnEditorActionListener {


	private static Logger logger = new Logger("SpecifyBuyer");
	
	private TextView leftButton;
	
	private TextView rightButton;
	
	private TextView titleView;
	
	private View scrollView;
	
	//输入服务号进行搜索
	private ClearEditText nameEditText;
	
	/**
	 *  指定买家布局
	 */
	private LinearLayout buyerLayout;
	
	/**
	 *  显示服务号
	 */
	private TextView blossomIdText;
	
	/**
	 *  姓名
	 */
	private TextView nameText;

	//搜索到的用户信息
	private MemberInfoResult memberInfoResult;
	private SelleeMemberInfo memberInfo;
	
	private TextView addButton;
	
	/**
	 * Holder's id from the intent; the add button refuses a member whose blossom id equals it.
	 */
	private String holdBlossomId;
	
	/**
	 * Comma-separated ids from the intent; searching for any one of them is refused before a
	 * request is sent.
	 */
	private String pledgeBlossomIds;
	
	/**
	 * The intent's mList extra replaces this initial list in onCreate, so the empty list is never
	 * the one used.
	 */
	private List<SelleeMemberInfo> buyerList = new ArrayList<SelleeMemberInfo>();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getActivity().getIntent();
		holdBlossomId = intent.getStringExtra("holdBlossomId");
		pledgeBlossomIds = intent.getStringExtra("pledgeBlossomIds");
		buyerList = (List<SelleeMemberInfo>) intent.getSerializableExtra("mList");
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_add_buyer, container, false);
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		// The right title button has no role here, so it is hidden but still keeps its space in
		// the title bar.
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		scrollView = view.findViewById(R.id.scrollView);
		nameEditText = (ClearEditText) view.findViewById(R.id.editTextName);
		buyerLayout = (LinearLayout) view.findViewById(R.id.layout_buyer);
		nameText = (TextView) view.findViewById(R.id.name);
		blossomIdText = (TextView) view.findViewById(R.id.id);
		addButton = (TextView) view.findViewById(R.id.btn_add);
		
		leftButton.setOnClickListener(this);
		// Tapping the scroll area hides the soft keyboard through onClick.
		scrollView.setOnClickListener(this);
		nameEditText.setOnEditorActionListener(this);
		addButton.setOnClickListener(this);
		
		titleView.setText(R.string.add_buyer);
		nameEditText.setHint(R.string.input_service_no);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.active_left_btn:
			finishFragment();
			break;
		case R.id.scrollView:
			GlobalUtils.hideKeyboardFromView(scrollView);
			break;
			
		case R.id.btn_add:
			// A member counts as already added when its mobile matches, first against the global
			// buyer list and then against the list from the intent. The first match shows a
			// message and skips the remaining checks.
			boolean hasAddedUser = false;//是否添加过该用户
			//查看当前持有的买家
			for (int i = 0, size = GlobalState.getBuyerMembers().size(); i < size; i++) {
				if (memberInfo.getMobile().equals(GlobalState.getBuyerMembers().get(i).getMobile())) {
					showMessage(getString(R.string.already_added));
					hasAddedUser = true;
					break;
				}
			}
			//没有的话，再跟刚才传过来的买家列表中进行查询
			if (!hasAddedUser) {
				for (int i = 0, size = buyerList.size(); i < size; i++) {
					if (memberInfo.getMobile().equals(buyerList.get(i).getMobile())) {
						showMessage(getString(R.string.already_added));
						hasAddedUser = true;
						break;
					}
				}
			}
			
			//之前没有添加过当前用户
			if (!hasAddedUser) {
				//不能添加自己为买家
				if (holdBlossomId.equals(memberInfo.getBlossomId())) {
					showMessage(getString(R.string.same_account_alarm));
					break;
				}
				//添加
				Intent intent = new Intent();
				intent.putExtra("sellMemberInfo", memberInfo);
				getActivity().setResult(Activity.RESULT_OK,intent); 
				finishFragment();
			}
			
			break;

		default:
			break;
		}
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
			default: {
				
				// Only a message whose what is 314 is read here, and its obj is then taken as a
				// MemberInfoResult.
				int what = msg.what;
				if(what == 314){
					dismissProgress();
					memberInfoResult = (MemberInfoResult) msg.obj;  
					// A non-empty mobile counts as a found member. The card then shows the name
					// and the blossom id, or the mobile when the blossom id is empty; otherwise a
					// no-member message is shown.
					if("".equals(memberInfoResult.getMemberInfoList().getMobile())==false)
					{
						memberInfo = memberInfoResult.getMemberInfoList();
						if (memberInfo != null) {
							buyerLayout.setVisibility(View.VISIBLE);
							nameText.setText(memberInfo.getName());
							if (!TextUtils.isEmpty(memberInfo.getBlossomId())) {
								blossomIdText.setText(memberInfo.getBlossomId());
							}
							else {
								blossomIdText.setText(memberInfo.getMobile());
							}
						}	
					}
					else{
						showMessage(getString(R.string.no_member_info));
					}
					
					break;
				}
				
				break;
			}
			// Code 1 shows the result's message through showMessageWithCallback and does not call
			// dismissProgress itself.
			case 1: {
				showMessageWithCallback(result.getMessage(), false);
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
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action does anything. Every path returns false, so the action
		// is never reported as consumed.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String blossomId = v.getText().toString();
			// Each comma-separated entry is matched exactly. With pledge ids "A1,B2", typing B2
			// shows the pledge tip and sends no request, while typing B2X goes on to the search.
			String[] ps = pledgeBlossomIds.split(",");
			boolean isInPledgeId = false;
			for (int i = 0, size = ps.length; i < size; i++) {
				if (blossomId.equals(ps[i])) {
					isInPledgeId = true;
					break;
				}
			}
			//若要添加的是质押Id,提示不能添加质押Id
			if (isInPledgeId) {
				showMessage(getString(R.string.pledge_id_tip));
				return false;
			}
			
			String mobileStr = nameEditText.getText().toString();
			// The typed text is sent as the search key, together with the fragment's handler so
			// the reply can be posted back to it.
			new TradeRequests(context, handler, 1).searchTrades(mobileStr);
			
			return false;
		}
		
		return false;
	}
}
