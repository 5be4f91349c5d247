/*
 * Shows a paged list of packages in three types and a search popup for narrowing it by keyword,
 * type and state. A load starts in loadFirstPage or loadNextPage, goes through loadData to a
 * PackageRequester, and the reply comes back through the handler to onResultMessage, which stores
 * it and calls bindResult to fill the list. Type "1" is not listed here: choosing it opens a web
 * page built from the keyword and state filter. The fields pkgType, stateFilter, searchText,
 * loadMode and result are shared by these steps. loadData must set loadMode before its reply is
 * bound, because bindResult decides from loadMode how to merge the page.
 */
package com.zenvevel.android.fragments.reservation;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.FinancingPkgResult;
import com.zenvevel.android.data.reservation.MTradeEquityPackageListResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.OnCompleteCallback;
import com.zenvevel.android.fragments.reservation.adapter.FinancingPkgAdapter;
import com.zenvevel.android.fragments.reservation.adapter.PackageAdapter;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ClearEditText;
import com.zenvevel.android.util.ui.KeyboardListenRelativeLayout;
import com.zenvevel.android.util.ui.KeyboardListener;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.util.ui.ThemeColor;
import com.zenvevel.android.view.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资专区
 *
 */
public class InvestZoneFm extends AbstractFragment implements View.OnClickListener, TextView.OnEditorActionListener, OnCompleteCallback, KeyboardListener {

    private static Logger logger = new Logger("InvestZoneFm");
    /**
     * loadMode values: MODE_INIT is a first fill, MODE_REFRESH reloads from page one,
     * MODE_LOAD_MORE adds the next page, and MODE_DONE marks the last reply as already merged.
     */
    public static int MODE_INIT = 1, MODE_REFRESH = 2, MODE_LOAD_MORE = 3, MODE_DONE = 4;

    /**
     * Set to 0 each time the search popup opens and to 1 only by a confirmed search, so it shows
     * whether the popup closed through a search.
     */
    int searchDone = 0;
    /**
     * Anchor under which the search popup drops down.
     */
    private View layoutParent;
    View dividerBottom;
    private View searchPopupView;
    private PopupWindow searchPopup;

    private PopupWindow statePopup;

    private LinearLayout searchOutHeader;
    private LinearLayout searchOut;

    private TextView asgTabHeader;
    private TextView giftTabHeader;
    private TextView pkgTabHeader;

    private TextView asgTab;
    private TextView giftTab;
    private TextView pkgTab;

    LinearLayout headLayout;

    ReservationViews searchHolder;
    /**
     * typeTabHeaders and typeTabs are parallel lists in the order asg, gift, pkg;
     * updateTypeTabColors colours both entries at the same index, so the two lists must stay
     * aligned.
     */
    List<TextView> typeTabHeaders = new ArrayList<TextView>();  
    List<TextView> typeTabs = new ArrayList<TextView>();     
    /**
     * Type chips inside the search popup, in the order asg, gift, pkg.
     */
    List<TextView> searchTypeViews = new ArrayList<TextView>(); 
    /**
     * State chips: the four in the first row (all, indeter, go_book, booking), then the four in
     * the footer row (go_buy, buying, pkg_full, been_settled). The footer row is hidden for type
     * "2".
     */
    List<TextView> stateViews = new ArrayList<TextView>();

    ListView listView;
    PackageAdapter tradeEquityAdapter;
    FinancingPkgAdapter financingAdapter;
    View headerView;

    float downY;
    float moveY;

    private TextView    bottomTips;

    private PullDownView pullDownView;

    /**
     * Holds the last checkHasMore value, which is what the pull-down view is told in its finish
     * and reset calls.
     */
    private boolean  hasMore = false;

    /**
     * Last reply stored by onResultMessage. It is cast in bindResult to the list type that the
     * current pkgType expects.
     */
    private Result     result;
    private MTradeEquityPackageListResult tradeEquityResult;
    private FinancingPkgResult financingResult;

    /**
     * Set by loadData and read by bindResult. Once a reply is merged it becomes MODE_DONE, so
     * binding again does not add the same page twice.
     */
    private int loadMode;
    
