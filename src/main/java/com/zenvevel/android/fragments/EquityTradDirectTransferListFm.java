/*
 * Shows a paged, pull-to-refresh list of direct-transfer trade items in a PullDownView. reload,
 * loadMore and setFilter all go through loadList, which records the load mode and sends a paged
 * search with this fragment's handler. onResultMessage keeps a successful result for message what
 * 302 and calls showResult. showResult merges that page into the adapter according to the recorded
 * mode, recomputes hasNoMoreData, finishes the pull gesture and returns the mode to idle. While
 * the view is not yet created, setFilter and loadIfEmpty post a task 300 ms later instead of
 * loading at once.
 */
package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.trading.TrustSellAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.DirectTransferListResult;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;

/**
 * 权益交易-直接转让
 */
public class EquityTradDirectTransferListFm extends AbstractFragment {

	private static Logger logger = new Logger("EquityTradDirectTransferListFm");
	
	public static EquityTradDirectTransferListFm newInstance() {
		return new EquityTradDirectTransferListFm();
	}
	/** 未初始化调用状态  */
	public static int MODE_INIT = 1;
	/** 刷新  */
	public static int MODE_REFRESH = 2;
	/** 加载更多  */
	public static int MODE_LOAD_MORE = 3;
	/** 空闲状态  */
	public static int MODE_IDLE = 4;

	/** 数据入口  */
	private DirectTransferListResult result;
	/** 数据处理与生成List  */
	TrustSellAdapter adapter = null;
	/** 列表控件 */
	private PullDownView pullDownView;
	/** 列表View */
	private ListView listView;
	/** 底部提示 */
	private TextView bottomTipsView;
	
	private int loadMode;	// 当前正在载入状态
	/** 是否加载完全部数据 */
	private boolean hasNoMoreData = false;
	/** 过滤字段（查询条件） */
	private String filter = null;
	/** 上次记录的用户passport，变化时刷新界面  */
	private String lastPassport = "";
	
