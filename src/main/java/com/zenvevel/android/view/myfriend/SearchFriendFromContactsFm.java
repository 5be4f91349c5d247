/*
 * Matches the phone's address book against members and lets the user invite the matches. Until
 * GlobalState's pending flag is set, each load recreates an empty cache CSV and either asks for
 * consent or runs ContactsExportTask. uploadContactFile sends a file to the upload service. Reply
 * 107 passes the uploaded name to uploadContacts, and reply 231 sets the pending flag and requests
 * matches. Later loads call searchContacts directly. onResultMessage handles every reply, and
 * refreshMatchList merges each page into ContactMatchAdapter according to loadMode. A load starts
 * only when isIdle() and then calls markBusy(), so requests made while busy are skipped.
 */
package com.zenvevel.android.view.myfriend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.ContactActionListener;
import com.zenvevel.android.adapter.chat.ContactMatchAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.myfriend.ContactMatchInfo;
import com.zenvevel.android.data.myfriend.ContactMatchResult;
import com.zenvevel.android.data.system.file.FileUploadForm;
import com.zenvevel.android.data.system.file.FileUploadResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.FriendServiceCall;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.MessageDialog;
import com.zenvevel.android.util.ui.PullDownView;

import java.io.File;
import java.io.IOException;

public class SearchFriendFromContactsFm extends AbstractFragment implements ContactActionListener {
    /**
     * Latest page of matches from the service. It is kept across view re-creation, so onCreateView
     * can redraw it instead of requesting again.
     */
    ContactMatchResult matchResult;
    /**
     * Created by the first refreshMatchList. Its mode acts as the last loaded page number:
     * startSearch, update and refresh set it to 1, and loadMore asks for mode + 1.
     */
    ContactMatchAdapter adapter;

    private ListView listView;
    PullDownView pullDownView;
    public EditText searchEditText;
    TextView tipsView;

    /**
     * Page size sent with every contact match request.
     */
    int pageSize = 20;
    /**
     * Mode of the request in flight. refreshMatchList reads it to choose how to merge the page and
     * which PullDownView finish call to make, then resets it to MODE_INIT.
     */
    private int loadMode;
    public static int MODE_INIT = 1;
    public static int MODE_REFRESH = 2;
    public static int MODE_LOAD_MORE = 3;
    /**
     * Contact acted on most recently. It is removed from the adapter on a successful 217 reply, or
     * when request 1 returns result 9.
     */
    ContactMatchInfo selectedInfo;
    static Logger LOG = new Logger("SearchFriendFromContactsFm");

    /**
     * Uploads the given file through ServiceCaller with upload type 2, using the file's own name
     * as the upload name. The result goes to this fragment's handler.
     */
    static void uploadContactFile(SearchFriendFromContactsFm fm, File file) {
        LOG.debug("通讯录文件上传", "");
        ServiceCaller uploadCall = new ServiceCaller(fm.context, fm.handler);
        FileUploadForm form = new FileUploadForm();
        form.setFile(file);
        form.setFileName(file.getName());
        form.setUploadType(2);
        uploadCall.uploadFile(form);
    }

    /**
     * Entry point for every contact load. Without the pending flag it prepares contact_match.csv
     * in the cache dir. It shows the export consent dialog when the stored agreement is not 1, or
     * otherwise starts the spinner and runs ContactsExportTask. With the flag set it searches
     * contacts by queryName, page and pageSize under serviceID. On the export path queryName,
     * serviceID, page and pageSize are not used.
     */
    final void loadContactMatches(String queryName, final int serviceID, int mode, Integer page, Integer pageSize) {
        if (isIdle()) {
            loadMode = mode;
            markBusy();
            if (!GlobalState.getPendingState()) {
                File file = new File(context.getCacheDir(), "contact_match.csv");
                try {
                    // Deleting first lets createNewFile start from an empty file instead of
                    // keeping an earlier export's contents.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    // Any value other than 1 asks first. The dialog's listener receives the file
                    // so the export can continue from there.
                    if (GlobalState.getAgreeUploadAddressbook() != 1) {
                        MessageDialog dialog = new MessageDialog(getActivity(), 2, R.string.message_title,
                                R.string.export_addressbook_alert, new ContactsDialogClickListener(this, file));
                        dialog.show();
                    } else {
                        pullDownView.startRefreshing();
                        new ContactsExportTask(this, file).execute();
                    }
                } catch (IOException e) {
                    Log.e("onCreateView", e.getMessage(), e);
                }
            } else {
                LOG.debug("匹配请求", "get the contact match info");
                FriendServiceCall contactServiceCall = new FriendServiceCall(context, handler, serviceID);
                contactServiceCall.searchContacts(queryName, page, pageSize);
            }
        }
    }

