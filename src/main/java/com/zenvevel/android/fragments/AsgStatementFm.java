/*
 * Shows four statement entries for one package, each opening a gallery of statement images.
 * onCreateView hides the main layout and either requests the package summary or replays a cached
 * result through onResultMessage as message 250. On that reply the fragment stores the statement
 * list, hides each of the first four spinners whose URL list is null, then reveals the layout. A
 * spinner click takes the statement at the matching position, turns its URLs into pictures and
 * opens PublicFmActivity hosting GalleryFm.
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
import com.zenvevel.android.data.financingpackage.AsgStatementResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageStatement;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 收益权资产运营情况
 */

public class AsgStatementFm extends AbstractFragment implements
		View.OnClickListener {

	private TextView leftBtn, rightBtn, titleView;
	private BlossomSpinner optSpinner, superviseSpinner, trustSpinner,
			sysSpinner;
	private View mainLayout;
	private String packageId;
	private AsgStatementResult result;
	private static Logger logger = new Logger("AsgStatementFm");
	/**
	 * Positional: indexes 0 to 3 map to the operator, supervise, trust and system spinners, both
	 * when hiding spinners and when handling clicks.
	 */
	private List<MTradeEquityPackageStatement> statements;

	@Override
	protected final void onResultMessage(Message msg) {
		// Closes the progress indicator before any check, so it closes even for an empty message.
		dismissProgress();
		if (msg == null || msg.obj == null) {
			return;
		}
		Result ret = (Result) msg.obj;
		if (ret != null) {
			switch (ret.getResultCode()) {
			case 1:

				showMessageWithCallback(ret.getMessage(), true);
				break;

			case 2:
				break;

			case 3:
			case 4:
				showMessageWithRetry(R.string.network_error, true);
				break;

			default:
				int what = msg.what;
				switch (what) {
				case 250:
					result = (AsgStatementResult) msg.obj;
					statements = result.getStatement();
					if (statements != null) {
						int count = statements.size();
						// Only indexes 0 to 3 have a spinner. With fewer than four statements, the
						// spinners without an entry stay visible. Example: three statements with a
						// null list at index 1 hide only the supervise spinner and leave the
						// system spinner shown.
						for (int i = 0; i < count; i++) {
							List<String> urlList = statements.get(i)
									.getStatementUrlList();
							if (null == urlList) {
								switch (i) {
								case 0:
									optSpinner.setVisibility(View.GONE);
									break;
								case 1:
									superviseSpinner.setVisibility(View.GONE);
									break;
								case 2:
									trustSpinner.setVisibility(View.GONE);
									break;
								case 3:
									sysSpinner.setVisibility(View.GONE);
									break;
								}
							}
						}
					}
					// The layout stays invisible from onCreateView until a reply has set the
					// spinner visibility.
					mainLayout.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle data) {
		super.onCreate(data);
		packageId = getArguments().getString("packageId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fm_asg_statement, container, false);
		mainLayout = v.findViewById(R.id.mainLayout);
		mainLayout.setVisibility(View.INVISIBLE);
		leftBtn = (TextView) v.findViewById(R.id.active_left_btn);
		rightBtn = (TextView) v.findViewById(R.id.active_right_btn);
		titleView = (TextView) v.findViewById(R.id.activity_title_view);
		rightBtn.setVisibility(View.INVISIBLE);
		optSpinner = (BlossomSpinner) v.findViewById(R.id.asg_state_opt);
		superviseSpinner = (BlossomSpinner) v
				.findViewById(R.id.asg_state_supervise);
		trustSpinner = (BlossomSpinner) v.findViewById(R.id.asg_state_trust);
		sysSpinner = (BlossomSpinner) v.findViewById(R.id.asg_state_sys);

		leftBtn.setOnClickListener(this);
		optSpinner.setOnClickListener(this);
		superviseSpinner.setOnClickListener(this);
		trustSpinner.setOnClickListener(this);
		sysSpinner.setOnClickListener(this);

		titleView.setText(R.string.asg_sum_statement);
		if (null == result) {
			focusPkg(packageId);
		} else {
			// Wrapping the cached result in a message with code 250 reruns the same visibility
			// logic as a fresh reply.
			onResultMessage(Message.obtain(null, 250, result));
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			Intent intent = new Intent(context, PublicFmActivity.class);
			Bundle bundle = new Bundle();
			GalleryData pics = new GalleryData();
			List<String> urls = null;
			List<Picture> picList = new ArrayList<Picture>();
			try {
				switch (v.getId()) {
				case R.id.active_left_btn:
					finishFragment();
					// Returns at once so the back button skips the gallery code below.
					return;
				case R.id.asg_state_opt:
					logger.debug("资产运营方", "1");
					urls = statements.get(0).getStatementUrlList();
					break;
				case R.id.asg_state_supervise:
					logger.debug("运营监管方", "2");
					urls = statements.get(1).getStatementUrlList();
					break;
				case R.id.asg_state_trust:
					logger.debug("资产托管方", "3");
					urls = statements.get(2).getStatementUrlList();
					break;
				case R.id.asg_state_sys:
					logger.debug("系统提供方", "4");
					urls = statements.get(3).getStatementUrlList();
					break;
				}
				// Each URL becomes a Picture with that original link. The gallery opens at index
				// 0, with the list under "gallery_list" and the fragment class under "Class" in
				// the extras. An empty or null list shows the "not found" message instead.
				if (urls != null && urls.size() != 0) {
					for (String url : urls) {
						Picture data = new Picture();
						data.setOrigPicLink(url);
						picList.add(data);
					}
					pics.setDefaultIndex(0);
					pics.setListData(picList);
					bundle.putSerializable("gallery_list", pics);
					bundle.putSerializable("Class", GalleryFm.class);
					intent.putExtra("slideToFinish", false);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					showMessageRes(R.string.not_found_statement);
				}
			} catch (Exception e) {
				logger.logError("", e.toString());
				showMessageRes(R.string.not_found_statement);
			}
		}
	}

	/**
	 * Shows the progress indicator, then requests the package summary with operation code 1. The
	 * reply arrives as message 250 through handler.
	 */
	private void focusPkg(String packageId) {
		showProgressMessage(null);
		PackageRequester requester = new PackageRequester(context, handler, 1);
		requester.queryPackageSummary(packageId);
	}
}
