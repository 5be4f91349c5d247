/*
 * Shows the member's super account balances and one row per account, and offers a confirmed
 * logout. onCreate requests the account info. The msg.what 382 answer writes four pairs of amounts
 * (total, available, cond and frozen, each as money and baobei) into the views bound in
 * onCreateView, and then calls update, which adds a row per account built by AccountListAdapter.
 * The bottom button opens a confirmation dialog, and the msg.what 383 answer to the logout request
 * closes the fragment.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.jgtform.SuperAccountInfo;
import com.zenvevel.android.data.jgtresult.SuperAccountInfoResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.jgtAcount.adapter.AccountListAdapter;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.List;

/**
 * 我的JGT账户页面
 */
public class MyJGTAccountFm extends AbstractFragment implements View.OnClickListener{

	private static Logger log = new Logger("MyJGTAccountFm");
	
	/**
	 * Account list from the latest 382 answer.
	 */
	List<SuperAccountInfo> superAccounts = null;//列表数据
	
	/**
	 * Kept so that update can read the account list after the balances are shown.
	 */
	private SuperAccountInfoResult accountInfo;
	
	/**
	 * Created once and rebound on each onCreateView. If the holder is null, the 382 answer skips
	 * both the balances and the rows.
	 */
	private CertInfoViewHolder balanceViews;
	
	private LinearLayout detailLayout;
	
	// 适配器
	private AccountListAdapter adapter;
	
	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;
	private BlossomTextView gotoButton;
	
	/**
	 * 发起安全退出请求
	 */
	static void requestSafetyExit(MyJGTAccountFm fm) {
		// This is static so a dialog listener holding the fragment can trigger it. Its response
		// arrives as msg.what 383, which closes this fragment.
		new MemberCall(fm.context, fm.handler, 1).logoutSuperAccount();
		fm.showProgressMessage(null);
	}
	
	/**
	 * Result codes 1 to 4 and 7 are handled first. Code 7 closes this fragment and opens
	 * PublicFmActivity with JGTLoginFm as the "Class" extra. Other codes fall through to the
	 * msg.what switch.
	 */
	@Override
	protected final void onResultMessage(Message msg) {
		Result result = (Result) msg.obj;
		if (result != null) {
			switch (result.getResultCode()) {
			case 1:
				showMessageWithCallback(result.getMessage(), true);
				dismissProgress();
				 break;
			case 2:
				dismissProgress();
				break;
			case 3:
			case 4:
				showMessageWithRetry(R.string.network_error, false);
				dismissProgress();
				break;
			case 7:
				dismissProgress();
				finishFragment();
				Intent intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("Class", JGTLoginFm.class);
				startActivity(intent);
				break;
			default: {
				switch (msg.what) {
					case 383:{
						//安全退出
						dismissProgress();
						finishFragment();
					}
					break;
					case 382:{
						//查询所有账户资金
						dismissProgress();
						accountInfo = (SuperAccountInfoResult)msg.obj;
						if(balanceViews != null&&accountInfo != null){
							
							String percentString = null;
							String stringAmount = null;
							
							// Each amount is turned into text, parsed back to a double and
							// formatted by TextFormatUtil.formatDecimal.
							percentString = TextFormatUtil.formatDecimal(Double.valueOf(""+accountInfo.getAmountToatalZJ()).doubleValue());
							balanceViews.totalMoney.setText(percentString);
							
							stringAmount = TextFormatUtil.formatDecimal(Double.valueOf(""+accountInfo.getAmountToatalBB()).doubleValue());
							// Baobei values drop the last three characters of the formatted text,
							// so a text of "12.50" would show as "12".
							balanceViews.totalBaobei.setText(stringAmount.substring(0,stringAmount.length()-3));
							
							percentString = TextFormatUtil.formatDecimal(Double.valueOf(""+accountInfo.getAmountKYZJ()).doubleValue());
							balanceViews.availMoney.setText(percentString);
							
							stringAmount = TextFormatUtil.formatDecimal(Double.valueOf(""+accountInfo.getAmountKYBB()).doubleValue());
							balanceViews.availBaobei.setText(stringAmount.substring(0,stringAmount.length()-3));
							
							percentString = TextFormatUtil.formatDecimal(Double.valueOf(""+accountInfo.getAmountGGZJ()).doubleValue());
							balanceViews.condMoney.setText(percentString);
							
							stringAmount = TextFormatUtil.formatDecimal(Double.valueOf(""+accountInfo.getAmountGGBB()).doubleValue());
							balanceViews.condBaobei.setText(stringAmount.substring(0,stringAmount.length()-3));
							
							percentString = TextFormatUtil.formatDecimal(Double.valueOf(""+accountInfo.getAmountDJZJ()).doubleValue());
						    balanceViews.frozenMoney.setText(percentString);
							
							stringAmount = TextFormatUtil.formatDecimal(Double.valueOf(""+accountInfo.getAmountDJBB()).doubleValue());
						    balanceViews.frozenBaobei.setText(stringAmount.substring(0,stringAmount.length()-3));
							
						    // Rows are added only after the balances are written, and only when
						    // both the holder and the answer exist.
						    update();
						}
						
					}
					break;
					default:
						break;
				}
			}
			break;
			}
		}
		
	}
	
