/*
 * Shows the user's equity records in a pull-down list and pages through them. requestList stores
 * the request mode and asks PackageRequester, given this fragment's handler, for one page. Replies
 * reach onResultMessage, which handles error codes first and passes what 328 results to
 * populateList. populateList feeds the list into a MyEquityAdapter, whose load mode doubles as the
 * last loaded page number, and uses requestType to choose how the adapter and the PullDownView are
 * updated. update() starts over from page 1, and loadMore asks for the next page.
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
import com.zenvevel.android.data.financingpackage.MyRightsSellableListResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.financingpackage.FinancingSearchActivity;

/**
 * 我的权益包，列表页面
 */
public class MyRightsTabsFmNew extends AbstractFragment implements View.OnClickListener {

    private static Logger logger = new Logger("MyRightsTabsFmNew");

    private PullDownView pullDownView;
    private ListView listView;
    private TextView bottomTipsView;
    MyEquityAdapter equityAdapter;

    private String productId;
    /**
     * Last reply from the server. It is null until a page arrives and is set back to null on
     * network errors, which makes the next onCreateView send a request again.
     */
    private MyRightsSellableListResult listResult;
    /**
     * Set by requestList before sending and reset to MODE_DONE by populateList, so each reply is
     * applied once under the mode of the request that produced it.
     */
    private int requestType;
    public static int MODE_INIT = 1;
    public static int MODE_REFRESH = 2;
    public static int MODE_LOAD_MORE = 3;
    public static int MODE_DONE = 4;
    /**
     * Holds the latest isAllLoaded result and is passed to each PullDownView finish or reset call.
     */
    private boolean loadMoreEnabled = false;
    private boolean loaded = false;

    private void requestList(String pkg, int page, int type) {
        requestType = type;
        // Pages are numbered from 1: update sends 1, and loadMore sends the adapter's load mode
        // plus one.
        new PackageRequester(context, handler, 1).searchPackageRecords(pkg, page);
    }

    private void populateList() {
        // Does nothing until the views and a reply all exist; onCreateView calls it again when a
        // reply is already stored.
        if (listView != null && bottomTipsView != null && listResult != null && pullDownView != null) {
            if (equityAdapter == null) {
                // The adapter is built once, with the first reply's list; later replies reach it
                // through updateEquities.
                equityAdapter = new MyEquityAdapter(getActivity(), listResult.getMyEquityList());
            }

            if (listView.getAdapter() == null) {
                listView.setAdapter(equityAdapter);
            }

            if (listResult.getMyEquityList() == null || listResult.getMyEquityList().size() == 0) {
                bottomTipsView.setText(R.string.not_found_rights);
                bottomTipsView.setVisibility(View.VISIBLE);
            } else {
                bottomTipsView.setVisibility(View.GONE);
            }

            // On refresh, 1 is passed to updateEquities and the page counter goes back to 1. On
            // load more, 2 is passed and the counter advances, for example from 1 to 2 once the
            // second page arrives.
            if (requestType == MODE_REFRESH) {
                equityAdapter.updateEquities(listResult.getMyEquityList(), 1);
                equityAdapter.setLoadMode(1);
                loadMoreEnabled = isAllLoaded();
                pullDownView.finishRefresh(loadMoreEnabled);
            } else if (requestType == MODE_LOAD_MORE) {
                equityAdapter.updateEquities(listResult.getMyEquityList(), 2);
                equityAdapter.setLoadMode(equityAdapter.getLoadMode() + 1);
                loadMoreEnabled = isAllLoaded();
                pullDownView.finishLoad(loadMoreEnabled);
            } else {
                if (requestType == MODE_INIT) {
                    equityAdapter.updateEquities(listResult.getMyEquityList(), 1);
                    loadMoreEnabled = isAllLoaded();
                }

                pullDownView.resetHeader(loadMoreEnabled);
            }

            // Marks the reply as applied, so a later call from onCreateView only resets the
            // header.
            requestType = MODE_DONE;

            equityAdapter.notifyDataSetChanged();
        }
    }

    private boolean isAllLoaded() {
        // True when the server reports zero records, when the adapter already holds totalCount
        // items, or when the last page came back empty. For example, totalCount 25 with 25 items
        // shown gives true; 20 shown with a non-empty page gives false.
        if (listResult != null && equityAdapter != null) {
            if (listResult.getTotalCount() == 0 || equityAdapter.getCount() == listResult.getTotalCount()
                    || listResult.getMyEquityList().size() == 0) {
                return true;
            }
        }

        return false;
    }

    public final void update() {
        // The page counter returns to 1 before the refresh, so a following loadMore asks for page
        // 2.
        if (equityAdapter != null) {
            equityAdapter.setLoadMode(1);
        }

        if (pullDownView != null) {
            pullDownView.startRefreshing();
        }

        requestList(productId, 1, MODE_REFRESH);
    }

    @Override
    protected final void onResultMessage(Message msg) {

        if (msg == null || msg.obj == null) {
            logger.logError("onMessage", "null");
            return;
        }

        Result result = (Result) msg.obj;

        if (result == null) {
            return;
        }

        // Codes 1 to 4 end handling here; only other codes reach the what check below.
        switch (result.getResultCode()) {
        case 1:
            pullDownView.reset();
            showMessageWithCallback(result.getMessage(), false);
            return;

        case 2:
            // Shows the bottom tips view with whatever text it last held.
            bottomTipsView.setVisibility(View.VISIBLE);
            pullDownView.reset();
            return;

        // A network failure empties the adapter's list, resets the page to 1 and drops listResult,
        // so the next onCreateView starts a fresh request.
        case 3:
        case 4:
            bottomTipsView.setText(R.string.network_error);
            bottomTipsView.setVisibility(View.VISIBLE);

            if (equityAdapter != null) {
                equityAdapter.getEquities().clear();
                equityAdapter.setLoadMode(1);
                equityAdapter.notifyDataSetChanged();
            }

            listResult = null;
            pullDownView.reset();
            return;

        default:
            break;
        }

        switch (msg.what) {
        case 328:
            listResult = (MyRightsSellableListResult) msg.obj;
            populateList();
            break;
        default:
            break;
        }
    }

    /**
     * load more
     */
    protected final void loadMore() {
        // Needs equityAdapter to exist, which means at least one reply has been applied; for
        // example, with load mode 2 this requests page 3.
        requestList(productId, equityAdapter.getLoadMode() + 1, MODE_LOAD_MORE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.active_right_btn:
            // Opens FinancingSearchActivity with the extra "page" set to 2, using the same
            // slide-in transition.
            Intent intent = new Intent(context, FinancingSearchActivity.class);
            Bundle b = new Bundle();
            b.putInt("page", 2);
            intent.putExtras(b);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.na);
            break;

        case R.id.active_left_btn:
            finishFragment();
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fm_tabs_my_pkg_new, container, false);

        pullDownView = (PullDownView) rootView.findViewById(R.id.idPullDownView);
        listView = pullDownView.getListView();
        pullDownView.resetHeader(loadMoreEnabled);
        bottomTipsView = (TextView) rootView.findViewById(R.id.bottomTips);

        // A request is sent only when no reply is stored yet; a recreated view with a stored reply
        // is filled by populateList below instead.
        if (handler != null && listResult == null) {
            if (pullDownView == null) {
                handler.postDelayed(new RightsTabsNewReloadTask(this), 300);
            } else {
                update();
            }
        }

        pullDownView.setRefreshListener(new RightsTabsNewPageListener(this));
        listView.setOnItemClickListener(new RightsTabsNewItemClickListener(this));

        if (listResult != null) {
            populateList();
        }

        return rootView;
    }

}
