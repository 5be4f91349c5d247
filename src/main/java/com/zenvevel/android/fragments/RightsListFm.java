/*
 * Loads a paged list of financing packages for the current packageId and shows it in a
 * pull-to-refresh list. Each request records a load mode in loadMode. When a result with what 319
 * arrives, onResultMessage stores it and updateList merges it into the adapter according to that
 * mode, then sets the mode back to idle. changePackage and update start again from page one, while
 * loadMore asks for the page after the current one. Results that arrive before the view exists are
 * dropped, and a stored result is replayed when the view is built.
 */
package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.financing.FinancingPackageAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.FinancingRightsResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;

public class RightsListFm extends AbstractFragment
{
	/**
	 * Mode of the request in flight; updateList reads it to choose how to merge the result.
	 */
	protected int loadMode;
    public static int STATE_INIT = 1;
    public static int STATE_REFRESH = 2;
    public static int STATE_LOAD_MORE = 3;
    public static int STATE_IDLE = 4;
    FinancingPackageAdapter adapter = null;
    private PullDownView pullDownView;
	private ListView listView;
	private TextView bottomTipsView;
	private FinancingRightsResult result = null;
	/**
	 * Last value from checkHasMore, reused when updateList runs in a mode that does not recompute
	 * it.
	 */
	private boolean hasMore = false;
	/**
	 * Package whose entries are listed; null until changePackage sets it.
	 */
	private String packageId = null;
	private static Logger logger = new Logger ("RightsListFm");
	
	private void requestPackages (Integer ppkgid, Integer pageno, int seq, int mode)
	{
		// Stored before sending so the response handler knows which merge branch to take.
		loadMode = mode;
    	new PackageRequester (context, handler, seq).listMeProjects (packageId, ppkgid, pageno);
	}
	
	// requests the page after the adapter's current one
	static void loadMore (RightsListFm fm)
	{
		// Sent with sequence 2, while update sends sequence 1; both pass 15 as the third request
		// argument.
		fm.requestPackages (fm.adapter.getPageIndex () + 1, 15, 2, STATE_LOAD_MORE);
	}
	
	private void updateList ()
	{
    	if (result!= null && listView != null)
    	{
    		// The "not found" tip shows only for an empty result outside load-more mode, so an
    		// empty extra page keeps the rows already shown and adds no tip.
    		if ((result.getmTradeEquityPackageList() == null || result.getmTradeEquityPackageList().size() == 0)
    			&& loadMode != STATE_LOAD_MORE)
        	{
        		bottomTipsView.setText(R.string.not_found_rights);
        		bottomTipsView.setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		 bottomTipsView.setVisibility(View.GONE);
        	}
    		// The adapter is built lazily from the first result's list and attached to the list
    		// view only once.
    		if (adapter == null)
    		{
    			adapter = new FinancingPackageAdapter (getActivity (), 
    				result.getmTradeEquityPackageList ());
    		}
        	if (listView.getAdapter() == null)
        	{
        		listView.setAdapter (adapter);
        	}
        	// Refresh passes flag 1 and resets the page to 1; load more passes flag 2 and advances
        	// the page; init passes flag 1 and leaves the page alone. checkHasMore runs after the
        	// merge, so adapter.getCount includes the new rows.
        	if (loadMode == STATE_REFRESH)
            {
        		adapter.updatePackages (result.getmTradeEquityPackageList (), 1);
        		adapter.setPageIndex (1);
        		hasMore = this.checkHasMore ();
        		pullDownView.finishRefresh (hasMore);
            }
            else if (loadMode == STATE_LOAD_MORE)
            {
            	adapter.updatePackages (result.getmTradeEquityPackageList (), 2);
            	adapter.setPageIndex (adapter.getPageIndex()+1);
        		hasMore = this.checkHasMore ();
            	pullDownView.finishLoad (hasMore);
            }
            else if (loadMode == STATE_INIT)
            {
            	adapter.updatePackages (result.getmTradeEquityPackageList (), 1);
        		hasMore = this.checkHasMore ();
    			pullDownView.resetHeader (hasMore);
            }
            else
            {
            	// Any other mode only resets the header, using the previous hasMore.
            	pullDownView.resetHeader (hasMore);
            }
        	loadMode = STATE_IDLE;
        	adapter.notifyDataSetChanged ();
    	}
	}
	
