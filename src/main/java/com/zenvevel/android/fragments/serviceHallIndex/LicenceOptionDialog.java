/*
 * Shows the service licences as a multi-select list in a dialog and reports the confirmed choice.
 * setData stores the options, the preselected items and the licence title resource, and the
 * TemplateDialog hooks inflate the layout, wire the title-bar buttons and attach a
 * CardOptionAdapter. The right button passes the adapter's selected items to the OnResultListener
 * under "chsList" with code 1 and then closes the dialog. The left button only closes it.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.servicehall.HarborConstantInfo;
import com.zenvevel.android.fragments.serviceHallIndex.adapter.CardOptionAdapter;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.util.ui.TemplateDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务证书多选框
 */
public final class LicenceOptionDialog extends TemplateDialog implements View.OnClickListener {
	/**
	 * Title string resource. It stays -1 until setData sets the licence title, and setupContent
	 * shows whatever value it holds at that moment.
	 */
	private int titleRes = -1;
	private ListView listView;
	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;
	private PullDownView pullDownView;
	private List<HarborConstantInfo> sourceList;
	private Context context;
	private CardOptionAdapter optionAdapter;
	private OnResultListener selectListener;
	private List<HarborConstantInfo> selectedList;
	/**
	 * Working copy handed to the adapter. It is filled once from selectedList, so the caller's
	 * list object is not the one the adapter receives.
	 */
	private List<HarborConstantInfo> chosenItems = new ArrayList<HarborConstantInfo>();
	private List<HarborConstantInfo> extraItems = new ArrayList<HarborConstantInfo>();
	public LicenceOptionDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.demand_type_option, contentLayout, false);
        contentLayout.removeAllViews();
        setContentView2(view);
        view.setVisibility(View.VISIBLE);
    }

	@Override
	protected final void setupContent(View view) {
		leftButton = (TextView)view.findViewById(R.id.active_left_btn);
		titleView = (TextView)view.findViewById(R.id.activity_title_view);
		titleView.setText(titleRes);
		rightButton =(TextView)view.findViewById(R.id.active_right_btn);
		rightButton.setText(R.string.ok);
		pullDownView  =(PullDownView)view.findViewById(R.id.idPullDownView);
		pullDownView.disableFooter();
		pullDownView.resetHeader(true);
		pullDownView.setRefreshEnabled(false);
		listView = pullDownView.getListView();
		
		listView.setDivider(null);
	}
	
	public final void setSelectListener(OnResultListener listener){
		this.selectListener = listener;
	}

	public final void setData(List<HarborConstantInfo> list,List<HarborConstantInfo> selectedList) {
		this.titleRes = R.string.service_licence;
		this.sourceList = list;
		this.selectedList = selectedList;
	}

	@Override
	protected final void initData() {

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {
		// Without setData there is nothing to list, so no adapter is attached.
		if(sourceList == null){
			return;
		}
		// The copy and the adapter are made only on the first call, so a repeated call neither
		// duplicates chosenItems nor loses the user's toggles.
		if(optionAdapter == null){
			for (int i = 0; i < selectedList.size(); i++) {
				chosenItems.add(selectedList.get(i));
			}
			optionAdapter = new CardOptionAdapter(context, sourceList,chosenItems);
		}
		listView.setAdapter(optionAdapter);
		
	}
	
	@Override
	public final void onClick(View v) {
		if(v == null){
			return;
		}
		switch(v.getId()){
			case R.id.active_right_btn:
				Intent intent = new Intent();
				// Code 1 marks this dialog's result, while ServiceOptionDialog sends 2. The cast
				// needs the returned list to be Serializable at runtime.
				selectedList = optionAdapter.getSelectedItems();
				intent.putExtra("chsList", (Serializable)selectedList);
				selectListener.onResult(intent, 1);
				dismiss();
				break;
			case R.id.active_left_btn:
				dismiss();
				break;
		}
	}
	
}
