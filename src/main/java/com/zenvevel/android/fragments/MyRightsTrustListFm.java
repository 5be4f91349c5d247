/*
 * Shows the user's trust records as a paged list inside a pull-to-refresh view. refresh, loadMore,
 * search and loadIfEmpty send requests through PackageRequester, and each records in pendingMode
 * which kind of load is in flight. onResultMessage gets the reply on the handler; for message 329
 * it stores the reply in result and calls refreshList. refreshList merges the rows into the
 * adapter according to pendingMode and tells the pull-down view whether every row is loaded.
 * Failure codes clear the list and show a network tip. The static entryState is reset by
 * newInstance and, when 1, makes onCreateView show a "stay tuned" tip.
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
import com.zenvevel.android.adapter.trading.TrustRightsAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MyRightsTrustListResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;

/**
 * 
 * @description 我的受托列表
 *
 * @className MyRightsTrustListFm
 */
public class MyRightsTrustListFm extends AbstractFragment{
	
	/** <b>log</b> (日志) */
	private static Logger log = new Logger("MyRightsTrustListFm");
	
	/** <b>PullDownView pullDownView</b> (下拉刷新上拉加载组件) */
	PullDownView pullDownView;
	
	/** <b>ListView listView</b> (下拉刷新和上拉刷新组件下的组件) */
	private ListView listView;
	
	/** <b>TextView tipsView</b> (提示) */
	private TextView tipsView;
	
	/** <b>MODE_INITIAL</b> (初始状态) */
	public static int MODE_INITIAL = 1;
	
	/** <b>MODE_REFRESH</b> (下拉刷新状态) */
	public static int MODE_REFRESH = 2;
	
	/** <b>MODE_LOAD_MORE</b> (上拉加载更多状态) */  
	public static int MODE_LOAD_MORE = 3;
	
	/** <b>MODE_DONE</b> (加载完毕状态) */  
	public static int MODE_DONE = 4;
	
	/** <b>TrustRightsAdapter adapter</b> (适配器) */
	private TrustRightsAdapter adapter = null;
	
	/** <b>MyRightsTrustListResult result</b> (我的受托结果对象) */
	private MyRightsTrustListResult result;
	
	/** <b>String query</b> (搜索关键字) */
	private String query = null;
	
	/** <b>int pendingMode</b> (模式) */
	private int pendingMode;

	/** <b>boolean allLoaded</b> (是否已全部加载) */
	private boolean allLoaded;

	/** <b>entryState</b> (入口状态) */
	static int entryState = 0;
	
	/**
	 * @param 
	 * @return MyRightsTrustListFm
	 * @description 获取实例
	 */
	public static MyRightsTrustListFm newInstance() {
		MyRightsTrustListFm fm = new MyRightsTrustListFm();
		// entryState is static, so this reset affects every instance; onCreateView reads it when
		// the view is built.
		entryState=0;
		return fm;
	}

	/**
	 * @param key
	 * @param pageNo
	 * @param pageSize			
	 * @param type
	 * @param mode
	 * @return void
	 * @description 请求列表
	 */
	private void requestPage(String key, Integer pageNo, Integer pageSize, int type, int mode) {
		// pendingMode is set before the request so that refreshList treats the reply as this kind
		// of load; a second request replaces it before the first reply arrives.
		pendingMode = mode;
		// The reply is posted to handler and comes back through onResultMessage. type is 1 for
		// refresh and 2 for load-more.
		new PackageRequester(context, handler, type).listTrustRecords(key, pageNo, pageSize);
	}