	// true when the total is unknown (0), has been reached, or the last page was empty
	private boolean checkHasMore ()
	{
		if (result == null || adapter == null)
		{
			return false;
		}
		else if (result.getPackageCount () != 0 && adapter.getCount () != result.getPackageCount () &&
    			result.getmTradeEquityPackageList ().size() != 0)
    	{
    		return false;
    	}
		else
		{
			return true;
		}
	}
	
	public final void update ()
	{
		if (adapter != null)
    	{
			// The page index goes back to 1 before the request, and the refresh header starts only
			// if the view exists.
			adapter.setPageIndex (1);
    	}
    	if (pullDownView != null)
    	{
    		pullDownView.startRefreshing ();
    	}
    	requestPackages (1, 15, 1, STATE_REFRESH);
	}
	
	@Override
    protected final void onResultMessage (Message msg)
    {
        // Results are handled only while the pull-down view and list view exist; otherwise, as for
        // a null message, only an error is logged.
        if (msg!=null && msg.obj!=null && pullDownView != null && listView != null)
        {
        	Object obj = msg.obj;
        	if (obj != null)
        	{
        		Result r = (Result)obj;
        		switch (r.getResultCode ())
        		{
        		// Code 1 shows the "not found" tip; code 2 only resets the pull-down state.
        		case 1:
        			pullDownView.reset ();
            		bottomTipsView.setText(R.string.not_found_rights);
            		bottomTipsView.setVisibility(View.VISIBLE);
        			break;
        		case 2:
        			pullDownView.reset ();
        			break;
        		case 3:
        		case 4:
        			// Codes 3 and 4 empty the list, forget the stored result and show the network
        			// error in the tip.
        			if (adapter != null)
        			{
        				adapter.getPackages ().clear ();
        				adapter.setPageIndex (1);
        				adapter.notifyDataSetChanged ();
        			}
        			result = null;
        			pullDownView.reset ();
            		bottomTipsView.setText(R.string.network_error);
            		bottomTipsView.setVisibility(View.VISIBLE);
        			break;
        		default:
        			switch (msg.what)
        			{
        			// Only what 319 carries package data, and the payload itself is the
        			// FinancingRightsResult.
        			case 319:
                		result = (FinancingRightsResult)msg.obj;
                		updateList ();
                		
        				break;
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
	
	public final void changePackage (final String newPackId)
	{
		// The old package's rows are cleared before the id changes, so they never appear under the
		// new package.
		result = null;
    	if (adapter != null)
		{
			adapter.getPackages ().clear ();
			adapter.setPageIndex (1);
			adapter.notifyDataSetChanged ();
		}
    	packageId = newPackId;
		// Before onCreateView has run there is no pull-down view, so the load is handed to a task
		// posted 300 ms later; otherwise the refresh starts at once.
		if (pullDownView == null)
    	{
    		handler.postDelayed (new RightsListLoadTask (this), 300);
    	}
    	else
    	{
    		update ();
    	}
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.template_pulldown_view, container,
                false);
		pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
		bottomTipsView = (TextView)view.findViewById(R.id.bottomTips);
		bottomTipsView.setText(R.string.not_found_rights);
    	listView = pullDownView.getListView();
    	listView.setOnItemClickListener (new RightsListItemClickListener (this));
    	pullDownView.setRefreshListener (new RightsListCallback (this));
    	// When the view is rebuilt while a result is already held, the list is filled from it
    	// without a new request.
    	if (result != null)
    	{
    		this.updateList ();
    	}
    	return view;
	}

}
