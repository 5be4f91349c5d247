/*
 * Shows a pull-down list of relation requests for one related user id and filter string, loaded 15
 * per page. requestPage records the load mode and asks RoomRequests for a page, passing the
 * fragment's handler; the reply comes back through onResultMessage. A 505 reply either creates the
 * adapter or replaces or extends its data depending on loadMode, then ends the pull-down state.
 * DatingHallRelationCallbacks, DatingHallRelationItemClickListener and DatingHallRefreshTask are
 * each given this fragment, and reloadFirstPage and loadNextPage issue the reload and load-more
 * requests.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.RelatedRequestAdapter;
import com.zenvevel.android.data.RelatedRequest;
import com.zenvevel.android.data.RelatedRequestResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.RoomRequests;
import com.zenvevel.android.util.ui.PullDownView;

import java.util.HashMap;

public class DatingHallCancelRelationListFm extends AbstractFragment {



    /**
     * Set by requestPage, read when the 505 reply arrives, and reset to refreshMode after each
     * one.
     */
    protected int loadMode;
    private PullDownView pullDownView;
    private ListView listView;
    //底部提示：没有搜索到关系
    private TextView bottomTips;
    private long relatedUserId;
    private String relationFilter;
    private RelatedRequestResult requestResult;
    private boolean hasMore;


    /**
     * refreshMode, reloadMode and loadMoreMode are compared with loadMode in onResultMessage; they
     * are plain public ints.
     */
    public int refreshMode = 1;
    public int reloadMode = 2;
    public int loadMoreMode = 3;

    HashMap<String,RelatedRequest> hashMap = new HashMap<String,RelatedRequest>();
    //关系请求列表数据适配器
    RelatedRequestAdapter relationAdapter = null;


    /**
     * The id and filter are set as fields on the new instance, not through an arguments bundle.
     */
    public static DatingHallCancelRelationListFm newInstance(final long relatedUserId,final String relatedFilter) {
        DatingHallCancelRelationListFm dating = new DatingHallCancelRelationListFm();
        dating.relatedUserId = relatedUserId;
        dating.relationFilter = relatedFilter;
        return dating;
    }

    /**
     * 尚无数据时加载第1页，视图未创建时延迟执行
     */
    public final void loadFirstPageIfNeeded() {
        // Runs only while no page has been received; with no view yet it posts
        // DatingHallRefreshTask on the handler after 300 ms.
        if (this.requestResult == null) {
            if(pullDownView==null){
                handler.postDelayed(new DatingHallRefreshTask(this), 300);
            }else {
                requestPage(1, 15, this.refreshMode);
            }
        }

    }

    public final void requestPage(final Integer pageIndex, final Integer pageSize, final int mode) {
        this.loadMode = mode;
        // Each request uses a new RoomRequests built with the fragment's context and handler.
        RoomRequests request = new RoomRequests(context,handler);
        request.loadRoomItems(relatedUserId,relationFilter,pageIndex,pageSize);
    }

    @Override
    protected final void onResultMessage(final Message msg) {

        // Progress is dismissed before any result check, so it also closes on failures and a null
        // object.
        dismissProgress();

        final Result result = (Result) msg.obj;
        if (result == null) {
            return;
        }
        // Result codes 1 to 4 reset the header and stop; the messages appear only when the filter
        // is "1". Other codes go on to the msg.what switch.
        switch (result.getResultCode()) {
            case 1: {
                pullDownView.resetHeader(true);
                if (relationFilter!=null&&relationFilter.equals("1")){
                    showMessageWithCallback(result.getMessage(), false);
                }
                return;
            }
            case 2: {
                pullDownView.resetHeader(true);
                return;
            }
            case 3:
            case 4: {
                pullDownView.resetHeader(true);
                if (relationFilter!=null&&relationFilter.equals("1")){
                    showMessageWithRetry(R.string.network_error, false);
                }
                return;
            }
        }

        switch (msg.what) {
            case 505: {
                // msg.obj is cast to Result above and to RelatedRequestResult here, so it must be
                // both.
                requestResult = (RelatedRequestResult) msg.obj;
                // The first reply creates the adapter whatever the mode; reload and refresh later
                // pass 1 and reset the page index to 1, while load-more passes 2 and advances the
                // index.
                if (relationAdapter == null) {
                    relationAdapter = new RelatedRequestAdapter(requestResult.getRequestList());
                    listView.setAdapter(relationAdapter);
                    listView.setDivider(null);   // 如果不设置，默认有列表项的分隔线

                } else if (loadMode == reloadMode) {
                    relationAdapter.updateRequests(requestResult.getRequestList(), 1);
                    relationAdapter.setPageIndex(1);
                } else if (loadMode == loadMoreMode) {
                    relationAdapter.updateRequests(requestResult.getRequestList(), 2);
                    relationAdapter.setPageIndex(relationAdapter.getPageIndex() + 1);
                } else {//refresh data or update the data list
                    relationAdapter.updateRequests(requestResult.getRequestList(), 1);
                    relationAdapter.setPageIndex(1);
                }

                if (relationAdapter.getCount() == 0) {
                    bottomTips.setText("");
                    //set image to textview
                    Drawable no_relation = context.getResources().getDrawable(R.drawable.no_relation_yet);
                    no_relation.setBounds(0, 0, no_relation.getMinimumWidth(), no_relation.getMinimumHeight());
                    bottomTips.setCompoundDrawables(null, no_relation, null, null);
                    //no relation tips
                    bottomTips.setVisibility(View.VISIBLE);
                }else{
                    bottomTips.setVisibility(View.GONE);
                }
                // Example: total 40 with 15 requests in the adapter gives false; with all 40
                // loaded, or with a total of 0, it gives true. This value goes to the pull-down
                // finish call that matches the mode.
                if (requestResult.getTotalCount() == 0) {
                    hasMore = true;
                } else {
                    if (relationAdapter.getRequestCount() == requestResult.getTotalCount()) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                }
                relationAdapter.notifyDataSetChanged();
                if (loadMode == reloadMode) {
                    pullDownView.finishRefresh(hasMore);
                } else if (loadMode == loadMoreMode) {
                    pullDownView.finishLoad(hasMore);
                } else {
                    pullDownView.resetHeader(hasMore);
                }

                // Later replies with no mode of their own are handled as a refresh.
                loadMode = refreshMode;

                break;
            }
            default:
                break;
        }

    }

    /**
     * 重新加载列表远程数据
     * 刷新当前列表为第1页
     */
    public final void reloadFirstPage() {
        // The index is set to 0 here; the reload reply sets it back to 1.
        if (relationAdapter != null) {
            relationAdapter.setPageIndex(0);
        }
        requestPage(1, 15, reloadMode);
    }

    /**
     * 加载下一页数据
     */
    public final void loadNextPage() {
        // Needs relationAdapter, which exists only after a first reply. The index rises only when
        // the reply arrives, so from index 2 this requests page 3.
        requestPage(relationAdapter.getPageIndex() + 1, 15, loadMoreMode);
    }

    public final HashMap<String,RelatedRequest> getRequestMap() {
        return hashMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // OK reloads the first page as a refresh; a cancel finishes this fragment.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    requestPage(1, 15, refreshMode);
                }else if(resultCode == Activity.RESULT_CANCELED){
                    finishFragment();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template_pulldown_view, container, false);

        pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
        bottomTips = (TextView) view.findViewById(R.id.bottomTips);
        listView = pullDownView.getListView();

        listView.setOnItemClickListener(new DatingHallRelationItemClickListener(this));
        pullDownView.setRefreshListener(new DatingHallRelationCallbacks(this));

        // The first view requests page 1; a view built again later reattaches the existing adapter
        // without a new request.
        if (relationAdapter == null) {
            if(bottomTips!=null)
                bottomTips.setVisibility(View.GONE);
            requestPage(1, 15, this.refreshMode);
        } else {
            listView.setAdapter(relationAdapter);
            listView.setDivider(null);
        }
        return view;
    }
}
