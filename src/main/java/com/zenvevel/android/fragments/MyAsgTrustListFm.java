/*
 * Shows the user's trust entries as a paged, pull-to-refresh list. Every request goes through
 * requestTrustList, which records in loadMode why it was made; a what 244 reply is stored and
 * merged by refreshList according to that mode, after which loadMode returns to modeIdle. search
 * and loadIfNeeded wait 300 ms on the handler when the view does not exist yet, and otherwise
 * reload page 1 in pages of 15. The static openMode, copied per instance, shows a "stay tuned" tip
 * when the list opens without data.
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
import com.zenvevel.android.adapter.trading.TrustPackageAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MyAsgTrustListResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;

/**
 * 我的配资计划列表
 * 
 */
public class MyAsgTrustListFm extends AbstractFragment {
    private static Logger logger = new Logger("MyAsgTrustListFm");

    /**
     * loadMode takes one of these values: refresh and loadMore select how refreshList merges a
     * page, init only fills an empty adapter, and idle just resets the header.
     */
    public static int modeInit = 1,
            modeRefresh = 2,
            modeLoadMore = 3,
            modeIdle = 4;
    private int loadMode;
    private TextView tipsView;

    PullDownView pullDownView;
    private ListView listView;
    private boolean hasMore;
    private MyAsgTrustListResult trustListResult;
    private TrustPackageAdapter adapter = null;
    private String keyword = null;
    /**
     * This field is static, so the latest factory call sets the mode for every instance created
     * after it. Each instance copies it when constructed.
     */
    static int openMode = 0;
    /**
     * Read only in onCreateView, where a value of 1 with no data yet shows the stay_tuned_for tip.
     */
    final int instanceOpenMode = openMode;

    public static MyAsgTrustListFm newInstance() {
        openMode = 0;
        return new MyAsgTrustListFm();
    }

    public static MyAsgTrustListFm newTunedInstance() {
        openMode = 1;
        return new MyAsgTrustListFm();
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Skips the update while there is no data or no view; onCreateView calls refreshList again
        // once an adapter exists.
        if (trustListResult == null || listView == null) {
            return;
        }

        if (trustListResult.getmTradeEquityPackageTrustList() == null
                || trustListResult.getmTradeEquityPackageTrustList().size() == 0) {
            tipsView.setText(R.string.not_found_my_trust);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        // The adapter is created once, from the first list received; later pages reach it only
        // through updateTrusts.
        if (adapter == null) {
            adapter = new TrustPackageAdapter(getActivity(), trustListResult
                    .getmTradeEquityPackageTrustList());
        }

        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }

        if (loadMode == modeRefresh) {
            // 刷新配资包列表数据
            adapter.updateTrusts(trustListResult.getmTradeEquityPackageTrustList(), 1);
            // 页号从1开始
            adapter.setPageIndex(1);
            // 判断是否有更多行
            hasMore = isEndOfList();
            // hasMore holds isEndOfList's result, so true here means there is no further page.
            pullDownView.finishRefresh(hasMore);

        } else if (loadMode == modeLoadMore) {
            // 追加配资包列表数据
            adapter.updateTrusts(trustListResult.getmTradeEquityPackageTrustList(), 2);
            // The page index advances only after a page actually arrives, so a failed request can
            // be retried with the same index.
            adapter.setPageIndex(adapter.getPageIndex() + 1);
            hasMore = isEndOfList();
            pullDownView.finishLoad(hasMore);
        } else {
            if (loadMode == modeInit) {
                adapter.updateTrusts(trustListResult.getmTradeEquityPackageTrustList(), 1);
                hasMore = isEndOfList();
            }
            // In idle mode the header is reset with the last computed end flag, without touching
            // the data.
            pullDownView.resetHeader(hasMore);
        }

        loadMode = modeIdle;
        adapter.notifyDataSetChanged();
    }


    /**
     * 判断是否已经到了列表最后一条
     */
    private boolean isEndOfList() {
        // True when the total is 0, when the adapter already holds the total, or when the page is
        // null or empty. For example, with a total of 30 the list is at its end with 30 items
        // loaded, but not with 15 unless the latest page was empty. It is false while the result
        // or the adapter is null.
        boolean atEnd = false;
        if (trustListResult != null && adapter != null) {
            if (trustListResult.getTrustCount() == 0
                    || adapter.getCount() == trustListResult.getTrustCount()
                    || trustListResult.getmTradeEquityPackageTrustList() == null
                    || trustListResult.getmTradeEquityPackageTrustList().size() == 0) {
                atEnd = true;
            }

        }
        return atEnd;
    }