	/**
	 * Each call appends one row per account to detailLayout and does not remove earlier rows. The
	 * adapter is created once, from the first list it sees, and later calls reuse it.
	 */
	private void update(){

		if (accountInfo != null) {

			superAccounts = accountInfo.getSuperAccountInfoList();

			if (superAccounts != null) {
				
				if (adapter == null) {
				    adapter = new AccountListAdapter(
							getActivity(), superAccounts);
				}
				   
				// 依次加入每个账户
				int count = superAccounts.size();
				for (int i = 0; i < count; i++) {
					// convertView 传 null，不复用
					View child = adapter.getView(i, null,
							detailLayout);

					// 加入布局容器中
					detailLayout.addView(child);
				}
				
			}

		}

		
	}

	/**
	 * The bottom button asks for confirmation through showCustomDialog with a
	 * MyAccountBackClickListener bound to this fragment. The left title button closes the fragment
	 * at once.
	 */
	@Override
	public void onClick(View v) {
		 if (v != null) {
	     	switch(v.getId()) {
	     	case R.id.btnGoto:
				showCustomDialog(
						null,
						getString(R.string.sure_exit_jgt_account),
						0,
						0,
						false,
						new MyAccountBackClickListener(this));
	     		break;
	     	case R.id.active_left_btn:
	    		finishFragment();
	     		break;

		     default:
		    	 break;
	     	}
        }
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 showProgressMessage(null);
		 // Balances are requested before the views exist. The 382 response fills them once
		 // onCreateView has run.
		 new MemberCall(context, handler, 1).getSuperAccountInfo();
	}

	/**
	 * Binds the eight balance views, the detail container and the title bar, hides the right title
	 * button and labels the bottom button as the safety exit.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		 int layoutId = R.layout.fm_my_jgt_account;
		 View layout = inflater.inflate(layoutId, container, false);		
		 
         leftButton = (TextView)layout.findViewById(R.id.active_left_btn);
         rightButton = (TextView)layout.findViewById(R.id.active_right_btn);
         titleView = (TextView)layout.findViewById(R.id.activity_title_view);
        
	        // 容器类变量
        if (balanceViews == null) {
        	balanceViews = new CertInfoViewHolder();
         }
        balanceViews.totalMoney = (TextView)layout.findViewById(R.id.total_money);
        balanceViews.totalBaobei = (TextView)layout.findViewById(R.id.total_baobei);
        balanceViews.availMoney = (TextView)layout.findViewById(R.id.total_avail_money);
        balanceViews.availBaobei = (TextView)layout.findViewById(R.id.total_avail_baobei);
        balanceViews.condMoney = (TextView)layout.findViewById(R.id.total_cond_money);
        balanceViews.condBaobei = (TextView)layout.findViewById(R.id.total_cond_baobei);
        balanceViews.frozenMoney = (TextView)layout.findViewById(R.id.total_frozen_money);
        balanceViews.frozenBaobei = (TextView)layout.findViewById(R.id.total_frozen_baobei);
        detailLayout = (LinearLayout) layout.findViewById(R.id.layout_account_detail);
        gotoButton = (BlossomTextView) layout.findViewById(R.id.btnGoto);
        
         leftButton.setOnClickListener(this);
         this.gotoButton.setOnClickListener(this);
         
         titleView.setText(R.string.my_jgt_account);
        
         rightButton.setVisibility(View.INVISIBLE);
        
         gotoButton.setText(R.string.safety_exit);
        
         return layout;
	}

}