    /**
     * Starts a name search from the edit text. It hides the tips and the keyboard, clears both the
     * stored match list and the adapter's rows, and resets the page mode to 1. It then shows the
     * spinner and requests page 1 in MODE_INIT with service id 1.
     */
    static void startSearch(SearchFriendFromContactsFm fm) {
        String queryName = fm.searchEditText.getText().toString();
        fm.tipsView.setVisibility(View.GONE);
        ((InputMethodManager) fm.getActivity().getSystemService("input_method"))
                .hideSoftInputFromWindow(fm.searchEditText.getWindowToken(), 0);
        if (fm.matchResult != null && fm.matchResult.getMatchList() != null) {
            fm.matchResult.getMatchList().clear();
        }
        if (fm.adapter != null) {
            fm.adapter.getContacts().clear();
            fm.adapter.setMode(1);
        }
        fm.pullDownView.startRefreshing();
        fm.loadContactMatches(queryName, 1, MODE_INIT, 1, fm.pageSize);
    }

    /**
     * Reloads page 1 of all matches with no name filter, in MODE_REFRESH. onActivityResult calls
     * it for request code 2.
     */
    public final void update() {
        if (adapter != null) {
            adapter.setMode(1);
        }
        loadContactMatches(null, 1, MODE_REFRESH, 1, pageSize);

    }

    /**
     * Invite button on a row. The ContactMatchInfo comes from the clicked view's tag, and its
     * member id is sent through refuseFriendApply with the value 2 under service id MODE_INIT.
     * selectedInfo is kept so the 217 success branch can drop that row.
     */
    @Override
    public final void onContactAction(View v) {
        if (!isIdle()) {
            return;
        }
        // 发起好友邀请
        selectedInfo = (ContactMatchInfo) v.getTag();
        Long memberId = selectedInfo.getMemberId();
        if (!isIdle()) {
            return;
        }
        markBusy();
        FriendServiceCall inviteRequest = new FriendServiceCall(GlobalUtils.getAppContext(), handler, MODE_INIT);
        inviteRequest.refuseFriendApply(memberId, 2);
    }

