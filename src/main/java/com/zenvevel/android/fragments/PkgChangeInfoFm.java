/*
 * Shows the change records of one package, and a subtitle with the number of persons involved, in
 * a pull-down view whose refresh and footer are turned off. The data can arrive in the arguments
 * as "mChangeInfo". Otherwise onCreateView requests it by packageId, and onResultMessage stores
 * the reply for message 206 and calls update. The static changeLoaded flag is cleared when a
 * request starts and set once its reply is shown.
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
import com.zenvevel.android.adapter.financing.ChangeInfoAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.ChangeInfoResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;

import java.text.MessageFormat;

public class PkgChangeInfoFm extends AbstractFragment {
	
	/** <b>Logger log</b> (日志) */
	private static Logger log = new Logger("PkgChangeInfoFm");
	
	/** <b>PullDownView pullDownView</b> (下拉刷新上拉加载组件) */
	private PullDownView pullDownView;
	
	/** <b>ListView listView</b> (列表视图) */
	private ListView listView;
	
	/** <b>TextView subtitleView</b> (提示视图) */
	private TextView subtitleView;
	
	/** <b>none view</b> (提示视图) */
	private TextView emptyView;
	
	/** <b>changeLoaded</b> (刷新成功) */
	public static boolean changeLoaded = false;

	// ---- Parameters
	/** <b>packageId</b> (基金包ID) */
	private long packageId = -1;
	
	/** <b>TextView leftButton</b> (左边的按钮) */
	private TextView leftButton;
	
	/** <b>TextView rightButton</b> (右边的按钮) */
	private TextView rightButton;
	
	/** <b>TextView titleView</b> (标题按钮) */
	private TextView titleView;
	
	/** <b>ChangeInfoAdapter changeAdapter</b> (基金状况变更信息适配器) */
	private ChangeInfoAdapter changeAdapter;

	/** <b>ChangeInfoResult changeInfo</b> (基金状况变更信息) */
	private ChangeInfoResult changeInfo;

	// ---- Methods
	/**
	 * 更新界面元素
	 * @param 
	 * @return void
	 * @description 
	 */
	private void update() {
		// changeInfo must be non-null here. The first call builds the adapter; later calls replace
		// the items only when the new list is non-empty, so an empty reply keeps the old rows.
		if (changeAdapter == null) {
			changeAdapter = new ChangeInfoAdapter(getActivity(), changeInfo.getChangeList());
		} else if (changeInfo.getChangeList().size()>0) {
			changeAdapter.setItems(changeInfo.getChangeList());
		}
		// variable
		String noneTxt = this.getString(R.string.financing_trust_pkg_no_change);
		// The count fills placeholder {0} of the subtitle pattern; for example, a count of 3 puts
		// "3" there. With a count of 0 or less, the empty tip is shown and the subtitle is left
		// unchanged.
		if ( changeInfo.getChangePersons() > 0 ) {
			String  tips = this.getString(R.string.financing_pkg_change_sub_title);
			MessageFormat formater = new MessageFormat(tips);
			String tipsTxt = formater.format(new String[] { String.valueOf(this.changeInfo.getChangePersons()) });
			emptyView.setVisibility(View.GONE);
			subtitleView.setText(tipsTxt);
		} else {
			emptyView.setText(noneTxt);
			emptyView.setVisibility(View.VISIBLE);
		}
		// The adapter is bound again on each update.
		listView.setAdapter(changeAdapter);
	}

	// ---- Event handler
	@Override
	protected final void onResultMessage(Message message) {
		// The progress dialog is dismissed first for every reply, failures included.
		dismissProgress();
		if(message == null || message.obj == null) {
			log.logError("onMessage", "null");
			return;
		}
		Result result = (Result)message.obj;
		if(result == null) return;
		switch(result.getResultCode())
		{
		case 1:
			// Code 1 shows the server message, code 2 is ignored, and codes 3 and 4 offer a retry.
			showMessageWithCallback(result.getMessage(), true);
			break;
		case 2:
			break;
		case 3:
		case 4:
			showMessageWithRetry(R.string.network_error, false);
			break;
		default:
			switch(message.what)
			{
			case 206:
				changeInfo = (ChangeInfoResult) message.obj;
				update();
				changeLoaded = true;
				break;
			}
			break;
		}
	}
	
	// ---- Lifecycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// getArguments must return a bundle; the id and the optional preloaded changes are read
		// from it.
		packageId = bundle.getLong("packageId");
		changeInfo = (ChangeInfoResult) bundle.getSerializable("mChangeInfo");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fm_financing_detail, container, false);
		//标题和返回按钮
		leftButton = (TextView) v.findViewById(R.id.active_left_btn);
		rightButton = (TextView) v.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) v.findViewById(R.id.activity_title_view);
		titleView.setText(R.string.pkg_sum_change_info);
		
		// ---- Initialize UI elements
		subtitleView = (TextView) v.findViewById(R.id.bottomTips);
		pullDownView = (PullDownView) v.findViewById(R.id.idPullDownView);
		pullDownView.setRefreshEnabled(false);
		pullDownView.disableFooter();
		pullDownView.resetHeader(true);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		emptyView = (TextView) v.findViewById(R.id.noneView);
		
		//监听
		leftButton.setOnClickListener(new PkgChangeInfoBackClickListener(this));

		if(packageId != -1) {
			//有变更详情了就直接显示
			if(changeInfo != null) {
				// Preloaded changes are shown without a network call.
				update();
			} else {// 远程请求	
				long packageId = this.packageId;
				// Cleared before the request, so it turns true only when this request's reply has
				// been shown.
				changeLoaded = false;
				if (isIdle()) {
					markBusy();
					new PackageRequester(context, handler, 1).loadPackageDetails(packageId);
					showProgressMessage(null);
				}
			}
		}
		return v;
	}
}
