/*
 * Shows four statement entries for a package and opens the pictures of the tapped one in a
 * gallery. onCreateView hides the content and requests the package notes unless a result is
 * already held. onResultMessage stores the statements for what 321 and then reveals the content.
 * onClick maps each of the four spinners to a fixed position in the statements list, turns that
 * entry's URLs into Picture objects and starts PublicFmActivity with GalleryFm and the gallery
 * data. The order of the returned list therefore decides which entry each spinner opens.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.GalleryData;
import com.zenvevel.android.data.Picture;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageStatement;
import com.zenvevel.android.data.financingpackage.RightsStatementResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.ArrayList;
import java.util.List;

public class RightsStatementFm extends AbstractFragment implements View.OnClickListener {
	private static Logger logger = new Logger ("RightsStatementFm");
    private TextView backButton;
	private TextView rightButton;
	private TextView titleView;
	private BlossomSpinner optSpinner;
	private BlossomSpinner superviseSpinner;
	private BlossomSpinner trustSpinner;
	private BlossomSpinner sysSpinner;
	
	/**
	 * Read from the fragment arguments in onCreate and sent with the notes request.
	 */
	private String packageId;
	
	private RightsStatementResult result;
	/**
	 * Statements from the last result; onClick reads entries 0 to 3 by position.
	 */
	private List<MTradeEquityPackageStatement> statements;
	/**
	 * Kept invisible until statements arrive.
	 */
	private View contentLayout;
	@Override
    protected final void onResultMessage (Message msg)
    {
		// Progress is closed first for every message, including a null one.
		dismissProgress ();
        if (msg!=null && msg.obj!=null)
        {
        	Object obj = msg.obj;
        	if (obj != null)
        	{
        		Result r = (Result)obj;
        		switch (r.getResultCode ())
        		{
        		// Code 1 shows the server message, codes 3 and 4 a network error with retry, code
        		// 2 nothing; only what 321 stores data.
        		case 1:
        			showMessageWithCallback (r.getMessage(), true);
        			break;
        		case 2:
        			break;
        		case 3:
        		case 4:
        			showMessageWithRetry (R.string.network_error, true);
        			break;
        		default:
        			switch (msg.what)
        			{
        			case 321:
        				result = (RightsStatementResult)msg.obj;
        				statements = result.getStatement();
        				// The content appears only once statements, the data onClick reads, are
        				// set.
        				contentLayout.setVisibility(View.VISIBLE);
        				break;
        			default:
        				break;
        			}
        		}
        	}
        }
    }

	@Override
	public void onClick(View view) {

		
		// A null view does nothing. The intent, bundle and gallery objects are built up front but
		// used only when pictures are found.
		if(view != null){
			final Intent intent = new Intent(context, PublicFmActivity.class);
			final Bundle bundle = new Bundle();
			GalleryData galleryData = new GalleryData();
			List<Picture> listData = new ArrayList<Picture>();
			try{
				List<String> pictures = null;
				switch (view.getId())
				{
				// Back returns at once, before any gallery work.
				case R.id.active_left_btn:
					finishFragment ();
					return;
				case R.id.asg_state_opt:
					logger.debug("权益运营方", "1");
					// Each spinner reads a fixed index: opt 0, supervise 1, trust 2, sys 3.
					pictures = statements.get(0).getStatementUrlList();
					break;
				case R.id.asg_state_supervise:
					logger.debug("运营监管方", "2");
					pictures = statements.get(1).getStatementUrlList();
					break;
				case R.id.asg_state_trust:
					logger.debug("权益托管方", "3");
					pictures = statements.get(2).getStatementUrlList();
					break;
				case R.id.asg_state_sys:
					logger.debug("系统提供方", "4");
					pictures = statements.get(3).getStatementUrlList();
					break;
				default:
					break;
				}
				
				// An unknown id leaves pictures null, so it shows the same "not found" message as
				// an entry without pictures.
				if (pictures == null || pictures.size() == 0)
				{
					showMessageRes (R.string.not_found_statement);
					return;
				}
				// Each URL becomes one Picture holding it as the original link, in list order.
				for (String picLink : pictures)
				{
					Picture pic = new Picture();
					pic.setOrigPicLink(picLink);
					listData.add(pic);
				}
				// The gallery opens at the first picture; PublicFmActivity receives GalleryFm
				// under "Class" and the pictures under "gallery_list".
				galleryData.setDefaultIndex(0);
				galleryData.setListData(listData);
				bundle.putSerializable("gallery_list",galleryData);
				final Class<?> klass = GalleryFm.class;
				bundle.putSerializable("Class", klass);
				// slideToFinish is passed as false to the gallery host.
				intent.putExtra ("slideToFinish", false);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			catch (Exception e)
			{
				// Any exception while picking the entry, e.g. a null statements list or one with
				// fewer than four entries, is logged and reported as "not found".
				logger.logError ("", e.toString());
				showMessageRes (R.string.not_found_statement);
			}
		}

	}
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments ();
		packageId = args.getString("packageId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_rights_statement, container,false);
		contentLayout = view.findViewById(R.id.mainLayout);
		contentLayout.setVisibility(View.INVISIBLE);
		backButton = (TextView)view.findViewById(R.id.active_left_btn);
		rightButton = (TextView)view.findViewById(R.id.active_right_btn);
		titleView = (TextView)view.findViewById(R.id.activity_title_view);
		
		rightButton.setVisibility(View.INVISIBLE);
		optSpinner = (BlossomSpinner) view.findViewById(R.id.asg_state_opt);
		superviseSpinner = (BlossomSpinner) view.findViewById(R.id.asg_state_supervise);
		trustSpinner = (BlossomSpinner) view.findViewById(R.id.asg_state_trust);
		sysSpinner = (BlossomSpinner) view.findViewById(R.id.asg_state_sys);
		
		backButton.setOnClickListener(this);
		optSpinner.setOnClickListener(this);
		superviseSpinner.setOnClickListener(this);
		trustSpinner.setOnClickListener(this);
		sysSpinner.setOnClickListener(this);
		titleView.setText(R.string.asg_sum_statement);
		// Without a held result, progress is shown and the notes are requested; with one, the
		// content is shown at once.
		if (result == null)
        {
        	final String currPkgId = packageId;
        	showProgressMessage (null);
    		new PackageRequester (context, handler, 1).queryPackageNotes (currPkgId);
        }
        else
        {
        	contentLayout.setVisibility(View.VISIBLE);
        }
		return view;

	}
	
}
