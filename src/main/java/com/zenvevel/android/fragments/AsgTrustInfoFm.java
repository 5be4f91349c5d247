/*
 * Lists the user's subscription records for one package. onCreate reads the package id;
 * onCreateView sets up a list without pull-to-refresh and, unless records are already held,
 * requests them with a progress message. The reply with what 240 stores the TrustInfoAsgResult,
 * and update fills the adapter, the summary tips and the empty-state text.
 */
package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.financing.TrustInfoSimpleAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MProjectSubscribeBean;
import com.zenvevel.android.data.financingpackage.TrustInfoAsgResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.ui.PullDownView;

import java.text.MessageFormat;
import java.util.List;

public class AsgTrustInfoFm extends AbstractFragment {
    private static Logger logger = new Logger("AsgTrustInfoFm");

    private TextView leftButton;
    private TextView titleView;
    private TextView rightButton;
    private TextView tipsView;
    private PullDownView pullDownView;
    private ListView listView;
    private TrustInfoAsgResult trustInfo;
    private TextView emptyView;

    /**
     * The adapter is built once from the first result; later results replace its rows only when
     * non-empty, so an empty later result leaves the old rows shown. The adapter is set on the
     * list on every call.
     */
    private void update() {
        if (adapter == null) {
            adapter = new TrustInfoSimpleAdapter(getActivity(), trustInfo.getmProjectSubscribeBeanList());
        } else {
            if(trustInfo.getmProjectSubscribeBeanList()!=null && trustInfo.getmProjectSubscribeBeanList().size()>0)
            adapter.setSubscribes(trustInfo.getmProjectSubscribeBeanList());
        }
        
        listView.setAdapter(adapter);
        
        String noBuy = getString(R.string.financing_trust_asg_no_buy);
        if (trustInfo != null) {
            List<MProjectSubscribeBean> list = trustInfo.getmProjectSubscribeBeanList();
            if (list != null && list.size() > 0) {
                // MessageFormat fills {0} with the record count and {1} with the subscribed total,
                // both wrapped in red HTML, and Html.fromHtml renders the markup; e.g. 3 records
                // and a total of 15000 put those two values in red.
                String paragraph = getString(R.string.asg_trust_info_tips);
                String totalMoney = HtmlColor.wrapRed(String.valueOf(trustInfo.getSubMoney()));
                paragraph = new MessageFormat(paragraph).format(new String[]{HtmlColor.wrapRed(String.valueOf(list.size())), totalMoney});
                
                emptyView.setVisibility(View.GONE);
                tipsView.setText(Html.fromHtml(paragraph));
            } else {
                // With no records the empty view shows the no-buy text, while the tips view keeps
                // whatever it held before.
                emptyView.setText(noBuy);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
    private String packageId;
    private TrustInfoSimpleAdapter adapter;
    
    @Override
    protected final void onResultMessage(Message msg) {

        // Progress is dismissed first for every reply, including those without a Result.
        dismissProgress();
        if (msg != null && msg.obj != null) {
            Result b = (Result) msg.obj;
            if (b != null) {
                switch (b.getResultCode()) {
                // Code 1 shows the server message, codes 3 and 4 a network error, 2 is ignored,
                // and other codes dispatch on msg.what.
                case 1:
                    showMessageWithCallback(b.getMessage(), true);
                    break;
                case 2:
                    break;
                case 3:
                case 4:
                    showMessageWithRetry(R.string.network_error, false);
                    break;
                default:
                    switch (msg.what) {
                    case 240: // 认购记录查询结果

                        trustInfo = (TrustInfoAsgResult) msg.obj;
                        update();

                        break;
                    default:
                        break;

                    }
                    break;
                }
            }
        } else {
            logger.logError("onMessage", "null");
        }

    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        Bundle data = getArguments();
        packageId = data.getString("packageId");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_financing_detail, container, false);

        // 头部
        leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
        rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
        rightButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
        titleView.setText(R.string.pkg_sum_trust_state);

        // 底部
        tipsView = (TextView) rootView.findViewById(R.id.bottomTips);
        // 下拉列表
        pullDownView = (PullDownView) rootView.findViewById(R.id.idPullDownView);

        // Pull-to-refresh and the footer are off, so the single query in onCreateView is the only
        // load.
        pullDownView.setRefreshEnabled(false);
        pullDownView.disableFooter();
        pullDownView.resetHeader(true);
        listView = pullDownView.getListView();
        listView.setDivider(null);
        // 没有内容的时候显示的数据
        emptyView = (TextView) rootView.findViewById(R.id.noneView);

        leftButton.setOnClickListener(new AsgTrustInfoClickListener(this));
        if (packageId!=null) {
            // A trustInfo already held survives view recreation, so the list is rebuilt without a
            // new request; with no packageId nothing loads.
            if (trustInfo!=null) {
                update();
            } else {
                String pkgId =packageId;
                (new PackageRequester(context, handler, 1)).queryPackageStatus(pkgId);
                showProgressMessage(null);
            }
        }

        return rootView;
    }
}
