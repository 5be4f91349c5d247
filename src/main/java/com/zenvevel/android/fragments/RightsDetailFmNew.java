/*
 * Shows the details of one equity holding taken from the hosting activity's intent under
 * "myEquity", and lets the user go back or open the transfer-entrust screen for it. onCreate reads
 * the holding and the unit string, onCreateView fills every label from that holding, and onClick
 * routes taps. The holding is the only data these steps share, so onCreate must run before the
 * view is built. Request results reaching onResultMessage only close progress and show messages;
 * none of them changes the labels.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MyEquity;
import com.zenvevel.android.trust.AsgDetailView;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.view.PublicFmActivity;

public class RightsDetailFmNew extends AbstractFragment implements View.OnClickListener
{
	private TextView backButton;
	private TextView rightButton;
	private TextView headerTitle;
	private BlossomSpinner certSpinner;
	private BlossomSpinner recordsSpinner;
	
	private TextView equityNameView;
	private TextView equityNoView;
	private TextView equityTypeView;
	private TextView holdAccountView;
	private TextView holdCountView;
	private TextView lockCountView;
	private BlossomTextView entrustButton;
	/**
	 * Holding read in onCreate, read by every label in onCreateView and forwarded unchanged to the
	 * entrust screen.
	 */
	private MyEquity equity;
	private static Logger logger = new Logger ("RightsDetailFmNew");
	/**
	 * Unit suffix appended to both the held and the locked counts.
	 */
	private String moneyUnit;
	private AsgDetailView refresher;
	
	@Override
    protected final void onResultMessage (Message msg)
    {
        // A null message or payload only logs an error; otherwise the payload is treated as a
        // Result and its code picks the reaction.
        if (msg!=null && msg.obj!=null)
        {
        	Object obj = msg.obj;
        	if (obj != null)
        	{
        		Result r = (Result)obj;
        		switch (r.getResultCode ())
        		{
        		// Codes 1, 3 and 4 close progress and show a message; code 2 only closes progress;
        		// any other code reaches the msg.what switch, which has no cases here and does
        		// nothing.
        		case 1:
        			dismissProgress ();
        			showMessageWithCallback (r.getMessage(), true);
        			break;
        		case 2:
        			dismissProgress ();
        			break;
        		case 3:
        		case 4:
        			dismissProgress ();
        			showMessageWithRetry (R.string.network_error, true);
        			break;
        		default:
        			switch (msg.what)
        			{
        			default:
        				break;
        			}
        		}
        	}
        }
        else
        {
        	logger.logError ("onMessage", "null");
        }
    }

	@Override
	public void onClick(View view) 
	{
		switch (view.getId ())
		{
		case R.id.active_left_btn:
			finishFragment ();
			break;
		case R.id.GoEntrust:
			// Hands PublicFmActivity the class MyRightsTransferEntrustFm under "Class" and the
			// same holding under "myEquity".
			final Intent intent = new Intent (GlobalUtils.appContext, PublicFmActivity.class);
			intent.putExtra("Class", MyRightsTransferEntrustFm.class);
			intent.putExtra("myEquity", equity);
			startActivity (intent);
			break;
		// The certificate and records spinners are registered in onCreateView, but their ids land
		// here, so tapping them does nothing.
		default:
			break;
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate from the activity's intent, not from fragment arguments, so
		// it is set before the view is built.
		equity = (MyEquity)getActivity().getIntent().getSerializableExtra("myEquity");
		this.moneyUnit = context.getString(R.string.money_unit_fen);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_my_rightspkg_detail, container, false);
		backButton = (TextView)view.findViewById(R.id.active_left_btn);
		rightButton = (TextView)view.findViewById(R.id.active_right_btn);
		// The right header button has no role on this screen; INVISIBLE hides it but keeps its
		// space in the header.
		rightButton.setVisibility(View.INVISIBLE);
		this.headerTitle = (TextView)view.findViewById(R.id.activity_title_view);
		equityNameView = (TextView)view.findViewById(R.id.my_asg_detail_title);
		equityNoView = (TextView)view.findViewById(R.id.my_asg_detail_busi_num);
		equityTypeView = (TextView)view.findViewById(R.id.interest_type);
		holdAccountView = (TextView)view.findViewById(R.id.hold_account);
		holdCountView = (TextView)view.findViewById(R.id.hold_num);
		lockCountView = (TextView)view.findViewById(R.id.lock_num);
		certSpinner = (BlossomSpinner) view.findViewById(R.id.look_cert);
		recordsSpinner = (BlossomSpinner) view.findViewById(R.id.dist_records);
		entrustButton = (BlossomTextView)view.findViewById(R.id.GoEntrust);
		//--------------------event bind--------------
		backButton.setOnClickListener(this);
		entrustButton.setOnClickListener(this);
		certSpinner.setOnClickListener(this);
		recordsSpinner.setOnClickListener(this);
		
		//--------------data bind-------------
		headerTitle.setText(R.string.my_rights_detail);
		equityNameView.setText(equity.getEquityName());
		equityNoView.setText("(" + equity.getEquityNo() + ")");
		equityTypeView.setText(equity.getEquityTypeName());
		holdAccountView.setText(equity.getHoldBlossomId());
		holdCountView.setText(equity.getHoldCount() + moneyUnit);
		// Locked count is the held count minus the maximum sellable count, each passed through
		// Integer.valueOf; e.g. 100 held and 60 sellable shows 40 followed by the unit.
		lockCountView.setText(( Integer.valueOf(equity.getHoldCount()) - Integer.valueOf(equity.getMaxSellCount()) ) + moneyUnit);
		return view;
	}

	@Override
	public void onPause() {
	    // refresher is only called when set; both lifecycle hooks skip it while it is null.
	    if (refresher != null)
	    {
	    	refresher.prepare ();
	    }
		super.onPause();
	}

	@Override
	public void onResume() {
	    if (refresher != null)
	    {
	    	refresher.release ();
	    }
		super.onResume();
	}
	
	

}