    /**
     * 请求配资包列表
     */
    private void requestTrustList(String scriptCode, Integer pageId, Integer pageSize, int dataCount, int turnPageState) {
        // loadMode is set before sending so the reply is merged in the right mode; dataCount goes
        // to the requester as 1 for the first page and 2 for later pages.
        loadMode = turnPageState;
        (new PackageRequester(context, handler, dataCount)).listTrustProjects(scriptCode, pageId, pageSize);
    }

    /**
     * 收到http回应的处理.
     */
    @Override
    protected final void onResultMessage(Message message) {
        // Replies that arrive before onCreateView has created the pull view are logged and
        // dropped.
        if (message == null || message.obj == null || pullDownView == null) {
            logger.logError("onMessage", "null");
            return;
        }

        Result result = (Result) message.obj;
        if (result == null) {
            return;
        }

        int error = result.getResultCode();
        if (error == 1) {
            pullDownView.reset();
            showMessageWithCallback(result.getMessage(), false);

        } else if (error == 2) {
            pullDownView.resetHeader(true);

        } else if (error == 3
                || error == 4) {

            // On a network error, the loaded items and the stored result are discarded, so the
            // next loadIfNeeded triggers a fresh load.
            if (adapter != null) {
                adapter.getTrusts().clear();
                adapter.setPageIndex(1);
                adapter.notifyDataSetChanged();
            }
            trustListResult = null;

            pullDownView.reset();
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(R.string.network_error);

        } else {
            switch (message.what) {
                case 244:
                    // The Result is the typed list reply and is kept as the source for refreshList
                    // and isEndOfList.
                    trustListResult = (MyAsgTrustListResult) message.obj;
                    refreshList();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 查询符合条件的配资计划.
     */
    public final void search(String scriptCode) {
        // The keyword is kept so later page loads use the same filter; clearing both the adapter
        // and the stored list keeps a stale page from reappearing.
        this.keyword = scriptCode;
        if (adapter != null) {
            adapter.getTrusts().clear();
            adapter.setPageIndex(1);
            if (trustListResult != null && trustListResult.getmTradeEquityPackageTrustList() != null) {
                trustListResult.getmTradeEquityPackageTrustList().clear();
            }
            adapter.notifyDataSetChanged();
        }

        if (pullDownView == null) {
            // Before the view exists, the reload is deferred by 300 ms on the handler.
            handler.postDelayed(new AsgTrustListRefreshTask(this), 300);
        } else {
            reloadFirstPage();
        }
    }

    /**
     * 将配资计划数据加载到List里面
     */
    public final void loadIfNeeded() {
        // Loads only when nothing has been received yet, so returning to the list does not
        // refetch.
        if (trustListResult == null) {

            if (pullDownView == null) {
                handler.postDelayed(new AsgTrustListReloadTask(this), 300);
            } else {
                reloadFirstPage();
            }
        }
    }

    /**
     * 重新加载第一页
     */
    public final void reloadFirstPage() {
        if (adapter != null) {
            adapter.setPageIndex(1);
        }
        if (pullDownView != null) {
            pullDownView.startRefreshing();
        }
        // Always asks for page 1 with 15 items in refresh mode, using the current keyword.
        requestTrustList(keyword, 1, 15, 1, modeRefresh);
    }

    /**
     * 加载下一页
     */
    public final void loadNextPage() {
        // Has no effect until the first page has created the adapter, and asks for the page after
        // the current index.
        if (adapter == null) {
            return;
        }
        requestTrustList(keyword, adapter.getPageIndex() + 1, 15, 2, modeLoadMore);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.template_pulldown_view,
                container, false);

        pullDownView = (PullDownView) rootView.findViewById(R.id.idPullDownView);
        listView = pullDownView.getListView();
        tipsView = (TextView) rootView.findViewById(R.id.bottomTips);
        pullDownView.setRefreshListener(new AsgTrustListPageListener(this));

        // Only an instance made with open mode 1 and no data shows the stay_tuned_for tip, with
        // the header reset.
        if (instanceOpenMode == 1 && trustListResult == null) {
            pullDownView.resetHeader(true);
            tipsView.setText(getString(R.string.stay_tuned_for));
            tipsView.setVisibility(View.VISIBLE);
        }

        // When the view is recreated, the existing adapter is bound to the new list right away
        // instead of reloading.
        if (adapter != null) {
            refreshList();
        }

        return rootView;
    }


}
