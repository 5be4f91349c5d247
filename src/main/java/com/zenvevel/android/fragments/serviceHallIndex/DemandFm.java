/*
 * Shows a paged list of demand entries fetched through ServiceHallCall, with a popup filter panel
 * that narrows the search. onCreateView inflates the list and the popup, wires every listener and
 * starts loadFirstPage. requestSearch records requestMode before it sends a request. The reply
 * arrives in onResultMessage, where msg.what 520 carries list data for updateList and
 * updateResultCount, and 521 carries the filter option lists and enables the filter button. Popup
 * selections sit in fields (tag view tags, selectedTimeIndex, province, city, the selected type
 * lists) until OK turns them into the query strings and reloads page one.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class DemandFm extends AbstractFragment implements View.OnClickListener, ItemDetailListener, OnResultListener,
        OnAttachClickListener, ViewClickListener, ItemPairListener {

    private static Logger logger = new Logger("DemandFm");
    /**
     * Values for requestMode. updateList replaces the rows for MODE_FIRST and MODE_REFRESH,
     * appends for MODE_MORE, and reloads nothing for MODE_DONE, which marks the last reply as
     * consumed.
     */
    public static int MODE_FIRST = 1;
    public static int MODE_REFRESH = 2;
    public static int MODE_MORE = 3;
    public static int MODE_DONE = 4;
    private PullDownView pullDownView;
    private ListView listView;
    private TextView bottomTipsView;
    /**
     * Shared between request and reply: requestSearch sets it, onResultMessage uses it to drop
     * replaced replies, and updateList uses it to pick replace or append before setting it back to
     * MODE_DONE.
     */
    private int requestMode;
    /**
     * Last value from isAllLoaded, passed to pullDownView. When updateList reloads nothing, this
     * stored value is handed to resetHeader again.
     */
    private boolean allLoaded;
    private View anchorView;
    private View popupView;
    PopupWindow popupWindow;

    HarborIndexAdapter requireAdapter = null;
    /**
     * Set only by update(). onCreateView reads it to hide the search bar, and updateList reads it
     * to pass the keyword to the adapter.
     */
    private boolean searchMode = false;
    /**
     * Sent as the orderType argument of every search. Nothing in this class changes it from 0.
     */
    private int dateTypeFilter = 0;
    private String keyword = "";
    /**
     * harborType, requireType, cardType and cardTypeKey are comma-joined strings that only the OK
     * button rebuilds, so popup choices do not reach a request before OK.
     */
    private String harborType = "";
    /**
     * Index of the chosen date option, or 99 for the last option; see selectDateType.
     */
    private int dateType = 0;
    private String province = "";
    private String city = "";
    private String requireType = "";
    private String cardType = "";
    private String cardTypeKey = "";

    /**
     * Filter options from the 521 reply. While this is null, the filter button stays unclickable
     * and fetchRequireList is asked again on each list reply.
     */
    private HarborConstantInfoResult constantInfoResult;
    /**
     * Holds only the latest page reply, not every page. isAllLoaded compares its total count with
     * the adapter's row count.
     */
    private HarborIndexInfoResult requireResult;
    private FilterViews filterViews;
    /**
     * The eight service tag views, in the order set in onCreateView. Index i pairs with
     * harborTypes index i in harborTypeValues, and each view's tag holds a Boolean selected flag.
     */
    List<TextView> tagViews = new ArrayList<TextView>();
    private List<HarborConstantInfo> harborTypes;
    private List<HarborConstantInfo> dateTypes;
    private List<HarborConstantInfo> requireTypes;
    private List<HarborConstantInfo> cardTypes;
    /**
     * Null until a dialog result arrives or a dialog is first opened. A null value makes
     * requireTypeValues return an empty string.
     */
    private List<HarborConstantInfo> selectedRequireTypes;
    private List<HarborConstantInfo> selectedCardTypes;
    /**
     * Both dialogs are kept between opens. Reset sets them to null so the next open builds a fresh
     * one.
     */
    private HarborTypeDialog harborTypeDialog;
    private LicenceOptionDialog licenceDialog;
    /**
     * Spinner position for the date filter, applied again each time the popup opens and set back
     * to 0 by reset.
     */
    private int selectedTimeIndex = 0;

    private View divider;

    private LinearLayout searchLayout;

    private TextView screening;

    private TextView etName;

    private View.OnKeyListener keyListener = new DemandKeyDismissListener(this);

    /**
     * 类型选择
     */
    private static String joinTexts(List<HarborConstantInfo> items) {
        // Joins the text of each item whose key is non-empty. For keys "a", "", "b" with texts X,
        // Y, Z, the builder holds "X,Z," and the method returns "X,Z".
        int size = items.size();
        StringBuilder sb = new StringBuilder();
        HarborConstantInfo item;
        for (int i = 0; i < size; i++) {
            item = items.get(i);
            if (!TextUtils.isEmpty(item.getKey())) {
                sb.append(item.getText()).append(",");
            }
        }

        // A builder of length 0 or 1 is returned as is, so an empty selection gives an empty
        // string. Otherwise the trailing comma is cut off.
        return sb.length() <= 1 ? sb.toString() : sb.substring(0, sb.length() - 1);
    }

    /**
     * 切换View标签选中、非选中状态
     */
    private void toggleTagView(TextView textView) {
        // Views with a null tag are left as they are. The flag flips: true becomes false with a
        // grey background and black text, and false becomes true with a red background and white
        // text.
        if (textView.getTag() != null) {
            if ((Boolean) textView.getTag()) {
                textView.setBackgroundResource(R.drawable.round_grey_ececec);
                textView.setTextColor(getActivity().getResources().getColor(R.color.black_text));
                textView.setTag(false);
            } else {
                textView.setBackgroundResource(R.drawable.round_red_d03737);
                textView.setTextColor(getActivity().getResources().getColor(R.color.white));
                textView.setTag(true);
            }
        }
    }

    /**
     * 搜索
     * 
     * @param keyword 关键字
     * @param harborType 航行分类
     */
    private void requestSearch(String keyword, String harborType, Integer dateType, String province, String city,
            String categoryCode, String provider, String cityCode, Integer orderType, Integer pno, Integer ps,
            int what, int mode) {
        // The mode must be stored before the call so the reply handler can tell which request it
        // answers. loadFirstPage passes what 1 and loadNextPage passes what 2.
        requestMode = mode;
        new ServiceHallCall(context, handler, what).searchServices(keyword, harborType, dateType, province, city,
                categoryCode, provider, cityCode, orderType, pno, ps);
    }

    /**
     * 检查所有子标签是否全部选中
     */
    private static boolean allChildrenSelected(List<HarborConstantInfo> items) {
        // Returns true only when every item has a non-empty key whose comma-split count equals its
        // child count. Key "a,b" with 2 children passes, and key "a" with 2 children fails at
        // once. An empty list returns true, so onResult labels it "all".
        boolean all = true;
        HarborConstantInfo item;

        int size = items.size();
        for (int i = 0; i < size; i++) {
            item = items.get(i);
            if (!TextUtils.isEmpty(item.getKey())) {
                String[] keys = item.getKey().split(",");
                int childSize = item.getChild().size();
                if (keys.length != childSize)
                    return false;
            } else
                return false;
        }
        return all;
    }

    private void selectDateType(int position) {
        // Every position except the last maps to itself, and the last maps to 99. With four
        // options, positions 0 to 2 give 0 to 2 and position 3 gives 99. It needs dateTypes to be
        // loaded.
        if (position < dateTypes.size() - 1) {
            dateType = position;
        } else {
            dateType = 99;
        }
    }

    public static DemandFm newInstance() {
        return new DemandFm();
    }

    private void resetTagViews() {
        TextView textView;
        int size = tagViews.size();
        // Each tag is forced to false and then toggled, so every view ends up true and red. Reset
        // and a new view therefore start with all service tags selected.
        for (int i = 0; i < size; i++) {
            textView = tagViews.get(i);
            textView.setTag(false);
            toggleTagView(textView);
        }
    }

    /**
     * 更新列表
     */
    private void updateList() {
        // Does nothing until a reply and the list both exist. onCreateView calls it last so that
        // data kept from an earlier view appears again.
        if (requireResult == null || listView == null)
            return;

        // The empty-list tip depends only on the latest reply, whatever the mode.
        if (requireResult.getHarborIndexInfoRequireList() == null
                || requireResult.getHarborIndexInfoRequireList().size() == 0) {
            bottomTipsView.setText(R.string.tip_no_demand);
            bottomTipsView.setVisibility(View.VISIBLE);
        } else {
            bottomTipsView.setVisibility(View.GONE);
        }

        // The adapter is built once from the first list. Later replies reach it through setItems.
        if (requireAdapter == null) {
            requireAdapter = new HarborIndexAdapter(getActivity(), requireResult.getHarborIndexInfoRequireList());
        }

        requireAdapter.setDetailListener(this);
        requireAdapter.setAttachClickListener(this);
        requireAdapter.setAttachClickListener(this);

        // 筛选后display keyword
        if (searchMode) {
            requireAdapter.setSearchMode(true);
            requireAdapter.setKeyword(keyword);
        } else {
            requireAdapter.setSearchMode(false);
        }

        // Sets the adapter only when the list has none. The refresh branch below sets it again
        // anyway.
        if (listView.getAdapter() == null) {
            listView.setAdapter(requireAdapter);
        }

        if (requestMode == MODE_REFRESH) {
            // A refresh puts the page index back to 1 to match the first-page request sent by
            // loadFirstPage.
            requireAdapter.setItems(requireResult.getHarborIndexInfoRequireList(), 1);
            requireAdapter.setPageIndex(1);
            listView.setAdapter(requireAdapter);
            allLoaded = isAllLoaded();
            pullDownView.finishRefresh(allLoaded);

        } else if (requestMode == MODE_MORE) {
            // The page index goes up only after a next-page reply is applied, so a failed next
            // page leaves it unchanged and loadNextPage asks for the same page again.
            requireAdapter.setItems(requireResult.getHarborIndexInfoRequireList(), 2);
            requireAdapter.setPageIndex(requireAdapter.getPageIndex() + 1);
            allLoaded = isAllLoaded();
            pullDownView.finishLoad(allLoaded);

        } else {
            // For MODE_DONE, no rows change and only the header is reset with the stored
            // allLoaded. This happens when onCreateView shows data kept from before.
            if (requestMode == MODE_FIRST) {
                requireAdapter.setItems(requireResult.getHarborIndexInfoRequireList(), 1);
                allLoaded = isAllLoaded();
            }
            pullDownView.resetHeader(allLoaded);
        }

        // Marks the reply as consumed. From now on, onResultMessage treats any late next-page
        // reply as replaced.
        requestMode = MODE_DONE;
        requireAdapter.notifyDataSetChanged();
    }

    private boolean isAllLoaded() {
        // True when the server total is 0, when the adapter row count equals the total (for
        // example 32 rows shown of 32), or when the latest page is empty. False while either
        // object is missing.
        boolean allLoaded = false;

        if (requireResult != null && requireAdapter != null) {
            if (requireResult.getRequireCount() == 0 || requireAdapter.getCount() == requireResult.getRequireCount()
                    || requireResult.getHarborIndexInfoRequireList().size() == 0) {
                allLoaded = true;
            }
        }

        return allLoaded;
    }

    /**
     * 根据服务器返回数据 fill SpinnerView
     */
    private void fillTimeSpinner() {
        // Spinner entries follow dateTypes order, so a spinner position is also a dateTypes index,
        // which selectDateType and reset rely on.
        if (dateTypes == null || dateTypes.size() == 0)
            return;

        int size = dateTypes.size();
        String[] items = new String[size];
        for (int i = 0; i < size; i++) {
            items[i] = dateTypes.get(i).getText();
        }
        filterViews.timeSpinner.setEntries(items);
    }

    /**
     * update total items count
     */
    private void updateResultCount() {
        // A missing reply and a zero total both show "0". Otherwise a total of 32 replaces "{0}"
        // in the result_count string with "32".
        String amount = "0";
        if (requireResult == null || requireResult.getRequireCount() == 0) {
            amount = "0";
        } else {
            amount = requireResult.getRequireCount() + "";
        }

        String countInfoFmt = getString(R.string.result_count);
        String countInfo = countInfoFmt.replace("{0}", amount);
        filterViews.totalItems.setText(countInfo);
    }

    /**
     * 证件类型KEYS
     */
    private String cardTypeKeys() {
        // Joins the keys of cardTypes items with a non-empty key. cardTypes is also handed to the
        // licence dialog as both its options and its first selection.
        String keys = "";
        if (cardTypes == null)
            return keys;

        int size = cardTypes.size();
        StringBuilder sb = new StringBuilder("");
        HarborConstantInfo item;
        for (int i = 0; i < size; i++) {
            item = cardTypes.get(i);
            if (!TextUtils.isEmpty(item.getKey())) {
                sb.append(item.getKey()).append(",");
            }
        }

        keys = sb.length() <= 1 ? sb.toString() : sb.substring(0, sb.length() - 1);
        return keys;
    }

    /**
     * 证件类型VALUES
     */
    private String cardTypeValues() {
        // Uses the same non-empty-key rule as cardTypeKeys, so the n-th value here pairs with the
        // n-th key there.
        String values = "";
        if (cardTypes == null)
            return values;

        int size = cardTypes.size();
        StringBuilder sb = new StringBuilder("");
        HarborConstantInfo item;
        for (int i = 0; i < size; i++) {
            item = cardTypes.get(i);
            if (!TextUtils.isEmpty(item.getKey())) {
                sb.append(item.getValue()).append(",");
            }
        }

        values = sb.length() <= 1 ? sb.toString() : sb.substring(0, sb.length() - 1);
        return values;
    }

    /**
     * 需求类型筛选条件
     */
    private String requireTypeValues() {
        // Joins the values of every selected type with no key filter. It returns an empty string
        // while no selection exists.
        String value = "";
        if (selectedRequireTypes == null)
            return value;

        int size = selectedRequireTypes.size();
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < size; i++) {
            sb.append(selectedRequireTypes.get(i).getValue()).append(",");
        }

        value = sb.length() <= 1 ? sb.toString() : sb.substring(0, sb.length() - 1);
        return value;
    }

    /**
     * 航行条件
     */
    private String harborTypeValues() {
        // Returns an empty string until the constants arrive. Tag i selects harborTypes.get(i), so
        // with tags 0 and 2 selected the result is the values of entries 0 and 2, such as "v0,v2".
        // The tags are never null here because resetTagViews sets all of them in onCreateView.
        String value = "";
        if (harborTypes == null)
            return value;

        int size = tagViews.size();
        StringBuilder sb = new StringBuilder("");

        for (int i = 0; i < size; i++) {
            if ((Boolean) tagViews.get(i).getTag()) {
                sb.append(harborTypes.get(i).getValue()).append(",");
            }
        }

        value = sb.length() <= 1 ? sb.toString() : sb.substring(0, sb.length() - 1);
        return value;
    }

    // 搜索模式
    public final void update() {
        // Only a call before onCreateView hides the search bar. Later, the adapter gets search
        // mode and the keyword at the next updateList.
        searchMode = true;
    }

    @Override
    public final void onAttachClick(int position, int mode) {
        // Opens the row's getUrl in WebActivity. The mode argument is not used, and a position
        // with no entry does nothing.
        HarborIndexInfo hii = requireAdapter.getHarborInfo(position);
        if (hii != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", hii.getUrl());
            startActivity(intent);
        }
    }

    /**
     * <p>
     * 接收筛选对话框返回的结果
     * </p>
     * <p>
     * 0.需求类型 1.证件类型类别
     * </p>
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void onResult(Intent data, int what) {
        switch (what) {
        case 0:
            // 筛选-需求类型
            selectedRequireTypes = (List<HarborConstantInfo>) data.getSerializableExtra("chsList");
            if (selectedRequireTypes != null) {
                // Equal sizes count as "all". The label is set and break skips building the joined
                // text.
                if (requireTypes.size() == selectedRequireTypes.size()) { // 包含“全部”
                    filterViews.typeSpinner.setText(getString(R.string.pkg_all));
                    break;
                }

                // Joins the chosen texts, for example "A,B," trimmed to "A,B". An empty list gives
                // an empty label because of the length check.
                StringBuilder stringBuilder = new StringBuilder();
                int typeSize = selectedRequireTypes.size();
                for (int i = 0; i < typeSize; i++) {
                    stringBuilder.append(selectedRequireTypes.get(i).getText()).append(",");
                }
                filterViews.typeSpinner.setText(stringBuilder.length() == 0 ? "" : stringBuilder.substring(0, stringBuilder.length() - 1));
            }
            break;

        case 1:
            // 筛选-证件类型类别
            selectedCardTypes = (List<HarborConstantInfo>) data.getSerializableExtra("chsList");
            if (selectedCardTypes != null) {
                // Labelled "all" when allChildrenSelected holds, which includes an empty result
                // list. Otherwise joinTexts lists the items with keys.
                if (allChildrenSelected(selectedCardTypes)) { // 全部
                    filterViews.licenceSpinner.setText(getString(R.string.pkg_all));
                    break;
                }
                filterViews.licenceSpinner.setText(joinTexts(selectedCardTypes));
            }
            break;

        default:
            break;
        }
    }

    @Override
    public final void onViewAction(View view, int event) {
        if (view == null)
            return;

        // Only the time spinner is handled. event is the selected position, kept for the next
        // popup open and turned into dateType.
        switch (view.getId()) {
        case R.id.bsTime:
            selectedTimeIndex = event;
            selectDateType(selectedTimeIndex);
            break;

        default:
            break;
        }
    }

    /**
     * 选中项改变
     */
    @Override
    public final void onItemsChanged(ItemData province, ItemData city) {
        // This city id shows a fixed label and returns before the names are stored, so province
        // and city keep their earlier values.
        if (2738L == city.getId()) {
            filterViews.areaCity.setItemText(getString(R.string.other_card));
            return;
        }

        try {
            StringBuffer stringBuffer = new StringBuffer();
            if (province != null)
                stringBuffer.append(province.getName());
            if (city != null)
                stringBuffer.append(" ").append(city.getName());

            // The label is "province city", with a space between, parsed as HTML. A failure here
            // is only logged.
            filterViews.areaCity.setItemText(Html.fromHtml(stringBuffer.toString()));
        } catch (Exception e) {
            logger.logError("updateCity", e.toString());
        }

        // These names become the province and city arguments of the next loadFirstPage, whether or
        // not OK is pressed.
        this.province = province.getName();
        this.city = city.getName();
    }

    // 收到消息后数据处理
    @Override
    protected final void onResultMessage(Message msg) {
        // Replies that arrive while there is no view are dropped, since the code below touches the
        // list views.
        if (msg == null || msg.obj == null || pullDownView == null) {
            logger.logError("onMessage", "null");
            return;
        }

        Result result = (Result) msg.obj;
        if (result == null) {
            return;
        }

        // 显示错误信息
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
            if (requireAdapter != null) {
                requireAdapter.getItems().clear();
                requireAdapter.setPageIndex(1);
                requireAdapter.notifyDataSetChanged();
            }
            requireResult = null;
            pullDownView.reset();
            bottomTipsView.setVisibility(View.VISIBLE);
            bottomTipsView.setText(R.string.network_error);
            break;

        default:
            switch (msg.what) {
            case 520: // 需求列表
                // A reply to a request that a later one replaced is dropped. arg1 is its request
                // code, 2 for a next page and 1 for a first page; requestMode is the last request's.
                if ((msg.arg1 == 2) != (requestMode == MODE_MORE)) {
                    break;
                }
                // Once requestMode is MODE_DONE, a late next-page reply (arg1 2) is dropped by the
                // check above, while a late first-page reply is still taken.
                requireResult = (HarborIndexInfoResult) msg.obj;

                // 筛选条件未加载时请求
                if (constantInfoResult == null) {
                    // Constants are asked for only after a list reply, and again on each list
                    // reply until a 521 reply sets constantInfoResult.
                    int mode = DemandFm.MODE_REFRESH;
                    new ServiceHallCall(context, handler, mode).fetchRequireList();
                }

                updateList();
                updateResultCount();
                break;

            // The filter lists are only read once this reply has arrived. Enabling the button here
            // stops the popup from opening with empty options.
            case 521: // 筛选条件
                constantInfoResult = (HarborConstantInfoResult) msg.obj;

                if (constantInfoResult != null) {
                    if (constantInfoResult != null) {
                        harborTypes = constantInfoResult.getHarborTypeList();
                        dateTypes = constantInfoResult.getDateTypeList();
                        fillTimeSpinner();
                        requireTypes = constantInfoResult.getRequireTypeList();
                        cardTypes = constantInfoResult.getCardTypeList();
                    }

                    // 筛选按钮可点击
                    screening.setClickable(true);
                }
                break;

            default:
                break;
            }

            break;
        }
    }

    // 点击需求附件
    @Override
    public final void onDetailClick(int position) {
        // Opens the row's getHarborUrl, unlike onAttachClick, which opens getUrl.
        HarborIndexInfo hii = requireAdapter.getHarborInfo(position);
        if (hii != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", hii.getHarborUrl());
            startActivity(intent);
        }
    }

    public final void setKeyword(String keyword) {
        // Old rows and the latest reply's list are cleared before the new search, so results for
        // the old keyword are not shown beside the new ones.
        this.keyword = keyword;

        if (requireAdapter != null) {
            requireAdapter.getItems().clear();
            requireAdapter.setPageIndex(1);
            if (requireResult != null && requireResult.getHarborIndexInfoRequireList() != null) {
                requireResult.getHarborIndexInfoRequireList().clear();
            }
            requireAdapter.notifyDataSetChanged();
        }

        // Without a view, DemandRetryRunnable is posted to run 300 ms later instead of loading
        // now.
        if (pullDownView == null) {
            handler.postDelayed(new DemandRetryRunnable(DemandFm.this), 300L);
        } else {
            loadFirstPage();
        }
    }

    /**
     * 第一页加载数据
     */
    public final void loadFirstPage() {
        // The page index is set back to 1 before the request, so a next page asked for before the
        // reply still starts from page 2.
        if (requireAdapter != null)
            requireAdapter.setPageIndex(1);

        if (pullDownView != null) {
            pullDownView.startRefreshing();
        }

        // Sends every current filter field, page 1 with 15 rows, what 1 and MODE_REFRESH.
        requestSearch(keyword, harborType, dateType, province, city, requireType, cardType, cardTypeKey, dateTypeFilter,
                1, 15, 1, MODE_REFRESH);
    }

    /**
     * 下一页加载数据
     */
    public final void loadNextPage() {
        // Without an adapter there is no page index to go from.
        if (requireAdapter == null)
            return;

        // Asks for the page after the adapter's index, 15 rows, with what 2. The index itself
        // advances only in updateList.
        requestSearch(keyword, harborType, dateType, province, city, requireType, cardType, cardTypeKey, dateTypeFilter,
                requireAdapter.getPageIndex() + 1, 15, 2, MODE_MORE);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
        case R.id.editTextName: // 关键字
            // Opens the keyword search screen in PublicFmActivity with SearchServiceHallFm and a
            // type extra of 3.
            Intent intent = new Intent(context, PublicFmActivity.class);
            intent.putExtra("Class", SearchServiceHallFm.class);
            intent.putExtra("type", 3);
            startActivity(intent);
            break;
        case R.id.screening_in:

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            break;

        case R.id.tv_pro_service: // 项目服务
            // The service tag cases only flip the visual flag. harborTypeValues reads the flags
            // when OK is pressed.
            toggleTagView(filterViews.proService);
            break;

        case R.id.tv_finc_service: // 融资服务
            toggleTagView(filterViews.fincService);
            break;

        case R.id.tv_pson_service: // 人力资源服务
            toggleTagView(filterViews.psonService);
            break;

        case R.id.tv_pub_service: // 公共服务
            toggleTagView(filterViews.pubService);
            break;

        case R.id.tv_img_dsp: // 形象展示
            toggleTagView(filterViews.imgDsp);
            break;

        case R.id.tv_org_service: // 组织服务
            toggleTagView(filterViews.orgService);
            break;

        case R.id.tv_finc_service_consult: // 融资服务咨询
            toggleTagView(filterViews.fincServiceConsult);
            break;

        case R.id.tv_others: // 其他
            toggleTagView(filterViews.others);
            break;

        case R.id.bsType: // 类型
            // Does nothing before the constants arrive. On the first open, the full list serves as
            // the selection, and the choice comes back through onResult.
            if (requireTypes != null) {
                if (selectedRequireTypes == null) {
                    selectedRequireTypes = new ArrayList<HarborConstantInfo>();
                    selectedRequireTypes = requireTypes;
                }
                if (harborTypeDialog == null)
                    harborTypeDialog = new HarborTypeDialog(getActivity());
                harborTypeDialog.setSelectListener(this);
                harborTypeDialog.setData(requireTypes, selectedRequireTypes);
                harborTypeDialog.show();
            }
            break;

        case R.id.bsLicence: // 类别

            if (cardTypes != null) {
                if (selectedCardTypes == null) {
                    selectedCardTypes = new ArrayList<HarborConstantInfo>();
                    selectedCardTypes = cardTypes;
                }

                if (licenceDialog == null)
                    licenceDialog = new LicenceOptionDialog(getActivity());
                licenceDialog.setSelectListener(this);
                licenceDialog.setData(cardTypes, selectedCardTypes);
                licenceDialog.show();
            }

            break;

        case R.id.btnReset: // 重置
            // Sets all tags back to selected. The remaining reset steps run only after the
            // constants have arrived. None of this changes the query strings until OK rebuilds
            // them.
            resetTagViews(); // tab

            if (dateTypes != null) {
                selectedTimeIndex = 0;
                filterViews.timeSpinner.setSelectedIndex(selectedTimeIndex);
                filterViews.timeSpinner.setText(dateTypes.get(selectedTimeIndex).getText());
                filterViews.timeSpinner.refreshAdapter(selectedTimeIndex);
                selectDateType(selectedTimeIndex);
                selectedRequireTypes = null;
                filterViews.typeSpinner.setText(getString(R.string.pkg_all)); // ALL
                // Dropping the dialogs and selections means the next open starts again from the
                // full lists.
                harborTypeDialog = null;
                // --地区
                filterViews.areaCity = null;
                // The area view is looked up again from the popup and its label set to "all".
                // Clearing province and city makes the next search unfiltered by area.
                filterViews.areaCity = (BlossomCity) popupView.findViewById(R.id.bcArea);
                filterViews.areaCity.setItemText(getString(R.string.pkg_all));
                province = "";
                city = "";

                selectedCardTypes = null;
                filterViews.licenceSpinner.setText(getString(R.string.pkg_all)); // all
                licenceDialog = null;
            }

            break;

        case R.id.btnOk: // 确定
            // Turns the popup selections into the query strings, closes the popup and reloads from
            // page 1. dateType, province and city were already updated by their listeners.
            harborType = harborTypeValues();
            requireType = requireTypeValues();
            cardType = cardTypeValues();
            cardTypeKey = cardTypeKeys();

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            loadFirstPage();
            break;

        case R.id.screening:

            if (!popupWindow.isShowing()) {
                // Before showing, the total count and the spinner entries are refreshed and the
                // saved time index is applied again, so the popup matches the current state.
                updateResultCount();

                if (dateTypes != null) {
                    fillTimeSpinner();
                    filterViews.timeSpinner.setSelectedIndex(selectedTimeIndex);
                    filterViews.timeSpinner.setText(dateTypes.get(selectedTimeIndex).getText());

                }

                // The popup opens below the divider set as anchorView.
                popupWindow.showAsDropDown(anchorView);
            } else {
                popupWindow.dismiss();
            }
            break;

        case R.id.gray_zone:
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 加载布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fm_service_hall_demand, container, false);
        // The key listener goes on the root view, so only key events delivered to that view reach
        // it.
        view.setOnKeyListener(keyListener);

        pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
        listView = pullDownView.getListView();
        bottomTipsView = (TextView) view.findViewById(R.id.bottomTips);
        divider = view.findViewById(R.id.divider);
        searchLayout = (LinearLayout) view.findViewById(R.id.layout_search);
        anchorView = divider; // popupWindow anchor

        if (searchMode) {
            searchLayout.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
        }

        etName = (TextView) view.findViewById(R.id.editTextName);
        etName.setHint(R.string.hint_demand);
        // 筛选按钮
        screening = (TextView) view.findViewById(R.id.screening);
        // Kept unclickable until the 521 reply supplies the filter options.
        screening.setClickable(false);
        // 筛选弹出框
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_screening, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it. Focusable lets it take key input.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // initialize
        if (filterViews == null)
            filterViews = new FilterViews();

        filterViews.totalItems = (TextView) popupView.findViewById(R.id.total_items);
        filterViews.screeningIn = (TextView) popupView.findViewById(R.id.screening_in);
        filterViews.proService = (TextView) popupView.findViewById(R.id.tv_pro_service); // 项目服务
        filterViews.fincService = (TextView) popupView.findViewById(R.id.tv_finc_service); // 融资服务
        filterViews.psonService = (TextView) popupView.findViewById(R.id.tv_pson_service); // 人力资源
        filterViews.pubService = (TextView) popupView.findViewById(R.id.tv_pub_service); // 公共服务
        filterViews.imgDsp = (TextView) popupView.findViewById(R.id.tv_img_dsp); // 形象展示
        filterViews.orgService = (TextView) popupView.findViewById(R.id.tv_org_service); // 组织服务
        filterViews.fincServiceConsult = (TextView) popupView.findViewById(R.id.tv_finc_service_consult); // 融资服务咨询
        filterViews.others = (TextView) popupView.findViewById(R.id.tv_others); // 其他

        // Cleared first because onCreateView can run again for a new view; otherwise the list
        // would grow past eight and the indexes would no longer pair with harborTypes. The
        // insertion order, not the lookup order above, fixes the pairing.
        tagViews.clear();
        tagViews.add(0, filterViews.proService);
        tagViews.add(1, filterViews.fincServiceConsult);
        tagViews.add(2, filterViews.fincService);
        tagViews.add(3, filterViews.psonService);
        tagViews.add(4, filterViews.orgService);
        tagViews.add(5, filterViews.pubService);
        tagViews.add(6, filterViews.imgDsp);
        tagViews.add(7, filterViews.others);

        // All tags start selected, so an OK with no changes sends every harbor type value.
        resetTagViews();

        filterViews.timeSpinner = (BlossomSpinner) popupView.findViewById(R.id.bsTime); // 时间
        filterViews.typeSpinner = (BlossomSpinner) popupView.findViewById(R.id.bsType); // 需求类型
        filterViews.areaCity = (BlossomCity) popupView.findViewById(R.id.bcArea); // 覆盖地区
        filterViews.areaCity.setItemText(getString(R.string.pkg_all));
        filterViews.licenceSpinner = (BlossomSpinner) popupView.findViewById(R.id.bsLicence); // 持证岗位
        filterViews.resetButton = (BlossomTextView) popupView.findViewById(R.id.btnReset); // 重置按钮
        filterViews.resetButton.setColorStyle(ThemeColor.dark);
        filterViews.okButton = (BlossomTextView) popupView.findViewById(R.id.btnOk); // 确定按钮
        filterViews.okButton.setColorStyle(ThemeColor.dark);
        filterViews.grayZone = popupView.findViewById(R.id.gray_zone);

        // Loads only when no reply is kept. A recreated view reuses the earlier data through
        // updateList below.
        if (requireResult == null) { // 没有加载过数据,直接加载
            if (pullDownView == null) {
                handler.postDelayed(new DemandRefreshRunnable(this), 300L);
            } else {
                loadFirstPage();
            }
        }

        // 下拉列表监听及回调
        pullDownView.setRefreshListener(new DemandPullListener(this));
        screening.setOnClickListener(this);
        listView.setOnItemClickListener(new DemandItemClickListener(this));
        etName.setOnClickListener(this);

        filterViews.screeningIn.setOnClickListener(this); // 筛选 component.
        filterViews.proService.setOnClickListener(this); // 项目服务
        filterViews.fincService.setOnClickListener(this); // 融资服务
        filterViews.psonService.setOnClickListener(this); // 人力资源
        filterViews.pubService.setOnClickListener(this); // 公共服务
        filterViews.imgDsp.setOnClickListener(this); // 形象展示
        filterViews.orgService.setOnClickListener(this); // 组织服务
        filterViews.fincServiceConsult.setOnClickListener(this); // 融资服务咨询
        filterViews.others.setOnClickListener(this); // 其他

        // 时间
        filterViews.timeSpinner.setClickable(true);
        // Spinner choices arrive in onViewAction, and area choices below arrive in onItemsChanged.
        filterViews.timeSpinner.setOnSpinnerSelectListener(this);

        filterViews.typeSpinner.setOnClickListener(this); // 需求类型

        // 地区
        filterViews.areaCity.setClickable(true);
        filterViews.areaCity.setSelectionListener(this);

        filterViews.licenceSpinner.setOnClickListener(this); // 持证岗位
        filterViews.resetButton.setOnClickListener(this); // 重置
        filterViews.okButton.setOnClickListener(this); // 确定
        filterViews.grayZone.setOnClickListener(this); // 弹框背景

        // Shows any kept data. With requestMode at MODE_DONE, this only resets the header.
        updateList();
        return view;
    }
}