    private String searchText = "";
    /**
     * Type that was active before the gift web page opened; onResume switches back to it.
     */
    private String previousPkgType = "0";
    /**
     * "0" is the asg list, "1" is the gift web page and "2" is the pkg list. The value is also
     * used to pick which adapter and result type are active.
     */
    String pkgType = "0";
    /**
     * Type in effect before the last change made in the search popup.
     */
    String lastPkgType = "0";
    /**
     * Server state code chosen in the popup. selectState maps each chip to a code, and "" means no
     * state filter.
     */
    String stateFilter = "";
    String lastStateFilter="";
    /**
     * Only type "0" sends the state filter and search text through queryParamRecords. Any other
     * type calls searchPackages with the keyword, the page number and a page size of 15, without a
     * state. Both requests reply to this fragment's handler.
     */
    private void loadData(int pageNo, int loadMode) {
        this.loadMode = loadMode;
        PackageRequester requester = new PackageRequester(context, handler, 1);
        if ("0".equals(pkgType)) {
            requester.queryParamRecords(searchText, pageNo, stateFilter);
        } else {
            this.loadMode = loadMode;
            new PackageRequester(context, handler, 1).searchPackages(searchText, null, null, null, null, pageNo, 15, null);
        }
    }

    /**
     * Matches the given view by identity against the header tabs. The tab at the matching index,
     * together with its twin in the main layout, turns red and all others turn black. Passing a
     * view that is not in typeTabHeaders turns every tab black.
     */
    private void updateTypeTabColors(TextView view) {
        int size = typeTabHeaders.size();
        for (int i = 0; i < size; i++) {
            if (view == typeTabHeaders.get(i)) {
                typeTabHeaders.get(i).setTextColor(getActivity().getResources().getColor(R.color.red_d03737));
                typeTabs.get(i).setTextColor(getActivity().getResources().getColor(R.color.red_d03737));
            } else {
                typeTabHeaders.get(i).setTextColor(getActivity().getResources().getColor(R.color.black_text));
                typeTabs.get(i).setTextColor(getActivity().getResources().getColor(R.color.black_text));
            }
        }
    }
    
    
    /**
     * Highlights the chosen type chip, saves the previous type in lastPkgType, and sets pkgType
     * from the string id. It does not load anything; the load happens only when the search is
     * confirmed.
     */
    void selectType(TextView view, int stringId) {
        int size = searchTypeViews.size();
        for (int i = 0; i < size; i++) {
            TextView temp = searchTypeViews.get(i);
            if (view == searchTypeViews.get(i)) {
                temp.setBackgroundResource(R.drawable.round_red_d03737);
                temp.setTextColor(getActivity().getResources().getColor(R.color.white));
            } else {
                temp.setBackgroundResource(R.drawable.round_grey_ececec);
                temp.setTextColor(getActivity().getResources().getColor(R.color.black_text));
            }
        }
        lastPkgType = pkgType;
        // Leaving type "2" for another type shows all state chips again. showStateViews also
        // resets the filter to "all".
        if ( R.string.HELP_ASG == stringId) {
            if ("2".equals(pkgType)) {
                showStateViews(null);
            }
            pkgType = "0";
            searchHolder.footerLayout.setVisibility(View.VISIBLE);
        } else if ( R.string.HELP_GIFT == stringId) {
            if ("2".equals(pkgType)) {
                showStateViews(null);
            }
            pkgType = "1";
            searchHolder.footerLayout.setVisibility(View.VISIBLE);
        } else if ( R.string.HELP_PKG == stringId) {
            // Type "2" keeps only the "all" chip visible and hides the footer row, so stateFilter
            // is forced back to "".
            pkgType = "2";
            showStateViews(searchHolder.labelText1);
            searchHolder.footerLayout.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * With null, every state chip is made visible. Otherwise only showView stays visible and the
     * rest turn INVISIBLE, which keeps their space in the layout. Either way the selection ends on
     * "all", which clears stateFilter.
     */
    private void showStateViews(TextView showView) {
        int size = stateViews.size();
        for (int i = 0; i < size; i++) {
            TextView temp = stateViews.get(i);
            if (showView == null) {
                temp.setVisibility(View.VISIBLE);
            } else {
                if (showView == temp) {
                    temp.setVisibility(View.VISIBLE);
                } else {
                    temp.setVisibility(View.INVISIBLE);
                }
            }
        }
        selectState(searchHolder.labelText1, R.string.pkg_all);
    }
    
    /**
     * Highlights the chip by identity and records the old filter in lastStateFilter. It then maps
     * the string id to the server code; for example go_book gives "4" and been_settled gives "8".
     * An id not listed below still highlights the chip but leaves stateFilter unchanged.
     */
    private void selectState(TextView view, int stringId) {
        int size = stateViews.size();
        for (int i = 0; i < size; i++) {
            TextView temp = stateViews.get(i);
            if (view == stateViews.get(i)) {
                temp.setBackgroundResource(R.drawable.round_red_d03737);
                temp.setTextColor(getActivity().getResources().getColor(R.color.white));
            } else {
                temp.setBackgroundResource(R.drawable.round_grey_ececec);
                temp.setTextColor(getActivity().getResources().getColor(R.color.black_text));
            }
        }
        lastStateFilter = stateFilter;
        if ( R.string.pkg_all == stringId) {
            stateFilter = "";
        } else if (R.string.indeter == stringId) {
            stateFilter = "5";
        } else if (R.string.go_book == stringId) {
            stateFilter = "4";
        } else if (R.string.booking == stringId) {
            stateFilter = "2";
        } else if (R.string.go_buy == stringId) {
            stateFilter = "3";
        }else if (R.string.buying == stringId) {
            stateFilter = "1";
        }else if (R.string.pkg_full == stringId) {
            stateFilter = "6";
        }else if (R.string.been_settled == stringId) {
            stateFilter = "8";
        }
    }

    // Makes every state option visible again
    void showAllStateViews() {
        int size = stateViews.size();
        for (int i = 0; i < size; i++) {
            stateViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Factory that takes no arguments. The type comes from the host activity's intent in onCreate,
     * not from fragment arguments.
     */
    public static InvestZoneFm newInstance() {
        return new InvestZoneFm();
    }

    /**
     * Reverse of selectState: highlights the chip that matches the current stateFilter code, so
     * the popup shows the stored filter. A code not listed below changes nothing.
     */
    final void syncStateSelection() {
    	if ("".equals(stateFilter)) {
            selectState(searchHolder.labelText1, R.string.pkg_all);
        } else if ("5".equals(stateFilter)) {
            selectState(searchHolder.labelText2, R.string.indeter);
        } else if ("4".equals(stateFilter)) {
            selectState(searchHolder.labelText3, R.string.go_book);
        } else if ("2".equals(stateFilter)) {
            selectState(searchHolder.labelText4, R.string.booking);
        } else if ("3".equals(stateFilter)) {
            selectState(searchHolder.footerText1, R.string.go_buy);
        } else if ("1".equals(stateFilter)) {
            selectState(searchHolder.footerText2, R.string.buying);
        } else if ("6".equals(stateFilter)) {
            selectState(searchHolder.footerText3, R.string.pkg_full);
        } else if ("8".equals(stateFilter)) {
            selectState(searchHolder.footerText4, R.string.been_settled);
        }
    }

    /**
     * Closes any popup that is still showing when the fragment is told to update.
     */
    @Override
    public final void update() {
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
        }
        if (statePopup != null && statePopup.isShowing()) {
            statePopup.dismiss();
        }
    }

    /**
     * Binding needs the list, the tips text, the pull-down view and a stored reply, so it does
     * nothing until onCreateView has run and a reply has arrived. onCreateView calls it again at
     * its end, which rebinds a stored reply when the view is recreated.
     */
    private void bindResult() {
        if (listView == null || bottomTips == null || result == null || pullDownView == null) {
            return;
        }

        if ("0".equals(pkgType)) {
            // A reply for the other list type, for example one that arrives after the type was
            // switched, fails this cast. The error is logged and the method returns without
            // touching the list.
            try {
                tradeEquityResult = (MTradeEquityPackageListResult) result;
            } catch (Exception e) {
                logger.logError("(MTradeEquityPackageListResult) mResult", e.toString());
                return;
            }
            // The adapter is created on first use with the reply's list. It is also filled through
            // updatePackages in the mode branch further down.
            if (tradeEquityAdapter == null) {
                tradeEquityAdapter = new PackageAdapter(getActivity(), tradeEquityResult.getmTradeEquityPackageList());
            }
            // Switching from the other type puts this adapter on the list and drops the other one.
            // In the normal flow only one adapter is non-null, and the null checks elsewhere rely
            // on that.
            if (listView.getAdapter() == null || financingAdapter != null) {
                listView.setAdapter(tradeEquityAdapter);
                financingAdapter = null;
            }
            // An empty or missing page shows the "not found" tip instead of the list footer.
            if (tradeEquityResult.getmTradeEquityPackageList() == null || tradeEquityResult.getmTradeEquityPackageList().size() == 0) {
                bottomTips.setText(R.string.not_found_asg);
                bottomTips.setVisibility(View.VISIBLE);
            } else { 
                bottomTips.setVisibility(View.GONE);
            }
            updateTypeTabColors(asgTabHeader);
        } else {
            try {
                financingResult = (FinancingPkgResult) result;
            } catch (Exception e) {
                logger.logError("(ExchangeTrustListResult) mResult", e.toString());
                return;
            }
            if (financingAdapter == null) {
                financingAdapter = new FinancingPkgAdapter(getActivity(), financingResult.getFinancingPkgList());
            }
            if (listView.getAdapter() == null || tradeEquityAdapter != null) {
                listView.setAdapter(financingAdapter);
                tradeEquityAdapter = null;
            }

            
            if (financingResult.getFinancingPkgList() == null || financingResult.getFinancingPkgList().size() == 0) {
                bottomTips.setText(R.string.not_found_pkg);
                bottomTips.setVisibility(View.VISIBLE);
            } else {
                bottomTips.setVisibility(View.GONE);
            }
            updateTypeTabColors(pkgTabHeader);
        }

        // A refresh fills the adapter in mode 1 and resets its page to 1. It also sets the adapter
        // again, so the list shows the new data from the top.
        if (loadMode == MODE_REFRESH) {
            if ("0".equals(pkgType)) {
                tradeEquityAdapter.updatePackages(tradeEquityResult.getmTradeEquityPackageList(), 1);
                tradeEquityAdapter.setPage(1);
                listView.setAdapter(tradeEquityAdapter);
            } else {
                financingAdapter.updatePackages(financingResult.getFinancingPkgList(), 1);
                financingAdapter.setPage(1);
                listView.setAdapter(financingAdapter);
            }

            hasMore = checkHasMore();
            pullDownView.finishRefresh(hasMore);

        } else if (loadMode == MODE_LOAD_MORE) {
            if ("0".equals(pkgType)) {
                tradeEquityAdapter.updatePackages(tradeEquityResult.getmTradeEquityPackageList(), 2);
                tradeEquityAdapter.setPage(tradeEquityAdapter.getPage() + 1);
            } else {
                financingAdapter.updatePackages(financingResult.getFinancingPkgList(), 2);
                financingAdapter.setPage(financingAdapter.getPage() + 1);
            }
            hasMore = checkHasMore();

            pullDownView.finishLoad(hasMore);
        } else if (loadMode == MODE_INIT) {
            if ("0".equals(pkgType)) {
                tradeEquityAdapter.updatePackages(tradeEquityResult.getmTradeEquityPackageList(), 1);
            } else {
                financingAdapter.updatePackages(financingResult.getFinancingPkgList(), 1);
            }
            hasMore = checkHasMore();
            pullDownView.resetHeader(hasMore);
        } else {
            pullDownView.resetHeader(hasMore);
        }

        loadMode = MODE_DONE;

        if ("0".equals(pkgType)) {
            tradeEquityAdapter.notifyDataSetChanged();
        } else {
            financingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when the server reports a total of zero, when the adapter already holds that
     * total, or when the last page came back empty. For example, with a total of 30, an adapter
     * holding 30 gives true, and one holding 15 after a non-empty page gives false. The result
     * feeds hasMore and the pull-down finish calls.
     */
    private boolean checkHasMore() {
        if ("0".equals(pkgType)) {
            if (result != null
                    && tradeEquityAdapter != null
                    && (tradeEquityResult.getPackageCount() == 0
                    || tradeEquityAdapter != null
                    && ((tradeEquityAdapter.getCount() == tradeEquityResult.getPackageCount())
                    || tradeEquityResult.getmTradeEquityPackageList().size() == 0))) {
                return true;
            }
        } else {
            if (result != null
                    && financingAdapter != null
                    && (financingResult.getFinancingPkgCount() == 0
                    || financingAdapter != null
                    && ((financingAdapter.getCount() == financingResult.getFinancingPkgCount())
                    || financingResult.getFinancingPkgList().size() == 0))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Dispatches first on the reply's result code and only then on msg.what. For codes 1 to 4 the
     * list is never bound.
     */
    @Override
    protected final void onResultMessage(Message msg) {
        if (msg == null || msg.obj == null) {
            logger.logError("onMessage", "null");
            return;

        }
        // This local variable shadows the field of the same name. The field is set only in the
        // default branch below.
        Result result = (Result) msg.obj;

        if (result == null) {
            return;
        }

        switch (result.getResultCode()) {
            // Code 1: ends the pull animation and shows the server's message.
            case 1:
                pullDownView.reset();
                showMessageWithCallback(result.getMessage(), false);
                break;

            // Code 2: shows the tip with whatever text it last had and ends the pull animation.
            case 2:
                bottomTips.setVisibility(View.VISIBLE);
                pullDownView.reset();
                break;

            // Codes 3 and 4 empty both lists and drop the stored reply. Because result is null, a
            // later bindResult does nothing until a new reply arrives.
            case 3:
            case 4: {

                if (tradeEquityAdapter != null) {
                    tradeEquityAdapter.getPackages().clear();
                    tradeEquityAdapter.setPage(1);
                    tradeEquityAdapter.notifyDataSetChanged();
                }

                if (financingAdapter != null) {
                    financingAdapter.getPackages().clear();
                    financingAdapter.setPage(1);
                    financingAdapter.notifyDataSetChanged();
                }

                this.result = null;

                bottomTips.setText(R.string.network_error);
                bottomTips.setVisibility(View.VISIBLE);

                pullDownView.reset();
                break;
            }

            default:
                switch (msg.what) {
                    // Only replies for what 201 or 430 are stored and bound; any other what is
                    // ignored.
                    case 201:
                    case 430:
                        this.result = (Result) msg.obj;
                        if (this.result != null) {
                            bindResult();
                        }
                        break;

                    default:
                        break;
                }
                break;
        }
    }

    /**
     * The popup's keyboard layout calls this. The -3 state hands the focused input field to
     * FocusEditTextRunnable after 300 ms. Every other state scrolls the popup's scroll view back
     * to the top.
     */
    @Override
    public final void onKeyboardStateChanged(int state) {
        if (handler == null || searchHolder.scrollView == null) {
            return;
        }

        switch (state) {
            case -3: {
                View current = searchHolder.scrollView.findFocus();
                if (current instanceof EditText) {
                    EditText editText = (EditText) current;

                    handler.postDelayed(new FocusEditTextRunnable(this, editText), 300l);
                }
                break;
            }

            default:
                searchHolder.scrollView.scrollToTop();
                break;
        }
    }

    /**
     * Used by tab clicks, confirmed searches, the first view creation and onResume. It resets the
     * active adapter's page and hides headLayout. It posts InvestZoneScrollTopRunnable to the
     * list's queue so it runs after pending layout, starts the refresh animation, and requests
     * page 1 in MODE_REFRESH.
     */
    public final void loadFirstPage() {
        if ("0".equals(pkgType)) {
            if (tradeEquityAdapter != null) {
                tradeEquityAdapter.setPage(1);
            }
        } else {
            if (financingAdapter !=null) {
                financingAdapter.setPage(1);
            }
        }

        if (headLayout.getVisibility() == View.VISIBLE) {
            headLayout.setVisibility(View.GONE);
        }

        listView.post(new InvestZoneScrollTopRunnable(this));

        if (pullDownView != null) {
            pullDownView.startRefreshing();
        }

        loadData(1, MODE_REFRESH);
        
    }

    /**
     * The next page is the active adapter's page plus one; for example, an adapter on page 2
     * requests page 3. The active adapter must already exist, which means at least one reply has
     * been bound.
     */
    protected final void loadNextPage() {
        loadData(( "0".equals(pkgType)) ? tradeEquityAdapter.getPage() + 1 : financingAdapter.getPage() + 1, MODE_LOAD_MORE);
    }

    @Override
    public void onClick(View v) {
        // The tab ids appear both in the list header and in the main layout, so both copies of
        // each tab are handled by the same case.
        switch (v.getId()) {

            case R.id.tab_asg:
                // Choosing a list tab clears the keyword and the state filter before reloading, so
                // the new type starts unfiltered.
                searchText = "";
                stateFilter = "";
                pkgType = "0";
                updateTypeTabColors(asgTabHeader);
                loadFirstPage(); 
                // This runs after loadFirstPage has already sent its request. Resetting the state
                // chips here only changes the popup's display, and stateFilter is already "".
                showStateViews(null);
                searchHolder.footerLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.tab_gift:
                searchText = "";
                stateFilter = "";
                // The gift tab loads no list. It saves the current type so onResume can restore
                // it, then opens the web page.
                previousPkgType = pkgType;
                pkgType = "1";
                updateTypeTabColors(giftTabHeader);
                openSearchPage();
                break;
            case R.id.tab_pkg:
                searchText = "";
                stateFilter = "";
                pkgType = "2";
                updateTypeTabColors(pkgTabHeader);
                loadFirstPage();
                break;
            case R.id.layout_search_out:
                // Opening the popup highlights the type chip for the current type and saves the
                // type and filter as they were when the popup opened.
                if (searchPopup.isShowing()) {
                    searchPopup.dismiss();
                } else {
                    searchPopup.showAsDropDown(layoutParent);
                    searchDone = 0;
                    previousPkgType = pkgType;
                    if ("0".equals(pkgType)) {
                        selectType(searchHolder.subtitleText, R.string.HELP_ASG);
                    } else if ("1".equals(pkgType)) {
                        selectType(searchHolder.priceText, R.string.HELP_GIFT);
                    } else if ("2".equals(pkgType)) {
                        selectType(searchHolder.valueText, R.string.HELP_PKG);
                    }
                    lastPkgType = pkgType;
                    lastStateFilter = stateFilter;
                }
                break;
            case R.id.btnOk:
                hideKeyboard();
                 //搜索
                searchDone = 1;
                
                searchPopup.dismiss();
                
                if ("0".equals(pkgType)) {
                    updateTypeTabColors(asgTabHeader);
                } else if ("1".equals(pkgType)) {
                    updateTypeTabColors(giftTabHeader);
                } else if ("2".equals(pkgType)) {
                    updateTypeTabColors(pkgTabHeader);
                }
                // The keyword is read after the type is known. Type "1" sends it to the web page,
                // and the other types send it with the list request.
                searchText = searchHolder.searchInput.getText().toString();
                if ("0".equals(pkgType)) {
                	loadFirstPage(); 
                } else if ("1".equals(pkgType)) {
                    openSearchPage();
                } else if ("2".equals(pkgType)) {
                    loadFirstPage();
                }
                break;
            case R.id.cancel:
                searchPopup.dismiss();
                break;
            case R.id.type_asg:
                selectType(searchHolder.subtitleText, R.string.HELP_ASG);
                break;
            case R.id.type_gift:
                selectType(searchHolder.priceText, R.string.HELP_GIFT);
                break;
            case R.id.type_pkg:
                selectType(searchHolder.valueText, R.string.HELP_PKG);
                break;
            case R.id.state_all:
                selectState(searchHolder.labelText1, R.string.pkg_all);
                break;
            case R.id.state_indeter:
                selectState(searchHolder.labelText2, R.string.indeter);
                break;
            case R.id.state_go_book:
                selectState(searchHolder.labelText3, R.string.go_book);
                break;
            case R.id.state_booking:
                selectState(searchHolder.labelText4, R.string.booking);
                break;
            case R.id.state_go_buy:
                selectState(searchHolder.footerText1, R.string.go_buy);
                break;
            case R.id.state_buying:
                selectState(searchHolder.footerText2, R.string.buying);
                break;
            // The state_settleing chip maps to the pkg_full string and so to code "6", not to
            // been_settled.
            case R.id.state_settleing:
                selectState(searchHolder.footerText3, R.string.pkg_full);
                break;
            case R.id.state_settled:
                selectState(searchHolder.footerText4, R.string.been_settled);
                break;
            case R.id.active_left_btn:
                
                finishFragment();
                break;

            default:
                break;
        }
    }

    /**
     * The type comes from the host activity's intent, and a missing or empty extra falls back to
     * "0". ADJUST_NOTHING stops the keyboard from resizing the activity window, while the search
     * popup sets its own resize mode in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        pkgType = getActivity().getIntent().getStringExtra("pkgType");
        if (pkgType == null || "".equals(pkgType)) {
            pkgType = "0";
        }
        
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.tab_invest_zone, containerView, false);
        
        // The header is inflated without a parent and added to the list as its first row. That is
        // why the header tabs scroll with the list while the main-layout copies stay fixed.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.invest_zone_header, null);

     // 注册标签
        asgTabHeader = (TextView) headerView.findViewById(R.id.tab_asg);
        giftTabHeader = (TextView) headerView.findViewById(R.id.tab_gift);
        pkgTabHeader = (TextView) headerView.findViewById(R.id.tab_pkg);
        
        dividerBottom = mainView.findViewById(R.id.divider_bottom);

     // 注册标签
        asgTab = (TextView) mainView.findViewById(R.id.tab_asg);
        giftTab = (TextView) mainView.findViewById(R.id.tab_gift);
        pkgTab = (TextView) mainView.findViewById(R.id.tab_pkg);
        
        // Both tab lists are filled in the order asg, gift, pkg, and updateTypeTabColors relies on
        // this by index.
        typeTabHeaders.add(asgTabHeader);
        typeTabHeaders.add(giftTabHeader);
        typeTabHeaders.add(pkgTabHeader);
        
        typeTabs.add(asgTab);
        typeTabs.add(giftTab);
        typeTabs.add(pkgTab);
        
        searchOutHeader = (LinearLayout) headerView.findViewById(R.id.layout_search_out);
        searchOut = (LinearLayout) mainView.findViewById(R.id.layout_search_out);
        headLayout = (LinearLayout) mainView.findViewById(R.id.layout_head);
        layoutParent = mainView.findViewById(R.id.layout_parent);
        dividerBottom = mainView.findViewById(R.id.divider_bottom);

        pullDownView = (PullDownView) mainView.findViewById(R.id.idPullDownView);
        listView = pullDownView.getListView();
        listView.addHeaderView(headerView);
        listView.setDivider(null);
        pullDownView.resetHeader(hasMore);
        
        bottomTips = (TextView) mainView.findViewById(R.id.bottomTips);

        searchPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_search, null);
        // The popup fills the screen. INPUT_METHOD_NEEDED together with focusable lets the keyword
        // field receive the keyboard, and ADJUST_RESIZE shrinks the popup when the keyboard
        // appears.
        searchPopup = new PopupWindow(searchPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchPopup.setBackgroundDrawable(new BitmapDrawable());
        searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        searchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        searchPopup.setOutsideTouchable(false);
        searchPopup.setFocusable(true);
        
        searchHolder = new ReservationViews();
        searchHolder.keyboardLayout = (KeyboardListenRelativeLayout) searchPopupView.findViewById(R.id.root);
        searchHolder.scrollView = (BlossomScrollView) searchPopupView.findViewById(R.id.sView);

        // 搜索页面关闭
        searchHolder.titleText = (TextView) searchPopupView.findViewById(R.id.cancel);
        
        // 资产收益权搜索类型
        searchHolder.subtitleText = (TextView) searchPopupView.findViewById(R.id.type_asg);
        // 网点福利搜索类型
        searchHolder.priceText = (TextView) searchPopupView.findViewById(R.id.type_gift);
        // 理财组合搜索类型
        searchHolder.valueText = (TextView) searchPopupView.findViewById(R.id.type_pkg);
        
        searchTypeViews.add(searchHolder.subtitleText);
        searchTypeViews.add(searchHolder.priceText);
        searchTypeViews.add(searchHolder.valueText);
        
        
        searchHolder.detailLayout = (LinearLayout) searchPopupView.findViewById(R.id.layout_state_one);
        searchHolder.labelText1 = (TextView) searchPopupView.findViewById(R.id.state_all);
        searchHolder.labelText2 = (TextView) searchPopupView.findViewById(R.id.state_indeter);
        searchHolder.labelText3 = (TextView) searchPopupView.findViewById(R.id.state_go_book);
        searchHolder.labelText4 = (TextView) searchPopupView.findViewById(R.id.state_booking);
        
        searchHolder.footerLayout = (LinearLayout) searchPopupView.findViewById(R.id.layout_state_two);
        searchHolder.footerText1 = (TextView) searchPopupView.findViewById(R.id.state_go_buy);
        searchHolder.footerText2 = (TextView) searchPopupView.findViewById(R.id.state_buying);
        searchHolder.footerText3 = (TextView) searchPopupView.findViewById(R.id.state_settleing);
        searchHolder.footerText4 = (TextView) searchPopupView.findViewById(R.id.state_settled);
        
        // This order fixes stateViews as first row then footer row, which is the order
        // showStateViews and selectState walk through.
        stateViews.add(searchHolder.labelText1);
        stateViews.add(searchHolder.labelText2);
        stateViews.add(searchHolder.labelText3);
        stateViews.add(searchHolder.labelText4);
        stateViews.add(searchHolder.footerText1);
        stateViews.add(searchHolder.footerText2);
        stateViews.add(searchHolder.footerText3);
        stateViews.add(searchHolder.footerText4);

        searchHolder.searchInput = (ClearEditText) searchPopupView.findViewById(R.id.keyword);
        searchHolder.headerText = (BlossomTextView) searchPopupView.findViewById(R.id.btnOk);
        searchHolder.headerText.setColorStyle(ThemeColor.dark);

        // Called before any listeners are attached, so the popup shows the stored stateFilter when
        // it first opens.
        syncStateSelection();
        
        // The first load runs only when no reply is stored. A recreated view keeps its data
        // through the bindResult call at the end of this method.
        if (handler != null && result == null) {
            if (pullDownView == null) {
                handler.postDelayed(new InvestZoneRefreshRunnable(this), 300l);
            } else {
                loadFirstPage();
            }
        }

        asgTabHeader.setOnClickListener(this);
        giftTabHeader.setOnClickListener(this);
        pkgTabHeader.setOnClickListener(this);
        
        asgTab.setOnClickListener(this);
        giftTab.setOnClickListener(this);
        pkgTab.setOnClickListener(this);
        
        searchOutHeader.setOnClickListener(this);
        searchOut.setOnClickListener(this);
        
        searchHolder.keyboardLayout.setKeyboardListener(this);
        searchHolder.titleText.setOnClickListener(this);
        searchHolder.subtitleText.setOnClickListener(this);
        searchHolder.priceText.setOnClickListener(this);
        searchHolder.valueText.setOnClickListener(this);
        searchHolder.labelText1.setOnClickListener(this);
        searchHolder.labelText2.setOnClickListener(this);
        searchHolder.labelText3.setOnClickListener(this);
        searchHolder.labelText4.setOnClickListener(this);
        searchHolder.footerText1.setOnClickListener(this);
        searchHolder.footerText2.setOnClickListener(this);
        searchHolder.footerText3.setOnClickListener(this);
        searchHolder.footerText4.setOnClickListener(this);
        
        searchHolder.searchInput.setOnEditorActionListener(this);
        searchPopup.setOnDismissListener(new InvestZoneDismissListener(this));
        searchHolder.headerText.setOnClickListener(this);
        // Pull-to-refresh and load-more events go to InvestZoneCallbacks, which holds this
        // fragment.
        pullDownView.setRefreshListener(new InvestZoneCallbacks(this));
        listView.setOnItemClickListener(new InvestZoneItemClickListener(this));
        listView.setOnTouchListener(new InvestZoneTouchListener(this));
        
        bindResult();
        
        return mainView;
    }

    /**
     * The keyboard is hidden for every editor action. Action id 3 is EditorInfo.IME_ACTION_SEARCH,
     * and it runs the same steps as the confirm button.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchHolder.searchInput.getWindowToken(), 0);
        if (actionId == 3) {
            //搜索
            searchDone = 1;
            
            searchPopup.dismiss();

            if ("0".equals(pkgType)) {
                updateTypeTabColors(asgTabHeader);
            } else if ("1".equals(pkgType)) {
                updateTypeTabColors(giftTabHeader);
            } else if ("2".equals(pkgType)) {
                updateTypeTabColors(pkgTabHeader);
            }
            searchText = searchHolder.searchInput.getText().toString();
            if ("0".equals(pkgType)) {
            	loadFirstPage(); 
            } else if ("1".equals(pkgType)) {
                openSearchPage();
            } else if ("2".equals(pkgType)) {
                loadFirstPage();
            }
        }
        // Returning false leaves the event unconsumed, so the default editor handling still runs.
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        
        // Type "1" here means the fragment is coming back from the gift web page. It switches back
        // to the type saved before the page opened and recolours its tab.
        if ("1".equals(pkgType)) {
            pkgType = previousPkgType;
            if("0".equals(pkgType)) {
                updateTypeTabColors(asgTabHeader);
            } else if("2".equals(pkgType)) {
                updateTypeTabColors(pkgTabHeader);
            }
        }

        // GlobalState.logEnabled is a one-shot flag. It causes a single reload and is cleared at
        // once, so later resumes do not reload again.
        if (GlobalState.logEnabled) {
            loadFirstPage();
            GlobalState.logEnabled = false;
        }
    }

    private void openSearchPage() {
        
        // stateFilter is appended straight after the base URL, while the keyword goes through
        // Uri.encode. For example, "a b" is sent as "a%20b".
        String toUrl = ApiUrls.COUPON_PACKAGE_LIST_URL + stateFilter +"&searchText=" +Uri.encode(searchText);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", toUrl);
        startActivity(intent);
    }
}
