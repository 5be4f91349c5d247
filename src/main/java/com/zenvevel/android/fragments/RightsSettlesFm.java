/*
 * Shows the settlement records of one package, whose id comes from the fragment arguments under
 * "packageId". onCreateView builds the list with pull-to-refresh and footer turned off. It asks
 * for the package log only if no result is held yet and isIdle reports true. onResultMessage
 * stores the result for what 323 and calls update, which fills the adapter and a summary line. The
 * static settlesLoaded flag is cleared before the request and set after the data is shown.
 */
package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.financing.SettlementAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MTradeEquitySegementSettlementBean;
import com.zenvevel.android.data.financingpackage.RightsSettlesResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.ui.PullDownView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class RightsSettlesFm extends AbstractFragment {
	
	private TextView backButton;
	private TextView rightButton;
	private TextView titleView;
	private TextView summaryView;
	private TextView emptyView;
	
	private String packageId;
	private PullDownView pullDownView;
	private ListView listView;
	private SettlementAdapter adapter;
	private RightsSettlesResult result;
	
	/**
	 * Rows handed to the adapter; replaced by the result's list when data arrives.
	 */
	private List<MTradeEquitySegementSettlementBean> settles = new ArrayList<MTradeEquitySegementSettlementBean>();
	private void update ()
	{
		// The first call creates the adapter with the current rows; later calls replace its rows
		// only when the result holds at least one settlement.
		if (adapter == null)
		{
			adapter = new SettlementAdapter (getActivity (), settles);
		}
		else
		{
			if (result.getmTradeEquitySegementSettlementBeans().size() > 0)
			{
				adapter.setSettlements (settles);
			} 
		}
		String _summary = getString(R.string.not_found_asg_settles);
		// Null or empty rows show the "not found" text; otherwise MessageFormat fills the template
		// with the settlement days and pay rate, each wrapped in red markup, and Html.fromHtml
		// renders it.
		if (settles == null || settles.size() <= 0)
		{   emptyView.setText(_summary);
			emptyView.setVisibility(View.VISIBLE);
		}else
		{
			_summary = getString(R.string.asg_settles);
			MessageFormat messageFormat = new MessageFormat(
					_summary);
			_summary = messageFormat.format(new String[] {
					HtmlColor.wrapRed(String.valueOf(result
							.getSettlementDays())),
					HtmlColor.wrapRed(result.getPayRate()) });
			emptyView.setVisibility(View.GONE);
			summaryView.setText(Html.fromHtml(_summary));
		}
		// The adapter is reattached on every call, so the list redraws from the current rows.
		listView.setAdapter (adapter);
	}
	
	@Override
    protected final void onResultMessage (Message msg)
    {
		// Progress is closed first, whatever the code.
		dismissProgress ();
		Result r = (Result)msg.obj;
		if (r != null)
		{
    		switch (r.getResultCode ())
    		{
    		// Code 1 shows the server message, codes 3 and 4 a network error with retry, code 2
    		// nothing; any other code reaches the msg.what switch.
    		case 1:
    			showMessageWithCallback (r.getMessage(), true);
    			break;
    		case 2:
    			break;
    		case 3:
    		case 4:
    			showMessageWithRetry (R.string.network_error, false);
    			break;
    		default:
    			switch (msg.what)
    			{
    			case 323:
    				// The payload itself is the settlements result; settles must be set before
    				// update reads it.
    				result = (RightsSettlesResult)msg.obj;
            		settles = result.getmTradeEquitySegementSettlementBeans ();
            		update ();
            		// Set only after update has run, so true means the rows are already on screen.
            		settlesLoaded = true;
    				break;
    			default:
    				break;
    			}
    		}
        }
    }
	
	/**
	 * Static, so every instance of this fragment shares one value.
	 */
	public static boolean settlesLoaded = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments ();
		packageId = args.getString("packageId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		
		View view = inflater.inflate(R.layout.fm_financing_detail, container, false);
		//---------------find the view-----------------
		backButton = (TextView)view.findViewById(R.id.active_left_btn);
		rightButton = (TextView)view.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView)view.findViewById(R.id.activity_title_view);
		titleView.setText(R.string.pkg_sum_settle_info);
		titleView.setText(getString(R.string.asg_sum_settles_info));
		
		summaryView = (TextView)view.findViewById(R.id.bottomTips);
		pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
		// Pull-to-refresh and the footer are turned off; data comes only from the request made
		// below.
		pullDownView.setRefreshEnabled (false);
		pullDownView.disableFooter ();
		pullDownView.resetHeader (true);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		emptyView = (TextView)view.findViewById(R.id.noneView);
		
		//-------------bind event-----------------
		backButton.setOnClickListener( new RightsSettlesClickListener(this) );
		// No request is made without a package id. A held result is redrawn directly; otherwise
		// markBusy runs, the log is requested and a progress message is shown.
		if (packageId != null)
    	{
    		if (result != null)
    		{
    			update ();
    		}
    		else
    		{
    			final String currPkgId = packageId;
    			settlesLoaded = false;
    			if (isIdle ())
    	    	{
    		    	markBusy ();
    		    	new PackageRequester (context, handler, 1).queryPackageLog (currPkgId);
    		    	showProgressMessage (null);
    	    	}
    		}
    	}
		
		return view;
	}
}
