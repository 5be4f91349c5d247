/*
 * Shows a pulled, paged list of equity records with two dropdown filters, one for holding state
 * and one for record type. onCreateView builds the header, the list and both popups, then asks for
 * page one when nothing is loaded yet. Filter clicks and refreshes go through update() and
 * requestList(), which store requestMode and ask PackageRequester for the page. The reply comes
 * back in onResultMessage; a successful reply is stored in result and drawn by bindData. bindData
 * reads requestMode to decide between refreshing and appending, then sets it to MODE_DONE.
 * holdingState, typeFilter, requestMode and the adapter's list mode (the last loaded page number)
 * are shared by all of these steps.
 */
package com.zenvevel.android.fragments.registration;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.registration.RightsAtticsListResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.SellAbleRightsFm;
import com.zenvevel.android.fragments.registration.adapter.EquityInfoAdapter;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every click from the title bar, the two filter headers and the popup rows goes to the one
 * onClick switch, which tells them apart by view id.
 */
public class RightsAttic extends AbstractFragment implements View.OnClickListener {

    private static Logger	logger = new Logger("RightsAttic");

    private RelativeLayout	holdingLayout;

    private TextView		leftButton;

    private TextView		rightButton;

    private TextView		titleView;

    private TextView		holdingText;

    private RelativeLayout	allLayout;

    private TextView		allText;

    /**
     * Arrow icon beside the holding header: it points up while its popup is open and down once the
     * popup closes.
     */
    TextView	holdingIcon;

    TextView	allIcon;

    private LinearLayout	parentLayout;

    private PullDownView	pullDownView;

    private ListView		listView;

    private TextView		tipsView;

    /**
     * Latest successful list reply, or null when nothing has loaded yet or the last request
     * failed; while null, onCreateView requests page one.
     */
    private RightsAtticsListResult result;

    /**
     * Built once on the first bind with the first reply's records. Its list mode is reused as the
     * number of the last loaded page.
     */
    EquityInfoAdapter	adapter;

    PopupWindow		holdingPopup;

    PopupWindow		allPopup;

    private AtticHoldingRowsHolder	holdingItems;

    private AtticTypeRowsHolder	allItems;

    /**
     * Set by requestList before each request and read by bindData when the reply arrives, so it
     * must be set before the reply can come back.
     */
    private int			requestMode;

    /**
     * Consecutive values 1 to 4. MODE_DONE marks a reply that has already been bound, so binding
     * it again only resets the header.
     */
    public static int	MODE_INIT		= 1;
    public static int	MODE_REFRESH	= MODE_INIT + 1;
    public static int	MODE_LOAD_MORE	= MODE_REFRESH + 1;
    public static int	MODE_DONE		= MODE_LOAD_MORE + 1;

    /**
     * Checkmark views in popup row order; the select methods mark exactly one of them by comparing
     * view identity.
     */
    List<TextView>		holdingIcons	= new ArrayList<TextView>();

    List<TextView>		allIcons		= new ArrayList<TextView>();

    /**
     * Kept across view rebuilds and passed to the pull view, so it knows whether loading more is
     * still offered.
     */
    private boolean		noMoreData		= false;

    String		holdingState	= "1";			// 默认加载持有

    /**
     * Sent with each request. Its position in the list "", "ASSET", "RZB", "QY", "RZM" matches the
     * row order of allIcons.
     */
    private String		typeFilter		= "";		// 默认全部

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// Each view creation runs this setup again, including the popup row holders, so they point
	// at the newly inflated popup views.
	View fmView = inflater.inflate(R.layout.fm_rights_attic, container, false);
	leftButton = (TextView) fmView.findViewById(R.id.active_left_btn);

	rightButton = (TextView) fmView.findViewById(R.id.active_right_btn);
	// The right title button is shown here and, when clicked, opens the screen for transferring
	// rights.
	rightButton.setVisibility(View.VISIBLE);
	rightButton.setText(R.string.transfer_rights);

	titleView = (TextView) fmView.findViewById(R.id.activity_title_view);

	holdingLayout = (RelativeLayout) fmView.findViewById(R.id.layout_holding);
	holdingText = (TextView) fmView.findViewById(R.id.tv_holding);
	holdingIcon = (TextView) fmView.findViewById(R.id.icon_holding);

