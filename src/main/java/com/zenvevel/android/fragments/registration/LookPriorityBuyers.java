/*
 * Shows the priority buyer queue as one row per phase that has members, inside a linear layout.
 * The phases come from the intent: from a trust object, or, when no trust is given, from a phase
 * result. onCreateView draws them, and onResultMessage can also draw phases from a reply whose
 * what is 313. Each drawing appends rows without clearing the layout, and the back button closes
 * the fragment.
 */
package com.zenvevel.android.fragments.registration;

import android.content.Intent;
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
import com.zenvevel.android.data.financingpackage.TEPriorityPhase;
import com.zenvevel.android.data.financingpackage.TEPriorityPhaseResult;
import com.zenvevel.android.data.financingpackage.TETrust;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.registration.adapter.PriorityPhaseAdapter;
import com.zenvevel.android.util.log.Logger;

import java.util.List;

/**
 * 
 * 查看优先买家
 * 
 */
public class LookPriorityBuyers extends AbstractFragment implements OnClickListener{
	
	private static Logger logger = new Logger("LookPriorityBuyers");
	
	private TextView leftButton;
	
	private TextView rightButton;
	
	private TextView titleView;
	
	/**
	 * 优先买家布局
	 */
	private LinearLayout priorityLayout;
	
	private PriorityPhaseAdapter priorityAdapter;
	
	/**
	 * 筹资参数集
	 */
	private TETrust trust;
	
	/**
	 * 优先买家队列结果集
	 */
	private TEPriorityPhaseResult priorityResult;
	
	/**
	 * 优先买家队列
	 */
	private List<TEPriorityPhase> priorityPhases;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getActivity().getIntent();
		trust = (TETrust) intent.getSerializableExtra("trust");	
		priorityResult = (TEPriorityPhaseResult) intent.getSerializableExtra("priResult");
		// Phases from the result are used only when no trust is passed, so onCreateView draws from
		// at most one of the two sources.
		if (trust == null && priorityResult != null) {
			priorityPhases = priorityResult.getTePriorityPhases();
		}
	
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.look_priority_buyer, container, false);
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		priorityLayout = (LinearLayout) view.findViewById(R.id.layout_priority_list);
		
		leftButton.setOnClickListener(this);
		
		titleView.setText(R.string.priority_buyer);

		
		// At most one of these two branches runs, because priorityPhases stays null whenever trust
		// is set.
		if (trust != null) {
			showPriorityPhases(trust.getPriorityPhases());
		}
		
		if (priorityPhases != null) {
			showPriorityPhases(priorityPhases);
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
			default: {
				
				int what = msg.what;
				// A reply whose what is 313 is read as a phase result, and its phases are appended
				// below any rows already shown.
				if(what == 313){
					dismissProgress();
					priorityResult = (TEPriorityPhaseResult) msg.obj;
					if (priorityResult != null) {
						showPriorityPhases(priorityResult.getTePriorityPhases());
					}
					
				}
				
				break;
			}
			// Each of codes 1 to 4 dismisses progress. Code 1 shows the result's message, code 2
			// does nothing more, and codes 3 and 4 offer a retry with the network error text.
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
	 * 显示优先买家队列
	 * @param priQueue
	 */
	private void showPriorityPhases(List<TEPriorityPhase> priQueue) {
		// A null list leaves the layout unchanged, while an empty list hides it.
		if (priQueue != null) {
			if (priQueue.size() == 0) {
				priorityLayout.setVisibility(View.GONE);
			}
			else {
				// Skips phases with no members and shows the rest. For
				// example, phases with 2, 0 and 3 members show the first and third.
				for (int i = 0, size = priQueue.size(); i < size; i++) {
					if (priQueue.get(i).getMemberInfoList().size() !=0) {
						// Each shown phase gets its own adapter. That adapter's view at index i is
						// built without a recycled view and added to the layout.
						priorityAdapter = new PriorityPhaseAdapter(getActivity(), priQueue.get(i));
						View view = priorityAdapter.getView(i, null, priorityLayout);
						priorityLayout.addView(view);
					}
					else {
						continue;
					}
					
				}
			}		
		}
	}
}
