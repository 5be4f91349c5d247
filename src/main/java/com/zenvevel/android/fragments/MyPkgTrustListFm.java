/*
 * Shows a paged list of trust projects in a pull-down list, optionally filtered by a keyword.
 * requestPage records the load mode and sends the search. The reply with what 212 is stored in
 * trustResult, and refreshList then updates the adapter according to the recorded mode. The
 * adapter's mode value also serves as the current page number: it is set to 1 on refresh and
 * raised by one after each load-more. A stay-tuned variant shows a placeholder tip until data
 * arrives.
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
import com.zenvevel.android.adapter.trading.TrustPkgAdapter;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MemberTrustResult;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;

/**
 * 信托计划列表
 */
public class MyPkgTrustListFm extends AbstractFragment {
	private static Logger log = new Logger("MyPkgTrustListFm");

	/**
	 * Type last chosen by a factory method. It is static, so every instance shares it, and it is
	 * only read when the arguments carry no type.
	 */
	static int trustListType = 0;
	/**
	 * 0 for the normal list, 1 for the stay-tuned list.
	 */
	int listType;
	private TextView tipsView;

	PullDownView pullDownView;
	private ListView listView;
	private TrustPkgAdapter adapter = null;

	/**
	 * Values stored in loadMode; MODE_DONE marks a reply that has already been applied.
	 */
	public static int MODE_NONE = 0;
	public static int MODE_FIRST_PAGE = 0x01;
	public static int MODE_REFRESH = 0x02;
	public static int MODE_LOAD_MORE = 0x03;
	public static int MODE_DONE = 0x04;

	private int loadMode;
	private MemberTrustResult trustResult;
	private boolean allLoaded;
	private String keyword = null;

	public MyPkgTrustListFm() {

	}

	public static MyPkgTrustListFm newInstance() {
		MyPkgTrustListFm newTrustList = new MyPkgTrustListFm();
		trustListType = 0;
		Bundle args = new Bundle();
		args.putInt("trustListType", 0);
		newTrustList.setArguments(args);
		return newTrustList;
	}

	public static MyPkgTrustListFm newInstanceStayTuned() {
		MyPkgTrustListFm stayTunedList = new MyPkgTrustListFm();
		trustListType = 1;
		Bundle args = new Bundle();
		args.putInt("trustListType", 1);
		stayTunedList.setArguments(args);
		return stayTunedList;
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
				.setRefreshListener(new PkgTrustListPageListener(this));

		// The argument wins over the static value, so each instance keeps its own type even after
		// another factory call changes trustListType.
		listType = getArguments() != null ? getArguments().getInt(
				"trustListType", trustListType) : trustListType;
		if (1 == listType && null == trustResult) {
			pullDownView.resetHeader(true);
			tipsView.setText(getString(R.string.stay_tuned_for));
			tipsView.setVisibility(View.VISIBLE);
		}

		// When the view is rebuilt and an adapter exists, refreshList reattaches it; with loadMode
		// already MODE_DONE it only resets the header.
		if (adapter != null) {
			refreshList();
		}

		return v;
	}

	/**
	 * Starts a new search. It drops the adapter's rows and the last result, sets the page counter
	 * back to 1, then loads page 1 with the new keyword. If the view is not built yet, the reload
	 * is posted to the handler 300 ms later.
	 */
	public final void reloadWithKeyword(String bKeyword) {
		keyword = bKeyword;
		if (adapter != null) {
			adapter.getInfos().clear();
			adapter.setMode(1);
			if (this.trustResult != null
					&& this.trustResult.getTrustResultList() != null) {
				this.trustResult.getTrustResultList().clear();
			}
			adapter.notifyDataSetChanged();
		}
		if (pullDownView == null) {
			handler.postDelayed(new PkgTrustListReloadTask(this), 300);
		} else {
			loadFirstPage();
		}

	}
	

	/**
	 * Loads the first page only if no result has been received yet.
	 */
	public final void ensureLoaded() {
		if (this.trustResult == null) {
			if (pullDownView == null) {
				handler.postDelayed(new PkgTrustListRefreshTask(this), 300);
			} else {
				loadFirstPage();
			}
		}
	}