	allLayout = (RelativeLayout) fmView.findViewById(R.id.layout_all);
	allText = (TextView) fmView.findViewById(R.id.tv_all);
	allIcon = (TextView) fmView.findViewById(R.id.icon_all);

	parentLayout = (LinearLayout) fmView.findViewById(R.id.layout_parent);

	pullDownView = (PullDownView) fmView.findViewById(R.id.idPullDownView);
	listView = pullDownView.getListView();

	listView.setDivider(null);

	// Uses the saved noMoreData value, so a rebuilt view keeps the earlier end-of-list state.
	pullDownView.resetHeader(noMoreData);

	tipsView = (TextView) fmView.findViewById(R.id.bottomTips);

	LayoutInflater inflaterPopup = LayoutInflater.from(getActivity());

	View popupWindowView = inflaterPopup.inflate(R.layout.pop_holding, null);
	// Full-screen popup that is neither focusable nor closed by outside touches; the back key is
	// handled by keyListener on its content view instead.
	holdingPopup = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.FILL_PARENT,
		ViewGroup.LayoutParams.FILL_PARENT);
	holdingPopup.setBackgroundDrawable(new BitmapDrawable());
	holdingPopup.setOutsideTouchable(false);
	holdingPopup.setFocusable(false);
	holdingItems = null;
	holdingIcons.clear();
	if (holdingItems == null) {
	    holdingItems = new AtticHoldingRowsHolder();
	    holdingItems.rowOneLayout = (LinearLayout) popupWindowView
		    .findViewById(R.id.holding_item_layout_all);
	    holdingItems.rowOneText = (TextView) popupWindowView
		    .findViewById(R.id.holding_item_icon_all);
	    // The first row is marked while holdingState is "1", the holding list, which is the default.
	    holdingItems.rowOneText.setBackgroundResource("1".equals(holdingState) ? R.drawable.pop_ok
		    : R.drawable.pop_no);
	    // Icons are added in row order after the list is cleared, so the list never
	    // holds duplicates.
	    holdingIcons.add(holdingItems.rowOneText);
	    holdingItems.rowTwoLayout = (LinearLayout) popupWindowView
		    .findViewById(R.id.holding_item_layout_end);
	    holdingItems.rowTwoText = (TextView) popupWindowView
		    .findViewById(R.id.holding_item_icon_end);
	    holdingItems.rowTwoText.setBackgroundResource("1".equals(holdingState) ? R.drawable.pop_no
		    : R.drawable.pop_ok);
	    holdingIcons.add(holdingItems.rowTwoText);
	}

	popupWindowView.setOnKeyListener(keyListener);

	popupWindowView = inflaterPopup.inflate(R.layout.pop_all, null);
	allPopup = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.FILL_PARENT,
		ViewGroup.LayoutParams.FILL_PARENT);
	allPopup.setBackgroundDrawable(new BitmapDrawable());
	allPopup.setOutsideTouchable(false);
	allPopup.setFocusable(false);
	allItems = null;
	allIcons.clear();
	if (allItems == null) {
	    allItems = new AtticTypeRowsHolder();
	    allItems.rowOneLayout = (LinearLayout) popupWindowView
		    .findViewById(R.id.all_item_layout_all);
	    allItems.rowOneText = (TextView) popupWindowView.findViewById(R.id.all_item_icon_all);
	    allItems.rowOneText.setBackgroundResource(R.drawable.pop_ok);
	    allIcons.add(allItems.rowOneText);
	    allItems.rowTwoLayout = (LinearLayout) popupWindowView
		    .findViewById(R.id.all_item_layout_asg);
	    allItems.rowTwoText = (TextView) popupWindowView.findViewById(R.id.all_item_icon_asg);
	    allIcons.add(allItems.rowTwoText);
	    allItems.rowThreeLayout = (LinearLayout) popupWindowView
		    .findViewById(R.id.all_item_layout_pkg);
	    allItems.rowThreeText = (TextView) popupWindowView.findViewById(R.id.all_item_icon_pkg);
	    allIcons.add(allItems.rowThreeText);
	    allItems.rowFourLayout = (LinearLayout) popupWindowView
		    .findViewById(R.id.all_item_layout_rights);
	    allItems.rowFourText = (TextView) popupWindowView.findViewById(R.id.all_item_icon_rights);
	    allIcons.add(allItems.rowFourText);
	    allItems.rowFiveLayout = (LinearLayout) popupWindowView
		    .findViewById(R.id.all_item_layout_rzm);
	    allItems.rowFiveText = (TextView) popupWindowView.findViewById(R.id.all_item_icon_rzm);
	    allIcons.add(allItems.rowFiveText);
	    // Example: typeFilter "QY" gives index 3, so only rowFourText gets pop_ok and the loop
	    // overrides the mark set on row one above. A value not in the list gives -1 and leaves
	    // every row unmarked.
	    int marked = Arrays.asList("", "ASSET", "RZB", "QY", "RZM").indexOf(typeFilter);
	    for (int i = 0; i < allIcons.size(); i++) {
		allIcons.get(i).setBackgroundResource(i == marked ? R.drawable.pop_ok : R.drawable.pop_no);
	    }

	}

	popupWindowView.setOnKeyListener(keyListener);

	// A reply kept from before the view was rebuilt is shown again by bindData below instead of
	// being fetched again.
	if ((null != handler) && (null == result)) {
	    if (null == pullDownView) {
		// Refresh deferred by 300 ms through RightsAtticRefreshRunnable.
		handler.postDelayed(new RightsAtticRefreshRunnable(this), 300);
	    }
	    else {
		update();
	    }
	}

	leftButton.setOnClickListener(this);
	rightButton.setOnClickListener(this);
	holdingLayout.setOnClickListener(this);
	allLayout.setOnClickListener(this);
	// The popup rows share this listener with the header and title buttons.
	holdingItems.rowOneLayout.setOnClickListener(this);
	holdingItems.rowTwoLayout.setOnClickListener(this);
	allItems.rowOneLayout.setOnClickListener(this);
	allItems.rowTwoLayout.setOnClickListener(this);
	allItems.rowThreeLayout.setOnClickListener(this);
	allItems.rowFourLayout.setOnClickListener(this);
	allItems.rowFiveLayout.setOnClickListener(this);

	pullDownView.setRefreshListener(new RightsAtticCallback(this));

	listView.setOnItemClickListener(new RightsListItemClickListener(this));
	// Called last, so the title is always set and any kept reply is drawn into the new views.
	bindData();
	return fmView;
    }

    private void bindData() {
	titleView.setText(R.string.rights_attic);
	// Before the first reply only the title is set; the list needs both a reply and all of its
	// views.
	if (null != result && listView != null && tipsView != null && result != null
		&& pullDownView != null) {

	    if (null == adapter) {
		adapter = new EquityInfoAdapter(getActivity(), result.getEquityInfos());
	    }
	    // The adapter is attached only once, so a rebound view does not replace it.
	    if (null == listView.getAdapter()) {
		listView.setAdapter(adapter);
	    }

	    if (null != result.getEquityInfos() && 0 != result.getEquityInfos().size()) {
		tipsView.setVisibility(View.GONE);
	    }
	    else {
		tipsView.setText(R.string.no_rigths_record);
		tipsView.setVisibility(View.VISIBLE);
	    }

	    // A refresh resets the page counter to 1; load more adds one to it instead, so after page
	    // 3 the mode is 3 and loadNextPage asks for page 4.
	    if (requestMode == MODE_REFRESH) {
		adapter.updateEquities(result.getEquityInfos(), 1);
		adapter.setListMode(1);
		noMoreData = isListComplete();
		pullDownView.finishRefresh(noMoreData);
	    }
	    else if (requestMode == MODE_LOAD_MORE) {
		adapter.updateEquities(result.getEquityInfos(), 2);
		adapter.setListMode(adapter.getListMode() + 1);
		noMoreData = isListComplete();
		pullDownView.finishLoad(noMoreData);
	    }
	    else {
		if (requestMode == MODE_INIT) {
		    adapter.updateEquities(result.getEquityInfos(), 1);
		    noMoreData = isListComplete();
		}
		pullDownView.resetHeader(noMoreData);
	    }
	    // Marks this reply as bound, so a later bindData with the same reply does not add its
	    // records again.
	    requestMode = MODE_DONE;
	    adapter.notifyDataSetChanged();
	}
    }

    /**
     * The list is complete when the server total is 0, when the adapter already holds that many
     * rows, or when the last page came back empty. Example: total 25 with 25 rows is complete;
     * total 25 with 20 rows is not. Returns false while result or adapter is null.
     */
    private boolean isListComplete() {
	return null != result && null != adapter
		&& (0 == result.getTotalCount()
		|| adapter.getCount() == result.getTotalCount()
		|| 0 == result.getEquityInfos().size());
    }

    /**
     * The same listener is set on both popup content views.
     */
    private View.OnKeyListener	keyListener				= new RightsAtticBackKeyListener(
	    this);

    /**
     * holdingPopup筛选部分
     * 筛选对应头部显示变化
     */
    private void selectHoldingState(TextView view, int resId) {
	// The chosen row gets pop_ok and every other row gets pop_no. A posted task closes the popup
	// 100 ms later, so the new mark is set first.
	int waitingSize = holdingIcons.size();
	for (int i = 0; i < waitingSize; i++) {
	    if (view == holdingIcons.get(i)) {
		holdingIcons.get(i).setBackgroundResource(R.drawable.pop_ok);
	    }
	    else {
		holdingIcons.get(i).setBackgroundResource(R.drawable.pop_no);
	    }
	}
	new Handler().postDelayed(new AtticHoldingPopupDismissTask(this), 100);

	// Any label other than holding selects "0", the ended records.
	if (R.string.holding == resId) {
	    holdingState = "1";
	}
	else {
	    holdingState = "0";
	}
	holdingText.setText(resId);
	// Reloads from page one with the new state and the type filter unchanged.
	update();
    }

    /**
     * allPopup的筛选
     */
    private void selectFilter(TextView view, int resId) {
	int waitingSize = allIcons.size();
	for (int i = 0; i < waitingSize; i++) {
	    if (view == allIcons.get(i)) {
		allIcons.get(i).setBackgroundResource(R.drawable.pop_ok);
	    }
	    else {
		allIcons.get(i).setBackgroundResource(R.drawable.pop_no);
	    }
	}
	new Handler().postDelayed(new AtticAllPopupDismissTask(this), 100);
	// A label not matched below leaves typeFilter as it was, though the header text still changes.
	if (R.string.pkg_all == resId) {
	    typeFilter = "";
	}
	else if (R.string.HELP_ASG == resId) {
	    typeFilter = "ASSET";
	}
	else if (R.string.HELP_PKG == resId) {
	    typeFilter = "RZB";
	}
	else if (R.string.RIGHTS_PKG == resId) {
	    typeFilter = "QY";
	}
	else if (R.string.RZM == resId) {
	    typeFilter = "RZM";
	}
	allText.setText(resId);
	update();
    }

    @Override
    public void onClick(View view) {
	int id = view.getId();
	switch (id) {
	case R.id.holding_item_layout_all:
	    selectHoldingState(holdingItems.rowOneText, R.string.holding);
	    break;
	case R.id.holding_item_layout_end:
	    selectHoldingState(holdingItems.rowTwoText, R.string.state_end);
	    break;
	// Opening one header closes the other popup and swaps the highlight: red text on white for the
	// active header, grey on grey for the other. Clicking an open header again closes its popup.
	case R.id.layout_holding:
	    if (allPopup.isShowing()) {
		allPopup.dismiss();
		allIcon.setBackgroundResource(R.drawable.down_pop_tri);
	    }
	    holdingText.setTextColor(getResources().getColor(R.color.red_d03737));

	    holdingLayout.setBackgroundResource(R.color.white);
	    allText.setTextColor(getResources().getColor(R.color.gray_7e));
	    allLayout.setBackgroundResource(R.color.gray_e9);
	    if (holdingPopup.isShowing()) {
		holdingPopup.dismiss();
		holdingIcon.setBackgroundResource(R.drawable.down_pop_tri);
	    }
	    else {
		holdingPopup.showAsDropDown(parentLayout);
		holdingIcon.setBackgroundResource(R.drawable.more_up_tri);
	    }
	    break;
	case R.id.layout_all:
	    allText.setTextColor(getResources().getColor(R.color.red_d03737));
	    allLayout.setBackgroundResource(R.color.white);
	    holdingText.setTextColor(getResources().getColor(R.color.gray_7e));
	    holdingLayout.setBackgroundResource(R.color.gray_e9);
	    if (holdingPopup.isShowing()) {
		holdingPopup.dismiss();
		holdingIcon.setBackgroundResource(R.drawable.down_pop_tri);
	    }
	    if (allPopup.isShowing()) {
		allPopup.dismiss();
		allIcon.setBackgroundResource(R.drawable.down_pop_tri);
	    }
	    else {
		allPopup.showAsDropDown(parentLayout);
		allIcon.setBackgroundResource(R.drawable.more_up_tri);
	    }
	    break;
	case R.id.all_item_layout_all:
	    selectFilter(allItems.rowOneText, R.string.pkg_all);
	    break;
	case R.id.all_item_layout_asg:
	    selectFilter(allItems.rowTwoText, R.string.HELP_ASG);
	    break;
	case R.id.all_item_layout_pkg:
	    selectFilter(allItems.rowThreeText, R.string.HELP_PKG);
	    break;
	case R.id.all_item_layout_rights:
	    selectFilter(allItems.rowFourText, R.string.RIGHTS_PKG);
	    break;
	case R.id.all_item_layout_rzm:
	    selectFilter(allItems.rowFiveText, R.string.RZM);
	    break;
	case R.id.active_right_btn:
	    // Opens a PublicFmActivity that hosts SellAbleRightsFm, with the back button shown and
	    // slide-to-finish turned off.
	    Intent intent = new Intent(context, PublicFmActivity.class);
	    intent.putExtra("isBackShow", true);
	    intent.putExtra("slideToFinish", false);
	    intent.putExtra("Class", SellAbleRightsFm.class);
	    startActivity(intent);
	    break;
	case R.id.active_left_btn:
	    finishFragment();
	    break;
	default:
	    break;
	}
    }

    /**
     * Resets the page counter, shows the refresh spinner and requests page one in refresh mode
     * with the current filters.
     */
    public final void update() {
	if (adapter != null)
	    adapter.setListMode(1);
	if (pullDownView != null) {
	    pullDownView.startRefreshing();
	}
	requestList(holdingState, typeFilter, 1, MODE_REFRESH);
    }

    /**
     * 请求数据
     * 
     * @param holdingState
     *            持有与结束
     * @param typeFilter
     *            类型
     * @param offset
     *            起始页
     * @param mode
     *            请求模式
     */
    private void requestList(String holdingState, String typeFilter, int offset, int mode) {
	// The mode is stored before sending, since the reply carries no mode of its own.
	requestMode = mode;
	new PackageRequester(context, handler, 1)
		.listHoldings(holdingState, typeFilter, offset);
    }

    protected final void loadNextPage() {
	// Asks for the page after the adapter's list mode, so an adapter must exist.
	requestList(holdingState, typeFilter, adapter.getListMode()
		+ 1, MODE_LOAD_MORE);
    }

    @Override
    protected final void onResultMessage(Message msg) {
	// A missing message or payload is logged and ignored.
	if (msg == null || msg.obj == null) {
	    logger.logError("onMessage", "null");
	    return;
	}

	Result result = (Result) msg.obj;
	if (result != null) {
	    switch (result.getResultCode()) {
	    // Codes 3 and 4 empty the list, drop the stored reply and show the network error text.
	    // They also restore the header label without a count.
	    case 3:
	    case 4:
		tipsView.setText(R.string.network_error);
		tipsView.setVisibility(View.VISIBLE);
		if (null != adapter) {
		    adapter.getEquities().clear();
		    adapter.setListMode(1);
		    adapter.notifyDataSetChanged();
		}
		this.result = null;
		pullDownView.reset();
		if ("0".equals(holdingState)) {
		    holdingText.setText(getString(R.string.state_end));
		}
		else {
		    holdingText.setText(getString(R.string.holding));
		}
		break;
	    case 2:
		// Shows the tips view with whatever text it already holds.
		tipsView.setVisibility(View.VISIBLE);
		pullDownView.reset();
		break;
	    case 1:
		pullDownView.reset();
		// Code 1 shows the message from the reply.
		showMessageWithCallback(result.getMessage(), false);
		break;
	    default:
		switch (msg.what) {
		// Only message 400 is taken as a list reply; any other what is ignored.
		case 400:
		    this.result = (RightsAtticsListResult) result;
		    if (null != this.result) {
			// The total is added only to the holding label. Example: a total of 12 shows the
			// holding text followed by "(12)".
			if ("1".equals(holdingState)) {
			    holdingText.setText(getString(R.string.holding) + "("
				    + this.result.getTotalCount() + ")");
			}
			bindData();
		    }
		    break;
		default:
		    break;
		}
		break;
	    }
	}
    }
}
