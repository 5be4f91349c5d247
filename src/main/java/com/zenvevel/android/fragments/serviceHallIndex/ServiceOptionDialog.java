/*
 * Shows a titled multi-select list of HarborConstantInfo options and reports the confirmed choice.
 * setData receives the title, the options and the current choice as a comma-separated string of
 * option values, and it matches each value against the options to preset chosenItems.
 * initListeners hands both lists to a CheckableTypeAdapter. The right button sends the adapter's
 * selected options under "chsList" with result code 2 and then closes the dialog. The left button
 * just closes it.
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
import com.zenvevel.android.fragments.serviceHallIndex.adapter.CheckableTypeAdapter;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.util.ui.TemplateDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选项多选框
 */
public final class ServiceOptionDialog extends TemplateDialog implements
		View.OnClickListener {
	private List<HarborConstantInfo> sourceList;
	private String title = "";
	/**
	 * Comma-separated values of the options chosen before. It must not be null, because setData
	 * splits it.
	 */
	private String selectedValues = "";
	private TextView leftButton;
	private TextView titleView;
	private TextView rightButton;
	private PullDownView pullDownView;
	private ListView listView;
	private List<HarborConstantInfo> selectedList;
	private Context context;
	private OnResultListener selectListener;
	private CheckableTypeAdapter optionAdapter;
	/**
	 * Filled by setData and handed to the adapter. setData only appends to it, so calling setData
	 * twice keeps the earlier matches.
	 */
	private List<HarborConstantInfo> chosenItems = new ArrayList<HarborConstantInfo>();

	public ServiceOptionDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.demand_type_option, contentLayout, false);
		setContentView2(view);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void setupContent(View view) {
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		titleView.setText(title);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		rightButton.setText(R.string.ok);
		pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
		pullDownView.disableFooter();
		pullDownView.resetHeader(true);
		pullDownView.setRefreshEnabled(false);
		listView = pullDownView.getListView();
		listView.setDivider(null);
	}

	public final void setSelectListener(OnResultListener listener) {
		this.selectListener = listener;
	}

	public final void setData(String title, List<HarborConstantInfo> list,
			String values) {
		this.title = title;
		this.sourceList = list;
		selectedValues = values;
		// split drops trailing empty parts, so ",," gives no parts and returns here, while ""
		// gives one empty part and goes through the loop.
		String[] valueStr = this.selectedValues.split(",");
		if (valueStr.length == 0) {
			return;
		}
		for (int i = 0; i < valueStr.length; i++) {
			String value = valueStr[i];
			// Every option whose value equals the part is added, so a value listed twice is added
			// twice.
			for (int index = 0, size = sourceList.size(); index < size; index++) {
				if (value.equals(sourceList.get(index).getValue())) {
					chosenItems.add(sourceList.get(index));
				}
			}

		}
	}

	@Override
	protected final void initData() {

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {
		if (sourceList == null) {
			return;
		}
		// The adapter is made once, and later calls reattach the same adapter with its current
		// checks.
		if (optionAdapter == null) {
			optionAdapter = new CheckableTypeAdapter(context, sourceList,
					chosenItems);
		}
		listView.setAdapter(optionAdapter);
	}

	@Override
	public final void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.active_right_btn:
			Intent intent = new Intent();
			selectedList = optionAdapter.getSelectedOptions();
			intent.putExtra("chsList", (Serializable) selectedList);
			// Code 2 marks this dialog's result, while LicenceOptionDialog sends 1.
			selectListener.onResult(intent, 2);
			dismiss();
			break;
		case R.id.active_left_btn:
			dismiss();
			break;
		}
	}

}