	public final void loadFirstPage() {
		if (adapter != null) {
			adapter.setMode(1);
		}
		if (pullDownView != null) {
			pullDownView.startRefreshing();
		}
		// Page 1 with 15 rows, reply type 1, marked as a refresh.
		requestPage(keyword, 1, 15, 1,
				MODE_REFRESH);
	}

	public final void loadNextPage() {
		if (adapter != null) {
			// Asks for the page after the adapter's current one, for example page 3 after two
			// pages have been applied, with reply type 2. It does nothing before an adapter
			// exists.
			requestPage(keyword, Integer.valueOf(adapter.getMode() + 1),
					15, 2, MODE_LOAD_MORE);
		}
	}

	private void requestPage(String criteria, Integer pageNum,
			Integer pageSize, int msgType, int bMode) {
		this.loadMode = bMode;
		PackageRequester trustCC = new PackageRequester(
				context, handler, msgType);
		// MODE_NONE (0) is passed as the first search argument.
		trustCC.searchTrustProjects(Integer.valueOf(MODE_NONE), criteria,
				pageNum, pageSize);
	}

	/**
	 * Applies trustResult to the list. Refresh passes 1 to updateInfos and resets the page
	 * counter; load-more passes 2 and advances it. Both recompute allLoaded and tell the pull-down
	 * view whether more can be loaded. Any other mode only resets the header with the last
	 * allLoaded.
	 */
	private void refreshList() {
		if (this.trustResult != null && listView != null) {
			if (trustResult.getTrustResultList() == null
					|| trustResult.getTrustResultList().size() == 0) {
				tipsView.setText(R.string.not_found_my_trust);
				tipsView.setVisibility(View.VISIBLE);
			} else {
				tipsView.setVisibility(View.GONE);
			}

			if (adapter == null) {
				this.adapter = new TrustPkgAdapter(getActivity(),
						trustResult.getTrustResultList());
			}
			if (listView.getAdapter() == null) {
				listView.setAdapter(adapter);
			}

			if (this.loadMode == MODE_REFRESH) {
				adapter.updateInfos(trustResult.getTrustResultList(), 1);
				adapter.setMode(1);
				this.allLoaded = isAllLoaded();
				pullDownView.finishRefresh(allLoaded);
			} else if (this.loadMode == MODE_LOAD_MORE) {
				adapter.updateInfos(trustResult.getTrustResultList(), 2);
				adapter.setMode(adapter.getMode() + 1);
				this.allLoaded = isAllLoaded();
				pullDownView.finishLoad(allLoaded);
			} else {
				if (this.loadMode == MODE_FIRST_PAGE) {
					adapter.updateInfos(trustResult.getTrustResultList(), 1);
					this.allLoaded = isAllLoaded();
				}
				pullDownView.resetHeader(allLoaded);
			}
			// Marking the reply as applied stops a later call from onCreateView from updating the
			// rows a second time.
			loadMode = MODE_DONE;

			adapter.notifyDataSetChanged();
		}
	}

	// True when there is nothing more to load; false if no result or adapter yet.
	private boolean isAllLoaded() {
		if (this.trustResult != null && adapter != null) {
			// For example, with a result count of 32, an adapter holding 32 rows ends paging; a
			// returned page with no rows ends it too.
			if (0 == trustResult.getResutCount()
					|| adapter.getCount() == trustResult.getResutCount()
					|| trustResult.getTrustResultList() == null
					|| trustResult.getTrustResultList().size() == 0) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	/**
	 * Replies are ignored until the view exists. Code 1 resets the list and shows the server
	 * message, and code 2 resets the header as fully loaded. Codes 3 and 4 clear the rows and the
	 * result, so ensureLoaded will ask again, and show a network error. Other codes are treated as
	 * success.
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
				adapter.getInfos().clear();
				adapter.setMode(1);
				adapter.notifyDataSetChanged();
			}
			this.trustResult = null;
			pullDownView.reset();
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText(R.string.network_error);
			break;
		default:
			switch (message.what) {
			case 212:
				this.trustResult = (MemberTrustResult) message.obj;
				refreshList();
				break;
			}
			break;
		}
	}

}
