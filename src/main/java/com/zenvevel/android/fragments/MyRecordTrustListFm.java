/*
 * Shows a paged list of the user's trade details in a pull-down list. requestPage stores the load
 * mode and asks searchPackageItems for one page of 15. The reply with what 316 is kept in result,
 * and refreshList applies it to the adapter according to that mode. The adapter's page index
 * tracks the last page applied: 1 after a refresh, one more after each load-more.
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
import com.zenvevel.android.adapter.trading.DealDetailAdapter;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MyRecordTrustListResult;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;

/**
 * 交易明细列表
 * 
 */
public class MyRecordTrustListFm extends AbstractFragment {
	private static Logger log = new Logger("MyRecordTrustListFm");

	private PullDownView pullDownView;
	private ListView listView;
	private DealDetailAdapter adapter = null;

	public static int MODE_INIT = 0x01;
	public static int MODE_REFRESH = 0x02;
	public static int MODE_LOAD_MORE = 0x03;
	public static int MODE_DONE = 0x04;

	/**
	 * Set by requestPage and switched to MODE_DONE once refreshList has applied the reply.
	 */
	private int loadMode;
	private MyRecordTrustListResult result;
	private boolean allLoaded;

	private TextView tipsView;
	String keyword = null;

	public MyRecordTrustListFm() {

	}

	public static MyRecordTrustListFm newInstance() {
		return new MyRecordTrustListFm();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.template_pulldown_view, container,
				false);
		pullDownView = (PullDownView) v.findViewById(R.id.idPullDownView);
		listView = pullDownView.getListView();
		tipsView = (TextView) v.findViewById(R.id.bottomTips);
		pullDownView
				.setRefreshListener(new RecordTrustListPageListener(this));

		if (adapter != null) {
			refreshList();
		}

		return v;
	}

	/**
	 * Loads only when no result has arrived yet; before the view exists the load is posted to the
	 * handler 300 ms later.
	 */
	public final void ensureLoaded() {
		if (this.result == null) {
			if (pullDownView == null) {
				handler.postDelayed(new RecordTrustListReloadTask(this), 300);
			} else {
				loadFirstPage();
			}
		}
	}

	public final void loadFirstPage() {
		if (adapter != null) {
			// Page index 1, 15 rows, reply type 1, marked as a refresh.
			adapter.setPageIndex(1);
		}
		if (pullDownView != null) {
			pullDownView.startRefreshing();
		}
		requestPage(keyword, 1, 15,
				1, MODE_REFRESH);
	}

	public final void loadNextPage() {
		if (adapter != null) {
			// Requests the page after the adapter's page index with reply type 2; for example,
			// index 2 asks for page 3.
			requestPage(keyword, adapter.getPageIndex() + 1,
					15, 2, MODE_LOAD_MORE);
		}
	}

	private void requestPage(String criteria, Integer pageNum,
			Integer pageSize, int msgType, int bMode) {
		this.loadMode = bMode;
		PackageRequester packageCC = new PackageRequester(
				context, handler, msgType);
		packageCC.searchPackageItems(criteria, pageNum, pageSize);
	}

	private void refreshList() {
		if (result != null && listView != null) {
			// The empty tip shows only when the latest page is empty and this is a first or
			// refreshed load, or nothing is listed. An empty load-more page therefore keeps the
			// existing rows without the tip.
			if ((result.getTeDealDetailList() == null
					|| result.getTeDealDetailList().size() == 0)
					&& (loadMode == MODE_REFRESH || loadMode == MODE_INIT
							|| adapter == null || adapter.getCount() == 0)) {
				tipsView.setText(R.string.not_found_my_deal);
				tipsView.setVisibility(View.VISIBLE);
			} else {
				tipsView.setVisibility(View.GONE);
			}

			if (adapter == null) {
				adapter = new DealDetailAdapter(getActivity(),
						result.getTeDealDetailList());
			}
			if (listView.getAdapter() == null) {
				listView.setAdapter(adapter);
			}
			// Refresh passes 1 to updateDetails and resets the index; load-more passes 2 and
			// advances it. Any other mode only resets the header with the last allLoaded.
			if (loadMode == MODE_REFRESH) {
				adapter.updateDetails(result.getTeDealDetailList(), 1);
				adapter.setPageIndex(1);
				this.allLoaded = isAllLoaded();
				pullDownView.finishRefresh(allLoaded);
			} else if (loadMode == MODE_LOAD_MORE) {
				adapter.updateDetails(result.getTeDealDetailList(), 2);
				adapter.setPageIndex(adapter.getPageIndex() + 1);
				this.allLoaded = isAllLoaded();
				pullDownView.finishLoad(allLoaded);
			} else {
				if (loadMode == MODE_INIT) {
					adapter.updateDetails(result.getTeDealDetailList(), 1);
					this.allLoaded = isAllLoaded();
				}
				pullDownView.resetHeader(allLoaded);
			}
			// Marks the reply as applied, so a call from onCreateView after a view rebuild only
			// resets the header.
			loadMode = MODE_DONE;

			adapter.notifyDataSetChanged();

		}
	}

	// True when there is nothing more to load; false if no result or adapter yet.
	private boolean isAllLoaded() {
		if (result != null && adapter != null) {
			// For example, a total count of 40 with 40 rows in the adapter ends paging, and so
			// does an empty returned page.
			boolean allLoaded = 0 == result.getTotalCount()
					|| adapter.getCount() == result.getTotalCount() || result
					.getTeDealDetailList().size() == 0;

			return allLoaded;
		}

		return false;
	}

	/**
	 * Ignored until the view exists. Code 1 resets and shows the server message, and code 2 resets
	 * the header as fully loaded. Codes 3 and 4 clear rows and the result, so ensureLoaded
	 * requests again, and show a network error. Other codes are treated as success.
	 */
	@Override
	protected final void onResultMessage(Message message) {
		if (message == null || message.obj == null || pullDownView == null) {
			log.logError("onMessage", "null");
			return;
		}
		Result myResult = (Result) message.obj;
		if (myResult == null) {
			return;
		}
		switch (myResult.getResultCode()) {
		case 1:
			pullDownView.reset();
			showMessageWithCallback(myResult.getMessage(), false);
			break;
		case 2:
			pullDownView.resetHeader(true);
			break;
		case 3:
		case 4:
			if (adapter != null) {
				adapter.getDetails().clear();
				adapter.setPageIndex(1);
				adapter.notifyDataSetChanged();
			}
			this.result = null;
			pullDownView.reset();
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText(R.string.network_error);
			break;
		default:
			switch (message.what) {
			case 316:
				result = (MyRecordTrustListResult) message.obj;
				refreshList();
				break;
			}
			break;
		}
	}

}
