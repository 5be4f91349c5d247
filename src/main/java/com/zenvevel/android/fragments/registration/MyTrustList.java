/*
 * Shows the user's trust records in a pull-to-refresh list and switches between four record kinds
 * (trustType "0", "1", "2", "-1") and a package filter, each chosen from its own drop-down popup.
 * A filter click, the first view creation or a flagged onResume calls update, which resets the
 * page counter and calls loadPage. loadPage picks a PackageRequester call from trustType and
 * records pageMode. Replies with msg.what 402, 403 or 434 reach onResultMessage, which stores them
 * in result and calls applyResult to cast the reply, bind the matching adapter, merge rows
 * according to pageMode and compute the end-of-list flag. trustType, packageFilter, pageMode and
 * result are shared state that nearly every method reads.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.registration.ApplyTrustsListResult;
import com.zenvevel.android.data.registration.BookTrustListResult;
import com.zenvevel.android.data.registration.ExchangeTrustListResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class MyTrustList extends AbstractFragment implements View.OnClickListener {

    private static Logger LOG = new Logger("MyTrustList");
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private RelativeLayout holdingLayout;
    private TextView holdingText;
    TextView holdingIcon;
    private RelativeLayout allLayout;
    private TextView allText;
    TextView allIcon;
    private LinearLayout parentLayout;
    /**
     * Popup rows for the kind filter, matching the ids bound in onCreateView: rowFour is the
     * booking row, rowOne is entrust, rowTwo is buy and rowThree is sell.
     */
    private TrustRowsHolder holdingItems;
    /**
     * Popup rows for the package filter: header is all, content is ASSET, footer is RZB and extra
     * is rights. The footer and extra rows and their dividers are hidden in booking mode.
     */
    private TrustListItemHolder allItems;
    private TextView bottomTips;
    private PullDownView pullDownView;
    private ListView listView;
    PopupWindow holdingPopup;// 预约,申购,购买,出售

    PopupWindow allPopup;// 资产,套餐,权益
    /**
     * After applyResult binds a result, only the adapter for the current kind is non-null; the
     * other two are nulled when the list switches kind.
     */
    com.zenvevel.android.fragments.registration.adapter.ApplyTrustAdapter applyAdapter;
    com.zenvevel.android.fragments.reservation.adapter.TrustListAdapter bookAdapter;
    com.zenvevel.android.fragments.registration.adapter.ExchangeTrustAdapter exchangeAdapter;
    private ApplyTrustsListResult applyTrustResult;
    private ExchangeTrustListResult exchangeTrustResult;
    private BookTrustListResult bookTrustResult;
    /**
     * Decides how the next reply is merged. loadPage sets it, and applyResult reads it and then
     * sets it to MODE_IDLE.
     */
    private int pageMode;
    /**
     * These mutable statics are compared by value against pageMode. Any value that is not
     * MODE_REFRESH, MODE_LOAD_MORE or MODE_INIT falls to the header-only branch of applyResult.
     */
    public static int MODE_INIT = 1;
    public static int MODE_REFRESH = 2;
    public static int MODE_LOAD_MORE = 3;
    public static int MODE_IDLE = 4;
    /**
     * Holds the last reply whose msg.what was 402, 403 or 434. It is cleared to null on result
     * codes 3 and 4, which lets onCreateView start a fresh load when the view is rebuilt.
     */
    private Result result;
    /**
     * Selection icons in popup order. The select methods compare by reference, so the TextView
     * passed in gets pop_ok and every other icon gets pop_no.
     */
    List<TextView> holdingTextViews = new ArrayList<TextView>();
    List<TextView> allTextViews = new ArrayList<TextView>();

    /**
     * Value from hasMoreData that is handed to pullDownView. It is true when the adapter already
     * holds the server total, the last page was empty, or the total is zero.
     */
    private boolean hasMore = false;
    String trustType = "-1";// 0申购|1购买|2出售|-1预约
    private String packageFilter = "";// 空为all ASSET资产 RZB套餐 QY/QYB权益

    /**
     * Reads the kind from the launching Intent before super.onCreate. A missing or empty extra
     * falls back to booking ("-1"), so trustType is non-null from here on.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
    	Intent intent = getActivity().getIntent();
        trustType = intent.getStringExtra("trustType");
        if(trustType == null || "".equals(trustType))trustType = "-1";
    	
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the toolbar, both filter popups and their row holders, then wires every clickable row
     * to onClick. The popups are neither focusable nor outside-touchable, so only the tab and row
     * handlers close them. A load starts here only when no result is stored; otherwise the closing
     * applyResult call rebinds the stored result to the new ListView.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_my_trust_list, container, false);

        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        rightButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) view.findViewById(R.id.activity_title_view);
        titleView.setText(R.string.my_trust_title);

        holdingLayout = (RelativeLayout) view.findViewById(R.id.layout_holding);
        holdingText = (TextView) view.findViewById(R.id.tv_holding);
        holdingIcon = (TextView) view.findViewById(R.id.icon_holding);
        allLayout = (RelativeLayout) view.findViewById(R.id.layout_all);
        allText = (TextView) view.findViewById(R.id.tv_all);
        allIcon = (TextView) view.findViewById(R.id.icon_all);

        parentLayout = (LinearLayout) view.findViewById(R.id.layout_parent);

        pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
        listView = pullDownView.getListView();
        listView.setDivider(null);
        // hasMore is false on a first creation and keeps its last value when the view is rebuilt.
        pullDownView.resetHeader(hasMore);
        bottomTips = (TextView) view.findViewById(R.id.bottomTips);

        LayoutInflater vi = LayoutInflater.from(getActivity());
        View holdingList = vi.inflate(R.layout.pop_trust_list, null);
        holdingPopup = new PopupWindow(holdingList, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        holdingPopup.setBackgroundDrawable(new BitmapDrawable());
        holdingPopup.setOutsideTouchable(false);
        holdingPopup.setFocusable(false);
        // The holders are rebuilt together with the popups above on every onCreateView call.
        holdingItems = null;
        // Clearing the list stops icons from an earlier view from staying in the selection loop
        // after onCreateView runs again.
        holdingTextViews.clear();
        if (holdingItems == null) {
            // Row order in holdingTextViews is book, entrust, buy, sell. The booking row starts
            // marked pop_ok to match the "-1" default, and applyResult re-marks the right row once
            // data arrives.
            holdingItems = new TrustRowsHolder();
            holdingItems.rowFourLayout = (LinearLayout) holdingList
                    .findViewById(R.id.holding_item_layout_book);
            holdingItems.rowFourText = (TextView) holdingList
                    .findViewById(R.id.holding_item_icon_book);
            holdingItems.rowFourText.setBackgroundResource(R.drawable.pop_ok);
            holdingTextViews.add(holdingItems.rowFourText);
            
            holdingItems.rowOneLayout = (LinearLayout) holdingList
                    .findViewById(R.id.holding_item_layout_entrust);
            holdingItems.rowOneText = (TextView) holdingList
                    .findViewById(R.id.holding_item_icon_entrust);
            holdingTextViews.add(holdingItems.rowOneText);
            
            holdingItems.rowTwoLayout = (LinearLayout) holdingList
                    .findViewById(R.id.holding_item_layout_buy);
            holdingItems.rowTwoText = (TextView) holdingList
                    .findViewById(R.id.holding_item_icon_buy);
            holdingTextViews.add(holdingItems.rowTwoText);
            
            holdingItems.rowThreeLayout = (LinearLayout) holdingList
                    .findViewById(R.id.holding_item_layout_sell);
            holdingItems.rowThreeText = (TextView) holdingList
                    .findViewById(R.id.holding_item_icon_sell);
            holdingTextViews.add(holdingItems.rowThreeText);
        }

        View allList = vi.inflate(R.layout.pop_all_trust, null);
        allPopup = new PopupWindow(allList, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        allPopup.setBackgroundDrawable(new BitmapDrawable());
        allPopup.setOutsideTouchable(false);
        allPopup.setFocusable(false);
        allItems = null;
        allTextViews.clear();
        if (allItems == null) {
            // Same pattern for the package popup. The all row starts marked to match the empty
            // packageFilter default.
            allItems = new TrustListItemHolder();
            allItems.headerLayout = (LinearLayout) allList
                    .findViewById(R.id.all_item_layout_all);
            allItems.headerText = (TextView) allList
                    .findViewById(R.id.all_item_icon_all);
            allItems.headerText.setBackgroundResource(R.drawable.pop_ok);
            allTextViews.add(allItems.headerText);
            
            allItems.contentLayout = (LinearLayout) allList
                    .findViewById(R.id.all_item_layout_asg);
            allItems.contentText = (TextView) allList
                    .findViewById(R.id.all_item_icon_asg);
            allTextViews.add(allItems.contentText);
            
            allItems.footerLayout = (LinearLayout) allList
                    .findViewById(R.id.all_item_layout_pkg);
            allItems.footerText = (TextView) allList
                    .findViewById(R.id.all_item_icon_pkg);
            allItems.dividerView = allList
                    .findViewById(R.id.divider_pkg);
            allTextViews.add(allItems.footerText);

            allItems.extraLayout = (LinearLayout) allList
                    .findViewById(R.id.all_item_layout_rights);
            allItems.extraText = (TextView) allList
                    .findViewById(R.id.all_item_icon_rights);
            allItems.bottomDivider = allList
                    .findViewById(R.id.divider_rights);
            allTextViews.add(allItems.extraText);
        }

        // The first load runs only when handler is set and nothing has been received yet. update
        // sends page 1 in MODE_REFRESH.
        if (handler != null && result == null) {
            if (pullDownView == null) {
                handler.postDelayed(new RefreshRunnable(this), 300);
            } else {
                update();
            }
        }
        leftButton.setOnClickListener(MyTrustList.this);
        rightButton.setOnClickListener(MyTrustList.this);
        holdingLayout.setOnClickListener(MyTrustList.this);
        allLayout.setOnClickListener(MyTrustList.this);
        holdingItems.rowFourLayout.setOnClickListener(MyTrustList.this);
        holdingItems.rowOneLayout.setOnClickListener(MyTrustList.this);
        holdingItems.rowTwoLayout.setOnClickListener(MyTrustList.this);
        holdingItems.rowThreeLayout.setOnClickListener(MyTrustList.this);
        allItems.headerLayout.setOnClickListener(MyTrustList.this);
        allItems.contentLayout.setOnClickListener(MyTrustList.this);
        allItems.footerLayout.setOnClickListener(MyTrustList.this);
        allItems.extraLayout.setOnClickListener(MyTrustList.this);

        // Pull gestures go through MyTrustListCallback and row taps through
        // TrustItemClickListener, and both are given this fragment.
        pullDownView.setRefreshListener(new MyTrustListCallback(this));
        listView.setOnItemClickListener(new TrustItemClickListener(this));
        // On a first creation result is still null, so this call returns at once. It only does
        // work when a stored result exists.
        applyResult();//设置适配器
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // GlobalState.logEnabled is a shared flag. It is cleared here after one reload, so only the
        // first fragment to resume sees it.
        if (GlobalState.logEnabled) {
            update();
            GlobalState.logEnabled = false;
        }
    }

    /**
     * Stores pageMode first so applyResult knows how to merge the reply, then sends one request
     * chosen by trustType. "0" sends packageFilter and the page; "1" and "2" also send trustType;
     * "-1" sends only the page. Any other trustType sends nothing but still leaves pageMode set.
     */
    private void loadPage(final int theInputCurrentPage, final int inputPageMode) {
        this.pageMode = inputPageMode;

        PackageRequester requester = new PackageRequester(context,handler,1);
        if("0".equals(trustType)){
            //申购
        	requester.listTransactionsByType(packageFilter, theInputCurrentPage);
        }else if("1".equals(trustType) || "2".equals(trustType) ){
            //购买、出售
        	requester.listTradeRecords(trustType, packageFilter, theInputCurrentPage);
        }else if("-1".equals(trustType)){
            //预约
        	requester.listPackages(theInputCurrentPage);
        }
    }

    /**
     * Marks the given icon in the package popup, schedules PopupDismissSecond on a new Handler
     * after 100 ms, and clears packageFilter and its label. It does not reload; the caller decides
     * whether to reload.
     */
    private void resetAllFilter(TextView all_item_icon) {
        for (int i = 0; i < allTextViews.size(); i++) {
            if (all_item_icon == allTextViews.get(i)) {
                allTextViews.get(i).setBackgroundResource(R.drawable.pop_ok);
            } else {
                allTextViews.get(i).setBackgroundResource(R.drawable.pop_no);
            }
        }
        new Handler().postDelayed(new PopupDismissSecond(this), 100);
        packageFilter = "";
        allText.setText(R.string.pkg_all);
    }
    /**
     * Maps the chosen label resource to packageFilter, then reloads page 1. Rights means QYB in
     * entrust mode ("0") and QY in any other mode. An id outside the chain keeps the previous
     * packageFilter but still sets the label and reloads.
     */
    private void selectAllFilter(TextView all_item_icon, int string) {
        for (int i = 0; i < allTextViews.size(); i++) {
            if (all_item_icon == allTextViews.get(i)) {
                allTextViews.get(i).setBackgroundResource(R.drawable.pop_ok);
            } else {
                allTextViews.get(i).setBackgroundResource(R.drawable.pop_no);
            }
        }
        new Handler().postDelayed(new PopupDismissFirst(this), 100);

        if (R.string.pkg_all == string) {
            packageFilter = "";
        } else if (R.string.HELP_ASG == string) {
            packageFilter = "ASSET";
        } else if (R.string.HELP_PKG == string) {
            packageFilter = "RZB";
        } else if (R.string.RIGHTS_PKG == string) {
            if ("0".equals(trustType)) {
                packageFilter = "QYB";// 申购
            } else {
                packageFilter = "QY";// 交易，预约
            }
        }

        allText.setText(string);
        update();
    }

    /**
     * Switches the record kind from the chosen label resource, moves the pop_ok mark to that row,
     * then reloads page 1 for the new kind.
     */
    private void selectHoldingFilter(TextView mHoldingTextView, int string) {
        for (int i = 0; i < holdingTextViews.size(); i++) {
            if (mHoldingTextView == holdingTextViews.get(i)) {
            	holdingTextViews.get(i).setBackgroundResource(R.drawable.pop_ok);
            } else {
            	holdingTextViews.get(i).setBackgroundResource(R.drawable.pop_no);
            }
        }
        new Handler().postDelayed(new PopupDismissThird(this), 100);
        if (R.string.trust_list == string) {
            trustType = "0";
        } else if (R.string.buy_list == string) {
            trustType = "1";
        } else if (R.string.sell_list == string) {
            trustType = "2";
        } else if (R.string.book_list == string) {
            trustType = "-1";
            // Booking requests do not send packageFilter, and the booking popup hides the package
            // and rights rows, so those filters are cleared here while ASSET is kept. The reset
            // runs before update, so the label and filter already read all when the reload starts.
            if ("RZB".equals(packageFilter) || "QY".equals(packageFilter)
                    || "QYB".equals(packageFilter))
                resetAllFilter(allItems.headerText);
        }

        holdingText.setText(string);
        update();
    }
    /**
     * Uses the same highlighting and trustType mapping as selectHoldingFilter, but resets no
     * filter and does not reload. applyResult uses it to make the popup and label match the kind
     * behind the shown data, such as a kind set from the Intent.
     */
    private void selectHoldingFilterNoLoad(TextView mHoldingTextView, int string) {
        for (int i = 0; i < holdingTextViews.size(); i++) {
            if (mHoldingTextView == holdingTextViews.get(i)) {
            	holdingTextViews.get(i).setBackgroundResource(R.drawable.pop_ok);
            } else {
            	holdingTextViews.get(i).setBackgroundResource(R.drawable.pop_no);
            }
        }
        new Handler().postDelayed(new PopupDismissFourth(this), 100);
        if (R.string.trust_list == string) {
            trustType = "0";
        } else if (R.string.buy_list == string) {
            trustType = "1";
        } else if (R.string.sell_list == string) {
            trustType = "2";
        } else if (R.string.book_list == string) {
            trustType = "-1";
        }

        holdingText.setText(string);
    }

    /**
     * Binds the stored result to the list. Nothing happens unless result and every view field are
     * non-null. The result is cast to the type for the current trustType; a failed cast is logged
     * and the method returns without touching the list, for example when trustType changed while a
     * request of another kind was pending.
     */
    private void applyResult(){
    	if(result!=null&&listView!=null&&bottomTips!=null&&result!=null&&pullDownView!=null){
    		if ("0".equals(trustType)) {
    			try {
    				applyTrustResult = (ApplyTrustsListResult) result;
    			} catch (Exception e) {
    				LOG.logError("(ApplyTrustsListResult) mResult", e.toString());
    				return;
    			}
    			if (applyAdapter == null) {
    				applyAdapter = new com.zenvevel.android.fragments.registration.adapter.ApplyTrustAdapter(getActivity(),
    						applyTrustResult.getApplyTrusts());
    			}
    			// An adapter of another kind means the list still shows that kind's rows. So the
    			// list is pointed at this adapter and the other adapters are dropped, and a later
    			// switch back builds a new adapter from the next result.
    			if (listView.getAdapter() == null || exchangeAdapter!=null || bookAdapter!=null) {
    				listView.setAdapter(applyAdapter);
    				exchangeAdapter=null;
    				bookAdapter=null;
    			}
    			// An empty or missing page shows the no-deal tip. The check looks only at the
    			// latest page, not at the rows the adapter already holds.
    			if (applyTrustResult.getApplyTrusts() == null
    					|| applyTrustResult.getApplyTrusts().size() == 0) {
    				bottomTips.setText(R.string.no_trust_deal);
    				bottomTips.setVisibility(View.VISIBLE);
    			} else{
    				bottomTips.setVisibility(View.GONE);
    			}
    		} else if("1".equals(trustType) || "2".equals(trustType) ){
    			try {
    				exchangeTrustResult = (ExchangeTrustListResult) result;
    			} catch (Exception e) {
    				LOG.logError("(ExchangeTrustListResult) mResult", e.toString());
    				return;
    			}
    			if (exchangeAdapter == null) {
    				exchangeAdapter = new com.zenvevel.android.fragments.registration.adapter.ExchangeTrustAdapter(getActivity(),
    						exchangeTrustResult.getTrusts());
    			}
    			if (listView.getAdapter() == null || applyAdapter!=null || bookAdapter!=null) {
    				listView.setAdapter(exchangeAdapter);
    				applyAdapter=null;
    				bookAdapter=null;
    			}
    			if (exchangeTrustResult.getTrusts() == null
    					|| exchangeTrustResult.getTrusts().size() == 0) {
    				bottomTips.setText(R.string.no_trust_deal);
    				bottomTips.setVisibility(View.VISIBLE);
    			} else{
    				bottomTips.setVisibility(View.GONE);
    			}
    		}else if("-1".equals(trustType)){
    			try {
    				bookTrustResult = (BookTrustListResult) result;
    			} catch (Exception e) {
    				LOG.logError("(BookTrustListResult) mResult", e.toString());
    				return;
    			}
    			if (bookAdapter == null) {
    				bookAdapter = new com.zenvevel.android.fragments.reservation.adapter.TrustListAdapter(getActivity(),
    						bookTrustResult.getmTradeEquityPackagePresetTrustList());
    			}
    			if (listView.getAdapter() == null || applyAdapter!=null || exchangeAdapter!=null) {
    				listView.setAdapter(bookAdapter);
    				applyAdapter=null;
    				exchangeAdapter=null;
    			}
    			if (bookTrustResult.getmTradeEquityPackagePresetTrustList() == null
    					|| bookTrustResult.getmTradeEquityPackagePresetTrustList().size() == 0) {
    				bottomTips.setText(R.string.no_trust_deal);
    				bottomTips.setVisibility(View.VISIBLE);
    			} else{
    				bottomTips.setVisibility(View.GONE);
    			}
    		}
    		// On refresh, the page is handed over with argument 1 and the page counter is set to
    		// 1. On load-more, argument 2 is used and one is added to the counter. Example: after
    		// pages 1 and 2, loadMore asks for page 3, and this branch then moves the counter from
    		// 2 to 3.
    		if (pageMode == MODE_REFRESH) {
    			if ("0".equals(trustType)) {// 下拉刷新
    				applyAdapter.updateTrusts(applyTrustResult.getApplyTrusts(), 1);
    				applyAdapter.setPageType(1);
    			} else if("1".equals(trustType) || "2".equals(trustType) ){// 下拉刷新
    				exchangeAdapter.updateOrders(exchangeTrustResult.getTrusts(), 1);
    				exchangeAdapter.setPageType(1);
    			}else if("-1".equals(trustType)){
    				bookAdapter.setTrusts(bookTrustResult.getmTradeEquityPackagePresetTrustList(), 1);
    				bookAdapter.setMode(1);
    			}
    			hasMore = hasMoreData();
    			pullDownView.finishRefresh(hasMore);
    		} else if (pageMode == MODE_LOAD_MORE) {
    			if ("0".equals(trustType)) {
    				applyAdapter.updateTrusts(applyTrustResult.getApplyTrusts(), 2);
    				applyAdapter.setPageType(applyAdapter.getPageType() + 1);
    			} else if("1".equals(trustType) || "2".equals(trustType) ){
    				exchangeAdapter.updateOrders(exchangeTrustResult.getTrusts(), 2);
    				exchangeAdapter.setPageType(exchangeAdapter.getPageType() + 1);
    			}else if("-1".equals(trustType)){
    				bookAdapter.setTrusts(bookTrustResult.getmTradeEquityPackagePresetTrustList(), 2);
    				bookAdapter.setMode(bookAdapter.getMode() + 1);
    			}
    			hasMore = hasMoreData();
    			pullDownView.finishLoad(hasMore);
    		} else {
    			if (pageMode == MODE_INIT) {
    				if ("0".equals(trustType)) {
    					applyAdapter.updateTrusts(applyTrustResult.getApplyTrusts(), 1);
    				} else if("1".equals(trustType) || "2".equals(trustType) ){
    					exchangeAdapter.updateOrders(exchangeTrustResult.getTrusts(), 1);
    				}else if("-1".equals(trustType)){
    					bookAdapter.setTrusts(bookTrustResult.getmTradeEquityPackagePresetTrustList(), 1);
    				}
    				hasMore = hasMoreData();
    			}
    			pullDownView.resetHeader(hasMore);
    		}
    		// Marks the reply as consumed, so a later rebind goes through the header-only branch.
    		pageMode = MODE_IDLE;
    		if ("0".equals(trustType)) {
    			applyAdapter.notifyDataSetChanged();
    		} else if("1".equals(trustType) || "2".equals(trustType) ){
    			exchangeAdapter.notifyDataSetChanged();
    		}else if("-1".equals(trustType)){
    			bookAdapter.notifyDataSetChanged();
    		}
    		if ("0".equals(trustType)) {
    			//触发选择，不刷新数据
    			selectHoldingFilterNoLoad(holdingItems.rowOneText,R.string.trust_list);
    		} else if ("1".equals(trustType)) {
    			selectHoldingFilterNoLoad(holdingItems.rowTwoText,R.string.buy_list);
    		}else if ("2".equals(trustType)) {
    			selectHoldingFilterNoLoad(holdingItems.rowThreeText,R.string.sell_list);
    		}else if ("-1".equals(trustType)) {
    			selectHoldingFilterNoLoad(holdingItems.rowFourText,R.string.book_list);
    		}
    	}
    }
    
    /**
     * Runs after the merge, so the adapter count already includes this page. It returns true when
     * the adapter holds the server total, the last page was empty, or the total is zero. It
     * returns false otherwise, or when result or the adapter is null. Example: with a total of 25,
     * 20 rows held and a non-empty page give false, while 25 rows held give true. Booking results
     * use getTrustCount instead of getTotalCount.
     */
    private boolean hasMoreData() {
        boolean flag = false;
        if ("0".equals(trustType)) {
        	if(result!=null && applyAdapter!=null){
        		if (applyTrustResult.getTotalCount() != 0) {
        			if (applyAdapter.getCount() == applyTrustResult.getTotalCount() || applyTrustResult.getApplyTrusts().size() == 0) {
        				flag = true;
        			}
        		} else {
        			flag = true;
        		}
        	}
        } else if ("1".equals(trustType) || "2".equals(trustType)) {
        	if(result!=null && exchangeAdapter!=null){
        		if (exchangeTrustResult.getTotalCount() != 0) {
        			if (exchangeAdapter.getCount() == exchangeTrustResult
        					.getTotalCount() || exchangeTrustResult.getTrusts().size() == 0) {
        				flag = true;
        			}
        		} else {
        			flag = true;
        		}
        	}
         }else if ("-1".equals(trustType)) {
        	if(result!=null && bookAdapter!=null){
        		if (bookTrustResult.getTrustCount() != 0) {
        			if (bookAdapter.getCount() == bookTrustResult.getTrustCount() || bookTrustResult.getmTradeEquityPackagePresetTrustList().size() == 0) {
        				flag = true;
        			}
        		} else {
        			flag = true;
        		}
        	}
        }
        return flag;
    }

    /**
     * Restarts the current kind from page 1. It resets the adapter's counter when an adapter
     * exists, calls startRefreshing when the view exists, and requests page 1 in MODE_REFRESH. It
     * checks both the adapter and the view, so it can also run before onCreateView.
     */
    public final void update() {
        if ("0".equals(trustType)) {// 申购
            if (applyAdapter != null) {
                applyAdapter.setPageType(1);
            }
        } else if("1".equals(trustType) || "2".equals(trustType) ){
            //购买、出售
            if (exchangeAdapter != null) {
            	exchangeAdapter.setPageType(1);
            }
        }else if("-1".equals(trustType)){
            //预约
            if (bookAdapter != null) {
            	bookAdapter.setMode(1);
            }
        }
        if (pullDownView != null) {
            pullDownView.startRefreshing();
        }
        loadPage(1, MODE_REFRESH);
    }

    /**
     * Dispatches on the result code first, then on msg.what for other codes. Code 1 shows the
     * server message. Code 2 only reveals the bottom tip with whatever text it holds. Codes 3 and
     * 4 show a network error, empty the current adapter, reset its counter to 1 and drop the
     * stored result. Only msg.what 402, 403 or 434 reaches applyResult. The local result shadows
     * the field, which is assigned only in that branch.
     */
    @Override
    protected final void onResultMessage(final Message msg) {
        if (msg != null && msg.obj != null) {
            Result result = (Result) msg.obj;
            if (result != null) {
                switch (result.getResultCode()) {
                case 1:
                    this.pullDownView.reset();
                    showMessageWithCallback(result.getMessage(), false);
                    break;
                case 2:
                    this.bottomTips.setVisibility(View.VISIBLE);
                    this.pullDownView.reset();
                    break;
                case 3:
                case 4:
                    bottomTips.setText(R.string.network_error);
                    bottomTips.setVisibility(View.VISIBLE);
                    if ("0".equals(trustType)) {
                        if (applyAdapter != null) {
                            applyAdapter.getTrusts().clear();
                            applyAdapter.setPageType(1);
                            applyAdapter.notifyDataSetChanged();
                        }
                    } else if("1".equals(trustType) || "2".equals(trustType) ){
                        if (exchangeAdapter != null) {
                        	exchangeAdapter.getOrders().clear();
                        	exchangeAdapter.setPageType(1);
                        	exchangeAdapter.notifyDataSetChanged();
                        }
                    }else if("-1".equals(trustType)){
                        if (bookAdapter != null) {
                        	bookAdapter.getTrusts().clear();
                        	bookAdapter.setMode(1);
                        	bookAdapter.notifyDataSetChanged();
                        }
                    }
                    this.result = null;
                    this.pullDownView.reset();
                    break;
                default:
                	switch (msg.what) {
					case 402:
					case 403:
					case 434:
						this.result = (Result) msg.obj;
	                    if (this.result != null) {
	                        applyResult();
	                    }
						break;

					default:
						break;
					}
                    
                }
            }
        } else {
            LOG.logError("onMessage", "null");
        }
    }

    /**
     * Requests the page after the current adapter's counter in MODE_LOAD_MORE; the counter itself
     * advances only when applyResult handles the reply. The adapter for trustType is dereferenced
     * without a check, so it must already exist. For other trustType values targetPage stays 1,
     * and loadPage then sends nothing.
     */
    protected final void loadMore() {
        int targetPage = 1;
        if ("0".equals(trustType)) {// 申购
            targetPage = applyAdapter.getPageType() + 1;
        } else if("1".equals(trustType) || "2".equals(trustType) ){
            //购买、出售
            targetPage = exchangeAdapter.getPageType() + 1;
        }else if("-1".equals(trustType)){
            //预约
            targetPage = bookAdapter.getMode() + 1;
        }
        loadPage(targetPage, MODE_LOAD_MORE);
    }

    /**
     * A tab click restyles both tabs, closes the other tab's popup and toggles its own, flipping
     * the arrow icon. A row click applies a filter. Because each tab first closes the other popup,
     * these handlers never leave both popups open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.active_left_btn:
        	finishFragment();
            break;
        case R.id.layout_holding:
            if (allPopup.isShowing()) {
                allPopup.dismiss();
                allIcon.setBackgroundResource(R.drawable.down_pop_tri);
            }
            
            holdingText.setTextColor(getResources().getColor(
                    R.color.red_d03737));
            holdingLayout
                    .setBackgroundResource(R.color.white);
            allText.setTextColor(getResources().getColor(
                    R.color.gray_7e));
            allLayout
                    .setBackgroundResource(R.color.gray_e9);
            
            if (holdingPopup.isShowing()) {
                holdingPopup.dismiss();
                holdingIcon.setBackgroundResource(R.drawable.down_pop_tri);
            }else{
                // 显示在控件正下方
                holdingPopup.showAsDropDown(parentLayout);
                holdingIcon.setBackgroundResource(R.drawable.more_up_tri);
            }
            break;
        case R.id.layout_all:
            allText.setTextColor(getResources().getColor(R.color.red_d03737));
            allLayout.setBackgroundResource(R.color.white);
            holdingText
                    .setTextColor(getResources().getColor(
                            R.color.gray_7e));
            holdingLayout
                    .setBackgroundResource(R.color.gray_e9);
            
            // Booking mode hides the package and rights rows and their dividers, which matches the
            // filters selectHoldingFilter clears for that mode.
            if ("-1".equals(trustType)) {
                allItems.footerLayout.setVisibility(View.GONE);
                allItems.dividerView.setVisibility(View.GONE);
                allItems.extraLayout.setVisibility(View.GONE);
                allItems.bottomDivider.setVisibility(View.GONE);
            }else {
                allItems.footerLayout.setVisibility(View.VISIBLE);
                allItems.dividerView.setVisibility(View.VISIBLE);
                allItems.extraLayout.setVisibility(View.VISIBLE);
                allItems.bottomDivider.setVisibility(View.VISIBLE);
            }
            if (holdingPopup.isShowing()) {
                holdingPopup.dismiss();
                holdingIcon.setBackgroundResource(R.drawable.down_pop_tri);
            }
            if (allPopup.isShowing()) {
                allPopup.dismiss();
                allIcon.setBackgroundResource(R.drawable.down_pop_tri);
            } else {
                allPopup.showAsDropDown(parentLayout);
                allIcon.setBackgroundResource(R.drawable.more_up_tri);
            }
            break;
        case R.id.all_item_layout_all:
            selectAllFilter(allItems.headerText, R.string.pkg_all);
            break;
        case R.id.all_item_layout_asg:
            selectAllFilter(allItems.contentText, R.string.HELP_ASG);
            break;
        case R.id.all_item_layout_pkg:
            selectAllFilter(allItems.footerText, R.string.HELP_PKG);
            break;
        case R.id.all_item_layout_rights:
            selectAllFilter(allItems.extraText, R.string.RIGHTS_PKG);
            break;
        case R.id.holding_item_layout_book:
        	//预约
            selectHoldingFilter(holdingItems.rowFourText,R.string.book_list);
            break;
        case R.id.holding_item_layout_entrust:
        	//申购
            selectHoldingFilter(holdingItems.rowOneText,R.string.trust_list);
            break;
        case R.id.holding_item_layout_buy:
        	//购买
            selectHoldingFilter(holdingItems.rowTwoText, R.string.buy_list);
            break;
        case R.id.holding_item_layout_sell:
        	//出售
            selectHoldingFilter(holdingItems.rowThreeText, R.string.sell_list);
            break;
        default:
            break;
        }

    }
}