    /**
     * Dispatches service replies first by result code, then by msg.what. Result codes 1 to 4 take
     * the error path: for 217 the message goes through showMessage, and otherwise the header
     * resets and the not-found tip appears. Every other code goes to the msg.what switch, where
     * each branch casts msg.obj to the type it expects.
     */
    @Override
    protected final void onResultMessage(Message msg) {
        // Replies that arrive without a payload, or before onCreateView has set the views, are
        // only logged.
        if (msg == null || (msg.obj == null) || pullDownView == null || tipsView == null) {
            LOG.logError("onMessage", "null");
        } else {
            Result result = (Result) msg.obj;
            if (result == null) {
                return;
            }

            switch (result.getResultCode()) {
                case 1:
                case 2:
                case 3:
                case 4: {
                    if (msg.what == 217) {
                        showMessage(result.getMessage());
                    } else {
                        pullDownView.resetHeader(true);
                        tipsView.setText(R.string.not_found_match);
                        tipsView.setVisibility(TextView.VISIBLE);
                    }
                    break;
                }
                default: {
                    switch (msg.what) {
                        // Match page: it is stored and merged into the list. A failed cast or
                        // merge is logged, not rethrown.
                        case 230:
                            try {
                                matchResult = (ContactMatchResult) msg.obj;
                                refreshMatchList();
                            } catch (Exception e) {
                                LOG.logError("onMessage", e.toString());
                            }
                            break;

                        // Upload finished: the uploaded file's name is passed to uploadContacts
                        // with service id 1.
                        case 107:
                            FileUploadResult uploadResult = (FileUploadResult) msg.obj;
                            FriendServiceCall getContactsRequest = new FriendServiceCall(context, handler, 1);
                            getContactsRequest.uploadContacts(uploadResult.getFileName());
                            break;

                        // Contacts uploaded. Setting the pending flag makes later loads skip the
                        // export path, and page 1 of all matches is requested straight away.
                        case 231:
                            GlobalState.setPendingState(true);
                            LOG.debug("匹配请求", "SERVICE_ID_ADDRESS_BOOK_UPLOAD");
                            new FriendServiceCall(context, handler, 1)
                                    .searchContacts(null, 1, pageSize);
                            break;
                        // Invite succeeded: the selected row is removed and a success message is
                        // shown.
                        case 217:
                            if (adapter != null) {
                                adapter.removeContact(selectedInfo);
                            }

                            showMessageRes(R.string.handle_invite_success);
                            break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Requests the page after the adapter's current mode under service id 2. For example, mode 3
     * asks for page 4. adapter must already exist.
     */
    public final void loadMore() {
        loadContactMatches(null, 2, MODE_LOAD_MORE, adapter.getMode() + 1, pageSize);
    }

    /**
     * Merges matchResult into the list. It returns early if the views are not built, creates the
     * adapter on first use and shows the not-found tip when the total is 0. It then uses loadMode
     * to pick the updateContacts flag: 1 for refresh and init, 2 for load more. Refresh sets the
     * page mode to 1 and load more increments it. Finally it finishes the matching PullDownView
     * state.
     */
    private void refreshMatchList() {
        if (pullDownView == null || listView == null || tipsView == null) {
            return;
        }

        if (adapter == null) {
            adapter = new ContactMatchAdapter(getActivity(), matchResult.getMatchList(), this);
            listView.setAdapter(adapter);
        }
        // Both branches show the same tip, so any zero contact count shows it whatever the search
        // text is.
        if (matchResult.getContactCount() == 0 && searchEditText.getText().toString().length() != 0) {
            tipsView.setText(R.string.not_found_match);
            tipsView.setVisibility(TextView.VISIBLE);
        } else if (matchResult.getContactCount() == 0 && searchEditText.getText().toString().length() == 0) {
            tipsView.setText(R.string.not_found_match);
            tipsView.setVisibility(TextView.VISIBLE);
        }
        boolean hasMore = true;
        if (loadMode == MODE_REFRESH) {
            adapter.updateContacts(matchResult.getMatchList(), 1);
            adapter.setMode(1);
            hasMore = hasMoreMatches();
            pullDownView.finishRefresh(hasMore);
        } else if (loadMode == MODE_LOAD_MORE) {
            adapter.updateContacts(matchResult.getMatchList(), 2);
            adapter.setMode(adapter.getMode() + 1);
            hasMore = hasMoreMatches();
            pullDownView.finishLoad(hasMore);
        } else if (loadMode == MODE_INIT) {
            adapter.updateContacts(matchResult.getMatchList(),
                    1);
            hasMore = hasMoreMatches();
            pullDownView.resetHeader(hasMore);
        } else {
            pullDownView.resetHeader(false);
        }
        // After this reset, a later redraw from onCreateView with no new request merges as
        // MODE_INIT.
        loadMode = MODE_INIT;

        adapter.notifyDataSetChanged();
    }

    /**
     * Computes the flag passed to PullDownView. It is false with no result or adapter, and true
     * when the total is 0, when the adapter already holds the total or when the last page was
     * empty. It is false otherwise. For example, 40 shown of 40 gives true, and 20 shown of 40
     * gives false.
     */
    private boolean hasMoreMatches() {
        boolean hasMore;
        if (matchResult == null || adapter == null) {
            hasMore = false;
        } else if (matchResult.getContactCount() == 0 || adapter.getCount() == matchResult.getContactCount()
                || matchResult.getMatchList().size() == 0) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        return hasMore;
    }

    /**
     * Request 1 with result 9 removes the selected contact, which needs the adapter to exist.
     * Request 2 reloads page 1 through update.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 9) {
                    adapter.removeContact(selectedInfo);
                }
                break;
            case 2:
                update();
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.debug("", "onCreate");
    }

    /**
     * Inflates the layout, hides the right title button and wires the back, search-action,
     * row-click and pull listeners. It then either starts the first load, or redraws a matchResult
     * kept from an earlier view without sending a request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_friend_from_device_contacts_wrap, container, false);
        TextView leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        TextView rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        TextView titleView = (TextView) view.findViewById(R.id.activity_title_view);
        rightButton.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.search_from_device_contacts);
        leftButton.setOnClickListener(new ContactsSearchClickListener(this));

        searchEditText = (EditText) view.findViewById(R.id.editTextName);
        searchEditText.setHint(R.string.search_real_name);
        pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
        pullDownView.setRefreshEnabled(true);
        listView = pullDownView.getListView();
        tipsView = (TextView) view.findViewById(R.id.bottomTips);

        searchEditText.setOnEditorActionListener(new ContactsSearchEditorActionListener(this));
        listView.setOnItemClickListener(new ContactsMatchItemClickListener(this));

        pullDownView.setRefreshListener(new ContactsSearchStateListener(this));
        if (matchResult == null) {
            loadContactMatches(null, 1, MODE_INIT, 1, pageSize);
        } else {
            refreshMatchList();
        }

        return view;
    }

}
