/*
 * Paged, searchable list of the user's holdings. requestList records the kind of request in mode
 * and asks PackageRequester for a page. The 243 reply is stored, and updateList applies it
 * according to that mode and then marks the mode done. The adapter's load mode serves as the last
 * loaded page number: a refresh resets it to 1 and each load-more asks for the next page. search
 * clears the rows and restarts from page 1 with a new keyword, and the right title button opens
 * the search screen.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.financing.MyEquityAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MyEquityListResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.financingpackage.FinancingSearchActivity;

/**
 * 我的权益，就是我的期权列表
 * 
 */
public class SellAbleRightsFm extends AbstractFragment implements
		View.OnClickListener {
	// 是否正在搜索种，或者刚刚搜索结束。
	private boolean refreshing;

	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;
	private View titleBar;
	/**
	 * Also shows the network error text, and is made visible on code 2.
	 */
	private TextView emptyView;// 无期权提示！

	// ///////////////////////////////////////////////
	// 我的期权（可受让）数据区
	// ///////////////////////////////////////////////

	MyEquityAdapter adapter;

	// 日志
	private final static Logger logger = new Logger("MyAsgTabsFmNew");

	// 下滑列表（我的期权
	private PullDownView pullDownView;

	// 我的期权列表
	private ListView listView;

	// 第一次，先加载
	private boolean hasMore = false;

	/**
	 * Current search keyword, reused by refresh and load-more; it stays null until search is
	 * called.
	 */
	private String keyword;
	// 期权列表数据
	private MyEquityListResult equityListResult;

	// ///////////////////////////////////////////////////////////
	// handler 相关
	// ////////////////////////////////////////////////////////////
	// 通讯方法分为几类
	// IDLE, 没有启动
	public static int MODE_NORMAL = 1;
	// REFRESH, 下拉刷新
	public static int MODE_REFRESH = 2;

	// LOAD MORE, 上滑刷新
	public static int MODE_LOAD_MORE = 3;

	// DONE, 刷新完毕
	public static int MODE_DONE = 4;

	/**
	 * Set by requestList and reset to MODE_DONE after each reply, so a reply arriving in that
	 * state only resets the header in updateList.
	 */
	private int mode;

	// //////////////////////////////////////////////////////////////
	// 内部方法
	// ////////////////////////////////////////////////////////////

	// 查一页的期权列表
	private void requestList(String keyword, int offset, int mode) {
		// The mode is stored before the request so the reply is applied as the matching kind;
		// offset is the page number.
		this.mode = mode;
		PackageRequester caller = new PackageRequester(context, handler, 1);
		caller.searchHoldings(keyword, offset);
	}

	// 查询成功之后，刷新列表内容。
	private void updateList() {
		// After a search the title bar is hidden.
		if (refreshing)
			titleBar.setVisibility(View.GONE);
		titleView.setText(R.string.sellable_rights);
		// 邦定数据到 view 上。
		if (equityListResult == null || listView == null || emptyView == null
				|| equityListResult == null || pullDownView == null)
			return;
		// The adapter is created and attached to listView only once; later replies go through
		// updateEquities.
		if (adapter == null) {
			adapter = new MyEquityAdapter(getActivity(),
					equityListResult.getMyEquityList());
		}
		if (listView.getAdapter() == null)
			listView.setAdapter(adapter);
		// 配置那个“没有期权！”
		if (equityListResult.getMyEquityList() == null
				|| equityListResult.getMyEquityList().size() == 0) {
			emptyView.setText(R.string.not_found_match);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// 分别处理（正常，第一次刷新，上拉，完成）
		if (mode == MODE_REFRESH) {
			// Refresh passes mode 1 and sets the page counter back to 1. Load-more passes mode 2
			// and adds one to the counter, for example from 2 to 3. Normal passes mode 1 and
			// leaves the counter unchanged.
			adapter.updateEquities(equityListResult.getMyEquityList(), 1);
			adapter.setLoadMode(1);
			hasMore = checkNoMore();
			pullDownView.finishRefresh(hasMore);
		} else if (mode == MODE_LOAD_MORE) {
			adapter.updateEquities(equityListResult.getMyEquityList(), 2);
			adapter.setLoadMode(adapter.getLoadMode() + 1);
			hasMore = checkNoMore();
			pullDownView.finishLoad(hasMore);
		} else if (mode == MODE_NORMAL) {

			adapter.updateEquities(equityListResult.getMyEquityList(), 1);
			hasMore = checkNoMore();
			pullDownView.resetHeader(hasMore);
		} else {
			pullDownView.resetHeader(hasMore);
		}
		mode = MODE_DONE;
		adapter.notifyDataSetChanged();
	}

	// 检查是否已经没有未加载的数据。
	private boolean checkNoMore() {
		if (equityListResult == null || adapter == null)
			return false;
		// True when nothing remains to load: a total count of 0, an adapter already holding the
		// total (for example 25 of 25), or an empty page. The value goes into hasMore, which
		// finishRefresh, finishLoad and resetHeader receive.
		if (equityListResult.getTotalCount() == 0
				|| adapter.getCount() == equityListResult.getTotalCount()
				|| equityListResult.getMyEquityList() == null
				|| equityListResult.getMyEquityList().size() == 0)

			return true;
		else
			return false;
	}

	// ///////////////////////////////////////////////////////
	// 对外都是利用 update
	// //////////////////////////////////////////////////////////
	public final void update() {
		// Restarts from page 1 as a refresh; the pull view shows its refreshing state while
		// waiting.
		if (adapter != null)
			adapter.setLoadMode(1);
		if (pullDownView != null)
			pullDownView.startRefreshing();
		// 请求第一页
		requestList(keyword, 1, MODE_REFRESH);
	}

	// ///////////////////////////////////////////////////////////
	// 处理结果
	// ///////////////////////////////////////////////////////////
	@Override
	protected final void onResultMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			logger.logError("onMessage", "null");
			return;
		}
		Result result = (Result) msg.obj;
		if (result == null)
			return;
		switch (result.getResultCode()) {
		// API Error, Show dialog
		case 1:
			// An API error resets the pull view and shows the message, and the list keeps its
			// rows.
			pullDownView.reset();
			showMessageWithCallback(result.getMessage(), false);
			break;
		// Network error, Show Dialog
		case 3:
		case 4:
			// A network error empties the list, resets the page counter and drops the cached
			// reply, so the next onCreateView requests again.
			emptyView.setText(R.string.network_error);
			emptyView.setVisibility(View.VISIBLE);
			if (adapter != null) {
				adapter.getEquities().clear();
				adapter.setLoadMode(1);
				adapter.notifyDataSetChanged();
			}
			equityListResult = null;
			pullDownView.reset();
			break;
		case 2:
			emptyView.setVisibility(View.VISIBLE);
			pullDownView.reset();
			break;
		// Connected ok, handle message
		default:
			switch (msg.what) {
			case 243:
				// 243 carries one page of holdings.
				equityListResult = (MyEquityListResult) msg.obj;
				updateList();
				break;
			}
		}
	}

	// ///////////////////////////////////////////////////////////
	// 对外接口
	// //////////////////////////////////////////////////////////
	public final void search(String keyword) {
		// Rows and the cached reply are cleared first, so the old keyword's rows are gone before
		// the new first page arrives.
		refreshing = true;
		equityListResult = null;
		if (adapter != null) {
			adapter.getEquities().clear();
			adapter.setLoadMode(1);
			adapter.notifyDataSetChanged();
		}
		this.keyword = keyword;
		// Before the view exists, the refresh is handed to SellAbleRightsRefreshTask after 300 ms.
		if (pullDownView == null) {
			handler.postDelayed(new SellAbleRightsRefreshTask(this), 300);
		} else {
			update();
		}
	}

	// 加载下一页
	protected final void loadMore() {
		// Requests the page after the adapter's counter; for example, counter 2 asks for page 3.
		requestList(keyword, adapter.getLoadMode() + 1, MODE_LOAD_MORE);
	}

	// ///////////////////////////////////////////////////////
	// 覆盖
	// ///////////////////////////////////////////////////////
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater
				.inflate(R.layout.fm_sellable_righs, container, false);
		titleBar = rootView.findViewById(R.id.template_title);
		leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
		rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("");
		rightButton.setBackgroundResource(R.drawable.search_white);
		titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
		// 下面是可受让权益列表
		pullDownView = (PullDownView) rootView.findViewById(R.id.idPullDownView);
		listView = pullDownView.getListView();

		// hasMore outlives view re-creation and sets the header state here.
		pullDownView.resetHeader(hasMore);

		emptyView = (TextView) rootView.findViewById(R.id.bottomTips);

		// A request is made only when nothing is loaded yet. A re-created view instead rebinds the
		// cached reply through the updateList call below.
		if (handler != null && equityListResult == null) {
			if (pullDownView == null) {
				handler.postDelayed(new SellAbleRightsLoadTask(this), 300);
			} else {
				update();
			}
		}
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		// Pull gestures reach this fragment through SellAbleRightsCallback, and item taps through
		// SellAbleRightsItemClickListener.
		pullDownView.setRefreshListener(new SellAbleRightsCallback(this));
		listView.setOnItemClickListener(new SellAbleRightsItemClickListener(this));
		updateList();
		return rootView;
	}

	@Override
	public void onClick(View arg) {
		switch (arg.getId()) {
		case R.id.active_left_btn:
			finishFragment();
			break;
		case R.id.active_right_btn:
			Intent intent = new Intent(context,
					FinancingSearchActivity.class);
			Bundle b = new Bundle();
			// FinancingSearchActivity receives page 7 in its extras, and the screen slides in from
			// the bottom.
			b.putInt("page", 7);
			intent.putExtras(b);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_from_bottom,
					R.anim.na);
			break;


		}

	}
}
