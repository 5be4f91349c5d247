package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.financing.FinancingInfoAdapter;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetail;
import com.zenvevel.android.data.financingpackage.ProjectInfo;

/**
 * Builds a table of base-information rows for a project, an asset package or a rights package.
 * onCreate reads type from the arguments, then a ProjectInfo for TYPE_PACKAGE or an
 * MTradeEquityPackageDetail under "asg" for any other type. onCreateView creates a
 * FinancingInfoAdapter for that data and takes the number of rows from the length of the matching
 * label string array. A project whose purchase type is "1" uses a different array. It then asks
 * the adapter for each row view in turn and adds it to the TableLayout.
 */
public class FinancingBaseInfoFm extends AbstractFragment {
	
	private FinancingInfoAdapter adapter;
	private TableLayout tableLayout;
	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;
	private int type = 0;
	/**
	 * These values are compared with the "type" argument to choose which data and which label
	 * array are used.
	 */
	public static int TYPE_PACKAGE = 1;
	public static int TYPE_ASSET = 2;
	public static int TYPE_RIGHTS = 3;
	
	private ProjectInfo projectInfo;
	private MTradeEquityPackageDetail packageDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments are read before super.onCreate, and getArguments must not be null.
		type = getArguments().getInt("type");
		if(TYPE_PACKAGE == type){
			projectInfo = (ProjectInfo) getArguments().getSerializable("projectInfo");
		}else{
			packageDetail = (MTradeEquityPackageDetail) getArguments()
					.getSerializable("asg");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fm_finacing_info, container,
				false);
		leftButton = (TextView) root.findViewById(R.id.active_left_btn);
		rightButton = (TextView) root.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) root.findViewById(R.id.activity_title_view);
		tableLayout = (TableLayout) root.findViewById(R.id.tableLayout);

		// 设置标题
		titleView.setText(R.string.financing_pkg_detail_base);
		// One row is built for each label in the matching string array. If projectInfo is null, or
		// the type is neither 2 nor 3, rowCount stays 0 and the table stays empty.
		int rowCount = 0;
		if(TYPE_PACKAGE == type){
			if(projectInfo != null){
				adapter = new FinancingInfoAdapter(getActivity(),projectInfo);
				if("1".equals(projectInfo.getPurchaseType())){
					rowCount = context.getResources().getStringArray(R.array.financing_pkg_base_info_fen).length;
				}else{
					rowCount = context.getResources().getStringArray(R.array.financing_pkg_base_info).length;
				}
			}
		}else{
			// Every type other than TYPE_PACKAGE comes here, including 0 when no type argument was
			// given. The adapter receives the detail together with the type.
			adapter = new FinancingInfoAdapter(getActivity(),
					packageDetail, type);
			if(TYPE_ASSET == type){
				rowCount = context.getResources().getStringArray(R.array.financing_asg_base_info).length;
			}else if(TYPE_RIGHTS == type){
				rowCount = context.getResources().getStringArray(R.array.financing_rights_base_info).length;
			}
		}

		
		for (int i = 0; i < rowCount; i++) {
			// The table's tag is set to the type before each getView call.
			this.tableLayout.setTag(type);
			// convertView is passed as null, so every row is a fresh view, added at position i.
			View itemView = adapter.getView(i, null, tableLayout);
			// View ids run from 0 to rowCount-1, one per row.
			itemView.setId(i);
			tableLayout.addView(itemView, i);
		}
		leftButton.setOnClickListener(new BaseInfoClickListener(this));
		
		return root;
	}

	@Override
	protected final void onResultMessage(Message msg) {
		
	}

}