	/**
	 * 刷新列表
	 * @param 
	 * @return void
	 * @description 
	 */
	@SuppressWarnings("unchecked")
	private void refreshList() {
		if(result != null && listView != null) {
			// A null or empty list shows the not-found tip unless rows from earlier pages are
			// still listed; the adapter is still built and bound below.
			if((result.getmTradeEquityPackageTrustList() == null || result.getmTradeEquityPackageTrustList().size() == 0)
					&& (adapter == null || adapter.getCount() == 0 || pendingMode == MODE_REFRESH || pendingMode == MODE_INITIAL)) {
				tipsView.setText(R.string.not_found_my_trust);
				tipsView.setVisibility(View.VISIBLE);
			} else {
				tipsView.setVisibility(View.GONE);
			}
			// The adapter is built once, from the first reply's list; later replies are merged
			// through updateTrusts.
			if(adapter == null) {
				adapter = new TrustRightsAdapter(getActivity(), result.getmTradeEquityPackageTrustList());	
			}
			if(listView.getAdapter() == null)
				listView.setAdapter(adapter);
			// The adapter's mode is the last page number loaded: refresh sets it to 1 and
			// load-more adds 1, and loadMore asks for mode + 1. For example, after a refresh the
			// mode is 1, loadMore requests page 2, and its reply raises the mode to 2.
			if(pendingMode == MODE_REFRESH) {
				adapter.updateTrusts(result.getmTradeEquityPackageTrustList(), 1);
				adapter.setMode(1);
				allLoaded = checkAllLoaded();
				pullDownView.finishRefresh(allLoaded);
			} else if(pendingMode == MODE_LOAD_MORE) {
				adapter.updateTrusts(result.getmTradeEquityPackageTrustList(), 2);
				adapter.setMode(adapter.getMode() + 1);
				allLoaded = checkAllLoaded();
				pullDownView.finishLoad(allLoaded);
			} else if(pendingMode == MODE_INITIAL){
				adapter.updateTrusts(result.getmTradeEquityPackageTrustList() , 1);
				allLoaded = checkAllLoaded();
				pullDownView.resetHeader(allLoaded);
			} else {
				// MODE_DONE is reached when onCreateView calls refreshList again; it only restores
				// the header with the stored allLoaded flag.
				pullDownView.resetHeader(allLoaded);
			}
			// Marks the reply as consumed, so a later call from onCreateView does not merge the
			// same rows twice.
			pendingMode = MODE_DONE;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 判断是否已全部加载
	 * @param
	 * @return boolean
	 * @description
	 */
	private boolean checkAllLoaded() {
		// Returns true when the server total is 0, when the adapter already holds that total, or
		// when the latest page was empty, and false if result or adapter is null. Example: total
		// 40 with 30 rows held and 15 just received gives false; with 40 rows held it gives true.
		return null != result && null != adapter && !(0 != result.getTrustCount() && adapter.getCount() != result.getTrustCount() && result.getmTradeEquityPackageTrustList().size() != 0);
	}
	
	@Override
	protected final void onResultMessage(Message message) {
		// Without pullDownView the view does not exist yet, so the reply is dropped.
		if(message == null || message.obj == null || pullDownView == null) {
			log.logError("onMessage", "null");
			return;
		}
		Result result = (Result)message.obj;
		if(result == null) return;
		// Code 1 shows the server message, code 2 marks the list fully loaded, and codes 3 and 4
		// are network failures. Any other code counts as success and is dispatched by
		// message.what.
		switch(result.getResultCode())
		{
		case 1:
			pullDownView.reset();
			showMessageWithCallback(result.getMessage(), false);
			break;
		case 2:
			pullDownView.resetHeader(true);
			break;
		case 3:
		case 4:
			if(adapter != null) {
				adapter.getTrusts().clear();
				adapter.setMode(1);
				adapter.notifyDataSetChanged();
			}
			// Clearing result lets loadIfEmpty fetch again.
			this.result = null;
			pullDownView.reset();
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText(R.string.network_error);
			break;
		default:
			switch(message.what)
			{
			case 329:
				this.result = (MyRightsTrustListResult)message.obj;
				this.refreshList();
				break;
			}
			break;
		}
	}
	
	// ---- Page interface
	/**
	 * @param query 关键字
	 * @return void
	 * @description 搜索
	 */
	public final void search(String query){
		// The keyword is kept and reused by every later refresh and loadMore.
		this.query = query;
		if(adapter != null) {
			adapter.getTrusts().clear();
			adapter.setMode(1);
			// Both the adapter rows and the stored reply's list are emptied before the new query
			// is sent.
			if(result != null && result.getmTradeEquityPackageTrustList() != null) {
				result.getmTradeEquityPackageTrustList().clear();
			}
			adapter.notifyDataSetChanged();
		}
		if(pullDownView == null) {
			// Until the view exists, the work is posted on the handler to run after 300 ms.
			handler.postDelayed(new RightsTrustListRefreshTask(this), 300);
		} else {
			refresh();
		}
	}
	
	/**
	 * @param none
	 * @return void
	 * @description 载入
	 */
	public final void loadIfEmpty() {
		// A load happens only when no reply is stored, so coming back to this page does not fetch
		// again.
		if(result == null) {
			if(pullDownView == null) {
				handler.postDelayed(new RightsTrustListReloadTask(this), 300);
			} else {
				refresh();
			}
		}
	}
	
	/**
	 * @param none
	 * @return void
	 * @description 刷新
	 */
	public final void refresh() {
		if(adapter != null) adapter.setMode(1);
		if(pullDownView != null) {
			pullDownView.startRefreshing();
		}
		// Always page 1 with 15 rows per page.
		requestPage(query, 1, 15, 1, MODE_REFRESH);
	}
	
	/**
	 * @param none
	 * @return none
	 * @description 加载更多
	 */
	public final void loadMore() {
		// Nothing is requested before the adapter exists, that is, before the first successful
		// reply.
		if(adapter != null) requestPage(query, adapter.getMode() + 1, 15, 2, MODE_LOAD_MORE);
	}
	
	// ---- Lifecycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.template_pulldown_view, container, false);
		pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
		listView = pullDownView.getListView();
		tipsView = (TextView) view.findViewById(R.id.bottomTips);
		
		pullDownView.setRefreshListener(new RightsTrustListPageListener(this));
		// With entryState 1 and no data yet, the header is shown as fully loaded and a tip
		// replaces the list.
		if (1 == entryState && result == null) {
			pullDownView.resetHeader(true);
			tipsView.setText(this.getString(R.string.stay_tuned_for));//敬请期待
			tipsView.setVisibility(View.VISIBLE);
		}
		// When the view is rebuilt, the existing adapter is bound to the new ListView and its
		// header is restored.
		if(adapter != null) refreshList();
		
		return view;
	}
}
