/*
 * Shows a paged list of service-hall information items in a pull-down list, with a popup screening
 * panel that filters by harbor types, a date type and an area. Loads start in loadFirstPage or
 * loadNextPage, which record pendingMode and send a ServiceHallCall search. Replies come back
 * through onResultMessage, which stores indexResult and calls bindAdapter to merge the page
 * according to pendingMode. A list reply arriving while constantResult is null also fetches the
 * constant lists, which fill the date spinner and enable the screening button. The filter fields
 * are shared state read by every request.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.ItemData;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.servicehall.HarborConstantInfo;
import com.zenvevel.android.data.servicehall.HarborConstantInfoResult;
import com.zenvevel.android.data.servicehall.HarborIndexInfo;
import com.zenvevel.android.data.servicehall.HarborIndexInfoResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.serviceHallIndex.adapter.HarborIndexAdapter;
import com.zenvevel.android.request.ServiceHallCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomCity;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ItemPairListener;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.util.ui.ThemeColor;
import com.zenvevel.android.util.ui.ViewClickListener;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class InformationFm extends AbstractFragment implements
		View.OnClickListener, OnAttachClickListener, ItemDetailListener,
		ViewClickListener, ItemPairListener {
	private static Logger logger = new Logger("InformationFm");

	/**
	 * Modes recorded in pendingMode so that bindAdapter knows how to merge the next reply;
	 * MODE_IDLE means no list request is waiting to be bound.
	 */
	public static int MODE_REFRESH = 1;
	public static int MODE_LOAD = 2;
	public static int MODE_LOAD_MORE = 3;
	public static int MODE_IDLE = 4;

	private PullDownView pullDownView;
	private ListView listView;
	private TextView bottomTipView;
	/**
	 * Mode of the last list request; onResultMessage compares it with the reply's arg1 to drop
	 * replies that a later request replaced.
	 */
	private int pendingMode;
	/**
	 * Last value from hasMoreData, reused by resetHeader when a reply is bound in a mode other
	 * than load or load more.
	 */
	private boolean hasMore;
	private HarborIndexInfoResult indexResult;
	private HarborConstantInfoResult constantResult;
	/**
	 * harborTypes is index-aligned with filterViews: entry i supplies the value sent when filter
	 * view i is selected.
	 */
	private List<HarborConstantInfo> harborTypes;
	private List<HarborConstantInfo> dateTypes;

	private TextView searchEdit;
	private TextView screeningButton;
	private View divider;
	private View anchorView;
	PopupWindow popupWindow;
	private LinearLayout searchLayout;
	HarborIndexAdapter adapter = null;

	/**
	 * Set by update(); when true the search bar is hidden and the adapter runs in keyword search
	 * mode.
	 */
	private boolean needReload = false;

	// query conditions
	private int pageNumber = 1;

	private String keyword = "";

	private String harborType = "";

	/**
	 * Index into dateTypes, or 99 once the last entry is chosen (see setTimeIndex).
	 */
	private int dateType = 0;

	private String area = "";

	private String subArea = "";

	private String category = "";

	private String subCategory = "";

	private String sortBy = "";

	private View screeningView;
	private ScreeningViews screening;

	/**
	 * Filter chips in the order matching harborTypes; each one's tag holds a Boolean selected
	 * flag.
	 */
	List<TextView> filterViews = new ArrayList<TextView>();

	/**
	 * Spinner position shown when the popup opens, kept apart from dateType because dateType may
	 * be 99.
	 */
	private int timeIndex = 0;

	/**
	 * Toggles the selected state and style of a filter view
	 * 
	 */
	private void toggleFilter(TextView view) {
		// Views without a tag are left unchanged; the Boolean tag is the only record of selection
		// that collectHarborTypes reads.
		if (view.getTag() != null) {
			if (((Boolean) view.getTag()).booleanValue()) {
				view.setBackgroundResource(R.drawable.round_grey_ececec);
				view.setTextColor(getActivity().getResources().getColor(R.color.black_text));
				view.setTag(false);
			} else {
				view.setBackgroundResource(R.drawable.round_red_d03737);
				view.setTextColor(getActivity().getResources().getColor(R.color.white));
				view.setTag(true);
			}
		}
	}

	private void requestList(String keyword, String harborType, Integer dateType,
			String area, String subArea, String category, String subCategory,
			String sortBy, Integer page, Integer pageNumber, Integer pageSize,
			int tag, int mode) {
		// pendingMode is written before the call goes out, so the reply, matched by the tag it
		// carries back in msg.arg1, is bound in this mode; a later request overwrites it and makes
		// the earlier reply stale. The pageNumber field fills the page slot and the page index
		// fills the pageNumber slot, with 15 rows per page.
		pendingMode = mode;
		new ServiceHallCall(context, handler, tag).searchServices(keyword,
				harborType, dateType, area, subArea, category, subCategory,
				sortBy, page, pageNumber, pageSize);
	}

	private void setTimeIndex(int index) {
		// Every index but the last maps to itself and the last maps to 99: with four date types,
		// index 2 sends 2 and index 3 sends 99. dateTypes must be loaded before this runs.
		if (index < dateTypes.size() - 1) {
			dateType = index;
		} else {
			dateType = 99;
		}
	}

	public static InformationFm newInstance() {
		return new InformationFm();
	}

	private void resetFilterViews() {
		int size = filterViews.size();
		for (int i = 0; i < size; i++) {
			TextView tv = filterViews.get(i);
			// Forcing the tag to false and then toggling leaves every filter tagged true with the
			// red style, so right after a reset collectHarborTypes returns every harbor type
			// value.
			tv.setTag(false);
			toggleFilter(tv);
		}
	}

	private void bindAdapter() {
		// Runs both after a reply and from onCreateView; without a result or a list view there is
		// nothing to bind yet.
		if (indexResult == null || listView == null) {
			return;
		}
		if (indexResult.getHarborIndexInfoNewsList() == null
				|| indexResult.getHarborIndexInfoNewsList().size() == 0) {
			bottomTipView.setText(R.string.tip_no_information);
			bottomTipView.setVisibility(View.VISIBLE);
		} else {
			bottomTipView.setVisibility(View.GONE);
		}
		// The adapter is built once and kept across view recreation; later pages reach it through
		// setItems.
		if (adapter == null) {
			adapter = new HarborIndexAdapter(getActivity(),
					indexResult.getHarborIndexInfoNewsList());
		}
		adapter.setAttachClickListener(this);
		adapter.setDetailListener(this);
		if (needReload) {
			adapter.setSearchMode(true);
			adapter.setKeyword(keyword);
		} else {
			adapter.setSearchMode(false);
		}
		// at the first time, set the adapter on the list view
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}
		// update the List
		if (pendingMode == MODE_LOAD) {
			adapter.setItems(indexResult.getHarborIndexInfoNewsList(), 1);
			adapter.setPageIndex(1);
			listView.setAdapter(adapter);
			hasMore = hasMoreData();
			pullDownView.finishRefresh(hasMore);
		} else if (pendingMode == MODE_LOAD_MORE) {
			adapter.setItems(indexResult.getHarborIndexInfoNewsList(), 2);
			adapter.setPageIndex(adapter.getPageIndex() + 1);
			hasMore = hasMoreData();
			pullDownView.finishLoad(hasMore);
		} else {
			if (pendingMode == MODE_REFRESH) {
				adapter.setItems(indexResult.getHarborIndexInfoNewsList(), 1);
				hasMore = hasMoreData();
			}
			pullDownView.resetHeader(hasMore);
		}
		// Returning to idle means a second bind of the same result, such as the one from
		// onCreateView, does not merge the page again.
		pendingMode = MODE_IDLE;
		adapter.notifyDataSetChanged();
	}

	private boolean hasMoreData() {
		boolean result = false;
		// With no result or adapter yet the answer is false; otherwise it compares
		// adapter.getCount() with the server's news count, so it must run after setItems has
		// merged the page.
		if (indexResult != null && adapter != null) {
			if (indexResult.getNewsCount() == 0
					|| adapter.getCount() == indexResult.getNewsCount()
					|| indexResult.getHarborIndexInfoNewsList().size() == 0) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	private void buildTimeEntries() {
		// Does nothing until the constants have arrived; entries keep the server order, so spinner
		// position i is dateTypes entry i.
		if (dateTypes == null || dateTypes.size() == 0) {
			return;
		}
		int size = dateTypes.size();
		String[] entries = new String[size];
		for (int i = 0; i < size; i++) {
			entries[i] = dateTypes.get(i).getText();
		}
		screening.timeSpinner.setEntries(entries);
	}

	private void updateResultCount() {
		// A zero or missing count shows 0; the count replaces {0} in result_count, so a count of
		// 37 puts 37 in its place.
		String count = "0";
		if (indexResult != null && indexResult.getNewsCount() != 0) {
			count = indexResult.getNewsCount() + "";
		}
		String total = getString(R.string.result_count);
		total = total.replace("{0}", count);
		screening.totalCount.setText(total);
	}

	private String collectHarborTypes() {
		// Index i of filterViews must line up with index i of harborTypes, and every view needs a
		// Boolean tag or unboxing throws; resetFilterViews sets those tags. With filters 0 and 2
		// selected and values A and C the result is A,C, and with none selected it is an empty
		// string.
		if (filterViews != null && harborTypes != null) {
			int size = filterViews.size();
			StringBuilder sb = new StringBuilder("");
			for (int i = 0; i < size; i++) {
				TextView tv = filterViews.get(i);
				if (((Boolean) tv.getTag()).booleanValue()) {
					sb.append(harborTypes.get(i).getValue()).append(",");
				}
			}
			if (sb.length() <= 1) {
				return sb.toString();
			} else {
				return sb.substring(0, sb.length() - 1);
			}
		}
		return "";
	}

	/**
	 * Must be called before the view is created: onCreateView reads needReload to hide the search
	 * bar, and bindAdapter reads it to switch the adapter into keyword search mode.
	 */
	public final void update() {
		needReload = true;
	}

	/**
	 * 
	 * news item's click action
	 */
	@Override
	public final void onAttachClick(int position, int id) {
		// Opens the item's url in WebActivity; onDetailClick opens the harbor url instead.
		HarborIndexInfo item = adapter.getHarborInfo(position);
		if (item != null) {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", item.getUrl());
			startActivity(intent);
		}
	}

	/**
	 * bsTime was selected event
	 */
	@Override
	public final void onViewAction(View view, int selectedIndex) {
		if (view == null) {
			return;
		}
		// Only the bsTime spinner is handled: timeIndex keeps the position for the popup, and
		// setTimeIndex derives the dateType sent on the next load.
		switch (view.getId()) {
		case R.id.bsTime:
			timeIndex = selectedIndex;
			setTimeIndex(timeIndex);
			break;
		}
	}

	/**
	 * For a sub item with id 2738 only the label changes, to other_card, and area and subArea keep
	 * their previous values. Otherwise the two names are joined with a space, shown, and stored
	 * for the next request.
	 */
	@Override
	public final void onItemsChanged(ItemData parentItem, ItemData subItem) {
		// reconstruct the display for other card area
		if (2738L == subItem.getId()) {
			screening.areaCity.setItemText(getString(R.string.other_card));
			return;
		} else {
			try {
				StringBuffer buffer = new StringBuffer();
				if (parentItem != null)
					buffer.append(parentItem.getName());
				if (subItem != null)
					buffer.append(" ").append(subItem.getName());
				screening.areaCity.setItemText(Html.fromHtml(buffer.toString()));
			} catch (Exception e) {
				logger.logError("updateCity", e.toString());
			}
			area = parentItem.getName();
			subArea = subItem.getName();
		}
	}

	@Override
	protected final void onResultMessage(Message msg) {
		// Replies that arrive while pullDownView is null are logged and dropped.
		if (msg == null || msg.obj == null || pullDownView == null) {
			logger.logError("onMessage", "null");
			return;
		}
		Result result = (Result) msg.obj;
		if (result == null) {
			return;
		}
		// Result codes are checked before the message type. Code 1 resets the pull view and shows
		// the server message, and code 2 only resets the header. Codes 3 and 4 clear the list and
		// page index, drop indexResult and show network_error. Any other code is treated as data
		// and routed by msg.what.
		switch (result.getResultCode()) {
		case 1:
			pullDownView.reset();
			showMessageWithCallback(result.getMessage(), false);
			break;
		case 2:
			pullDownView.resetHeader(true);
			break;
		case 3:
		case 4:
			if (adapter != null) {
				adapter.getItems().clear();
				adapter.setPageIndex(1);
				adapter.notifyDataSetChanged();
			}
			indexResult = null;
			pullDownView.reset();
			bottomTipView.setVisibility(View.VISIBLE);
			bottomTipView.setText(R.string.network_error);
			break;
		default:
			switch (msg.what) {
			case 520:
				// A reply to a request that a later one replaced is dropped. arg1 is its request
				// code, 2 for a next page and 1 for a first page; pendingMode is the last request's.
				if ((msg.arg1 == 2) != (pendingMode == MODE_LOAD_MORE)) {
					break;
				}
				indexResult = (HarborIndexInfoResult) msg.obj;
				// Each list reply asks for the constant lists until one arrives, so a constants
				// fetch that returns nothing is repeated with the next list reply.
				if (constantResult == null) {
					new ServiceHallCall(context, handler, MODE_LOAD)
							.fetchRequireList();
				}
				bindAdapter();
				updateResultCount();
				break;
			case 521:
				// The screening button becomes clickable only after this reply, because the popup
				// reads dateTypes and harborTypes.
				constantResult = (HarborConstantInfoResult) msg.obj;
				if (constantResult != null) {
					if (constantResult != null) {
						harborTypes = constantResult.getHarborTypeList();
						dateTypes = constantResult.getDateTypeList();
						buildTimeEntries();
					}
					screeningButton.setClickable(true);
				}
				break;
			}
			break;
		}
	}

	@Override
	public final void onDetailClick(int position) {
		HarborIndexInfo item = adapter.getHarborInfo(position);
		if (item != null) {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", item.getHarborUrl());
			startActivity(intent);
		}
	}

	/**
	 * 
	 * Set the search keyword and reload the list
	 */
	public final void setKeyword(String key) {
		// Both the adapter's items and the stored result list are emptied so that rows for the old
		// keyword are not shown while the new search runs.
		keyword = key;
		if (adapter != null) {
			adapter.getItems().clear();
			adapter.setPageIndex(1);
			if (indexResult != null) {
				indexResult.getHarborIndexInfoNewsList().clear();
			}
			adapter.notifyDataSetChanged();
		}
		// The view may not be created yet, for example right after the fragment transaction is
		// committed. The reload is then handed to InformationRefreshRunnable after 300 ms.
		if (pullDownView == null) {
			handler.postDelayed(new InformationRefreshRunnable(this), 300l);
		} else {
			loadFirstPage();
		}
	}

	/**
	 * Load the first page
	 */
	public final void loadFirstPage() {
		// Resetting the index also makes a later loadNextPage ask for page 2.
		if (adapter != null) {
			adapter.setPageIndex(1);
		}
		if (pullDownView != null) {
			pullDownView.startRefreshing();
		}
		requestList(keyword, harborType, dateType, area, subArea, category,
				subCategory, sortBy, pageNumber, 1, 15, 1, MODE_LOAD);
	}

	/**
	 * Load the next page
	 */
	public final void loadNextPage() {
		// Without an adapter no first page has been bound, so no next page is requested.
		if (adapter != null) {
			requestList(keyword, harborType, dateType, area, subArea, category,
					subCategory, sortBy, pageNumber, adapter.getPageIndex() + 1, 15, 2,
					MODE_LOAD_MORE);
		}
	}

	public void onClick(View view) {
		if (view == null) {
			return;
		}
		switch (view.getId()) {
		case R.id.editTextName: {
			Intent intent = new Intent(context, PublicFmActivity.class);
			intent.putExtra("Class", SearchServiceHallFm.class);
			intent.putExtra("type", 4);
			startActivity(intent);
		}
			break;
		case R.id.screening:
			// Opening refreshes the result count and the time spinner from the latest reply and
			// timeIndex; timeIndex must be below dateTypes.size().
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				updateResultCount();
				if (dateTypes != null) {
					buildTimeEntries();
					screening.timeSpinner.setSelectedIndex(timeIndex);
					screening.timeSpinner
							.setText(dateTypes.get(timeIndex).getText());
				}
				popupWindow.showAsDropDown(anchorView);
			}
			break;
		case R.id.screening_in:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.tv_pro_service: // 专业服务
			toggleFilter(screening.proService);
			break;
		case R.id.tv_finc_service:
			toggleFilter(screening.financeService);
			break;
		case R.id.tv_pson_service: // 人事服务
			toggleFilter(screening.personalService);
			break;
		case R.id.tv_pub_service:
			toggleFilter(screening.publicService);
			break;
		case R.id.tv_img_dsp:
			toggleFilter(screening.imageDisplay);
			break;
		case R.id.tv_org_service: // 组织服务
			toggleFilter(screening.orgService);
			break;
		case R.id.tv_finc_service_consult: // 金融服务
			toggleFilter(screening.financeConsult);
			break;
		case R.id.tv_others: // 其他
			toggleFilter(screening.others);
			break;
		case R.id.btnReset:
			// Filter chips are reset at once, but time and area are reset only once constants have
			// loaded; nothing reloads until btnOk.
			resetFilterViews();
			if (dateTypes != null) {
				timeIndex = 0;
				screening.timeSpinner.setSelectedIndex(timeIndex);
				screening.timeSpinner.setText(dateTypes.get(timeIndex)
						.getText());
				screening.timeSpinner.setMoreVisibility(timeIndex);
				setTimeIndex(timeIndex);
				// reset city spinner
				screening.areaCity = null;
				screening.areaCity = (BlossomCity) screeningView
						.findViewById(R.id.bcArea);
				screening.areaCity.setItemText(getString(R.string.pkg_all));
				area = "";
				subArea = "";
			}
			break;
		case R.id.btnOk:
			// Only btnOk turns the chips into harborType and starts a new first-page load; time
			// and area were already stored when they were picked.
			harborType = collectHarborTypes();
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			loadFirstPage();
			break;
		case R.id.gray_zone:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_service_hall_demand,
				container, false);
		// keyListener is a field initializer, so it already exists when this runs.
		view.setOnKeyListener(keyListener);
		pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
		listView = pullDownView.getListView();
		bottomTipView = (TextView) view.findViewById(R.id.bottomTips);
		divider = view.findViewById(R.id.divider);
		searchLayout = (LinearLayout) view.findViewById(R.id.layout_search);
		anchorView = divider;
		if (needReload) {
			searchLayout.setVisibility(View.GONE);
		} else {
			searchLayout.setVisibility(View.VISIBLE);
		}
		searchEdit = (TextView) view.findViewById(R.id.editTextName);
		searchEdit.setHint(R.string.hint_information);
		screeningButton = (TextView) view.findViewById(R.id.screening);
		// Stays unclickable until the constants reply (521) arrives.
		screeningButton.setClickable(false);
		// 筛选
		screeningView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_screening_info, null); // 筛选
		popupWindow = new PopupWindow(screeningView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The background drawable together with outside touch and focus lets touches outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// touch outside
		popupWindow.setOutsideTouchable(true);
		// touch focusable
		popupWindow.setFocusable(true);

		// The ScreeningViews holder survives view recreation, but its fields are rebound below to
		// the newly inflated popup.
		if (screening == null) {
			screening = new ScreeningViews();
		}
		screening.totalCount = (TextView) screeningView
				.findViewById(R.id.total_items);
		screening.screeningIn = (TextView) screeningView
				.findViewById(R.id.screening_in);
		screening.proService = (TextView) screeningView
				.findViewById(R.id.tv_pro_service);
		screening.financeService = (TextView) screeningView
				.findViewById(R.id.tv_finc_service);
		screening.personalService = (TextView) screeningView
				.findViewById(R.id.tv_pson_service);
		screening.publicService = (TextView) screeningView
				.findViewById(R.id.tv_pub_service);
		screening.imageDisplay = (TextView) screeningView
				.findViewById(R.id.tv_img_dsp);
		screening.orgService = (TextView) screeningView
				.findViewById(R.id.tv_org_service);
		screening.financeConsult = (TextView) screeningView
				.findViewById(R.id.tv_finc_service_consult);
		screening.others = (TextView) screeningView.findViewById(R.id.tv_others);
		// the order of the list is important,
		// add item by the order decided by the constant
		filterViews.clear();
		filterViews.add(0, screening.proService);
		filterViews.add(1, screening.financeConsult);
		filterViews.add(2, screening.financeService);
		filterViews.add(3, screening.personalService);
		filterViews.add(4, screening.orgService);
		filterViews.add(5, screening.publicService);
		filterViews.add(6, screening.imageDisplay);
		filterViews.add(7, screening.others);
		// Every filter chip comes back selected after each view creation (see resetFilterViews).
		resetFilterViews();

		screening.timeSpinner = (BlossomSpinner) screeningView
				.findViewById(R.id.bsTime);
		screening.areaCity = (BlossomCity) screeningView
				.findViewById(R.id.bcArea);
		screening.areaCity.setItemText(getString(R.string.pkg_all));
		screening.resetButton = (BlossomTextView) screeningView
				.findViewById(R.id.btnReset);
		screening.resetButton.setColorStyle(ThemeColor.dark);
		screening.okButton = (BlossomTextView) screeningView
				.findViewById(R.id.btnOk);
		screening.okButton.setColorStyle(ThemeColor.dark);
		screening.grayZone = screeningView.findViewById(R.id.gray_zone);

		// A fragment that still holds a result skips the request, and the bindAdapter call at the
		// end shows the kept data.
		if (indexResult == null) {
			if (pullDownView == null) {
				handler.postDelayed(new InformationRetryRunnable(this), 300l);
			} else {
				loadFirstPage();
			}
		}

		pullDownView.setRefreshListener(new InformationPullListener(this));
		screeningButton.setOnClickListener(this);
		listView.setOnItemClickListener(new InformationFmItemClickListener(this));
		searchEdit.setOnClickListener(this);
		screening.screeningIn.setOnClickListener(this);
		screening.proService.setOnClickListener(this);
		screening.financeService.setOnClickListener(this);
		screening.personalService.setOnClickListener(this);
		screening.publicService.setOnClickListener(this);
		screening.imageDisplay.setOnClickListener(this);
		screening.orgService.setOnClickListener(this);
		screening.financeConsult.setOnClickListener(this);
		screening.others.setOnClickListener(this);

		screening.timeSpinner.setClickable(true);
		screening.timeSpinner.setOnSpinnerSelectListener(this);
		screening.areaCity.setClickable(true);
		screening.areaCity.setSelectionListener(this);
		screening.resetButton.setOnClickListener(this);
		screening.okButton.setOnClickListener(this);
		screening.grayZone.setOnClickListener(this);
		// Binds a kept result right away; on first creation indexResult is still null and this
		// returns early.
		bindAdapter();

		return view;
	}

	private View.OnKeyListener keyListener = new InformationKeyDismissListener(this);
}