	/**
	 * 从服务器加载转让列表
	 * @param keyWord 匹配关键字
	 * @param pageNo 页码
	 * @param page_size 每页显示条数
	 * @param what 请求标识
	 * @param mode 加载模式类型
	 */
	private void loadList(String keyWord, Integer pageNo, Integer page_size, int what, int mode) {
		// The mode must be stored before the request goes out, because showResult runs later when
		// the reply arrives and reads it to decide whether to replace the list or append to it.
		loadMode = mode;
		
		new TradeRequests(context, handler, what).searchProductsByPage(keyWord, pageNo, page_size);
	}
	/**
	 * 显示结果
	 */
	private void showResult() {
		// Nothing is shown while the view has not been created or after an error reply has cleared
		// result.
		if (result == null || listView == null) return;
		// 无数据时提示
        if (result.gettETrustSellList() == null || result.gettETrustSellList().size() == 0) {
        	bottomTipsView.setText(R.string.no_all_list);
        	bottomTipsView.setVisibility(View.VISIBLE);            
        } else {
        	bottomTipsView.setVisibility(View.GONE);            			
		}
        // The adapter is built once from the first page; later pages reach it only through
        // updateSells.
        if(adapter == null){
			adapter  = new TrustSellAdapter(getActivity() ,result.gettETrustSellList());
		}

		// After the view is recreated, the new ListView has no adapter, so the kept adapter is
		// attached to it again here.
		if (listView.getAdapter() == null) {			
			listView.setAdapter(adapter);			
		} 
		
		// 根据模式处理
		if (loadMode == MODE_REFRESH) {
			// A refresh passes 1 to updateSells and puts the page index back to 1, the page that
			// reload asked for.
			adapter.updateSells(result.gettETrustSellList(), 1);
			adapter.setPageIndex(1);
			hasNoMoreData = isAllLoaded();		// 刷新后判断是否加载全部数据
			pullDownView.finishRefresh(hasNoMoreData);
		} else if (loadMode == MODE_LOAD_MORE) {
			adapter.updateSells(result.gettETrustSellList(), 2);
			// The page index advances only once a page has arrived, so loadMore asks for the right
			// page. For example, after pages 1 and 2 are shown the index is 2, and the next
			// loadMore requests page 3.
			adapter.setPageIndex(adapter.getPageIndex() + 1);
			hasNoMoreData = isAllLoaded();		// 补充加载后判断是否加载全部数据
			pullDownView.finishLoad(hasNoMoreData);
		} else {	// 初始或空闲状态
			// In idle mode, as when onCreateView calls showResult again, nothing is merged, so the
			// same page is not added twice; only the header is reset.
			if (loadMode == MODE_INIT) {
				adapter.updateSells(result.gettETrustSellList(), 1);
				hasNoMoreData = isAllLoaded();		// 首次加载后判断是否加载全部数据
			}
			pullDownView.resetHeader(hasNoMoreData);	// 完成加载后重置UI
		}
		// Going back to idle means a later call from onCreateView redraws the list without merging
		// the last page again.
		loadMode = MODE_IDLE;
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Returns true when the server total is 0, when the adapter already holds that total, or when
	 * the last page came back empty. For example, with a total of 40 and 30 rows loaded from a
	 * non-empty page it returns false; with 40 rows loaded it returns true. It also returns false
	 * while result or adapter is null.
	 */
	private boolean isAllLoaded() {
		return result != null && adapter != null
				&& !(result.getTotalCount() != 0
						&& adapter.getCount() != result.getTotalCount()
						&& result.gettETrustSellList().size() != 0);
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
		Result result;
		// A reply that arrives before the view exists is logged and dropped.
		if (msg == null || msg.obj == null || pullDownView == null) {
			logger.logError("onMessage", "null");
			return;
		}

		result = (Result) msg.obj;
		if (result == null) return;
		switch (result.getResultCode()) {
		// Result code 2 only resets the header, marked as having no more data. Codes 3 and 4 empty
		// the list and show the network error tip.
		case 2:
			pullDownView.resetHeader(true);
			break;
		case 3:
		case 4:
			if (adapter != null) {
				adapter.getSells().clear();
				adapter.setPageIndex(1);
				adapter.notifyDataSetChanged();
			}
			// Clearing result lets a later loadIfEmpty load again.
			this.result = null;
			pullDownView.reset();
			bottomTipsView.setVisibility(View.VISIBLE);
			bottomTipsView.setText(R.string.network_error);
			break;
		default:
			switch (msg.what) {	
			//权益交易-- 直接转让
			case 302:
				// For what 302 the message object is kept as a DirectTransferListResult so that
				// showResult and loadIfEmpty can use it.
				this.result = (DirectTransferListResult) msg.obj;	// 保持引用
				showResult();
				break;
			default:
				break;
			}
			break;
		}
		
	}
	

	/**
	 * 设置查询条件
	 * @param filter 查询条件
	 */
	public final void setFilter(String filter) {
		// The new filter takes effect on the next request. The rows already shown, in both the
		// adapter and the kept result, are cleared first so results for the old filter do not
		// remain.
		this.filter = filter;
		if (adapter != null) {
			adapter.getSells().clear();
			adapter.setPageIndex(1);
			if (result != null) {
				result.gettETrustSellList().clear();
			}
			adapter.notifyDataSetChanged();
		}
		
		// Without a view yet, a DirectTransferReloadTask is posted 300 ms later; otherwise the
		// reload happens at once.
		if (pullDownView == null) {
			handler.postDelayed(new DirectTransferReloadTask(this), 300);
		} else {
			reload();
		}
	}
	
	/** Tab标签被点击后响应，如果曾经没加载过则加载（如果有数据则不去加载） */
	public final void loadIfEmpty() {
		// A load happens only when no result is kept, so switching back to this tab does not fetch
		// again.
		if (result == null) {
			if (pullDownView == null) {
				handler.postDelayed(new DirectTransferRefreshTask(this), 300);
			} else {
				reload();
			}
		}
	}

	/**
	 * 加载首条数据
	 */
	public final void reload() {
		if (adapter != null) {
			adapter.setPageIndex(1);
		}
		if (pullDownView != null) {
			pullDownView.startRefreshing();
		}
		// A reload always asks for page 1 with 15 rows, using request what 1 and refresh mode.
		loadList(filter, 1, 15, 1, MODE_REFRESH);
	}
	
	/**
	 * 补充加载数据（加载下一页）
	 */
	public final void loadMore() {
		if (adapter != null) {
			// Does nothing until an adapter exists, which is only after a first page has been
			// shown.
			loadList(filter, adapter.getPageIndex() + 1, 15, 2, MODE_LOAD_MORE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 记录当前用户
		lastPassport = ChatManager.currentUser.getPassport();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.template_pulldown_view, container, false);
		// 列表控件
		pullDownView = (PullDownView) root.findViewById(R.id.idPullDownView);
		// 列表控件的View
		listView = pullDownView.getListView();
		// 底部提示内容
		bottomTipsView = (TextView) root.findViewById(R.id.bottomTips);
		
		// 设置刷新事件响应器
        pullDownView.setRefreshListener(new DirectTransferRefreshCallback(this));
        // 添加列表事件监听器
        listView.setOnItemClickListener(new DirectTransferItemClickListener(this));
        // A kept adapter means data survived view recreation, so it is shown in the new ListView.
        // loadMode is idle at this point, so nothing is merged again.
        if(adapter != null){
        	showResult();
        }
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// TextUtils.equals also handles null passports. When the user has changed since the last
		// check, the list reloads and the new passport is recorded.
		if (!TextUtils.equals(lastPassport, ChatManager.currentUser.getPassport())) {
			this.reload();
			lastPassport = ChatManager.currentUser.getPassport();
		}
	}

}
