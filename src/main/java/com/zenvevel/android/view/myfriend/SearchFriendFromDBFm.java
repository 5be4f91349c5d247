/*
 * Finds members in the server database and lets the user act on them. One SearchResultAdapter
 * shows either RecommendFriend pages (message 219) or MemberData pages (message 229). loadMembers
 * calls listFriendRequests, searchMembers calls searchFriends, and the searching flag decides
 * which of them update continues. Before the first list load, onCreateView runs a contact export
 * and upload flow gated by the stored address-book agreement state. Tapping a row expands an
 * action strip whose detail, invite and chat buttons get listeners bound to that row's position.
 */
package com.zenvevel.android.view.myfriend;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.SearchResultAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.myfriend.MemberResult;
import com.zenvevel.android.data.myfriend.RecommendFriendResult;
import com.zenvevel.android.data.system.file.FileUploadForm;
import com.zenvevel.android.data.system.file.FileUploadResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.FriendServiceCall;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.util.anim.DismissAnimator;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.MessageDialog;
import com.zenvevel.android.util.ui.PullDownView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SearchFriendFromDBFm extends AbstractFragment implements AdapterView.OnItemClickListener {

    public EditText searchEditText;
    PullDownView pullDownView;
    SearchResultAdapter adapter;
    private ListView listView;
    TextView tipsView;
    TextView resultLabel;

    /**
     * Latest search page. startSearch empties its list and sets its count to 0 before each new
     * search.
     */
    MemberResult memberResult;
    private RecommendFriendResult recommendResult;
    /**
     * Search text captured by startSearch and reused when update fetches further pages of the same
     * search.
     */
    protected String keyword;
    private boolean hasMore;
    /**
     * Set to true by startSearch and never reset in this class. Once it is true, update pages
     * through search results instead of the default list.
     */
    boolean searching = false;

    public static int MODE_INIT = 1;

    public static int MODE_REFRESH = 2;

    public static int MODE_LOAD_MORE = 3;
    /**
     * Mode of the request in flight. The 229 and 219 branches use it to choose finishRefresh,
     * finishLoad or resetHeader.
     */
    private int loadMode;
    static Logger LOG = new Logger("SearchFriendFromDBFm");

    /**
     * Uploads the given file through ServiceCaller with upload type 2, using the file's own name
     * as the upload name. The result goes to this fragment's handler.
     */
    static void uploadContactFile(SearchFriendFromDBFm fm, File file) {
        ServiceCaller uploadCall = new ServiceCaller(fm.context, fm.handler);
        FileUploadForm form = new FileUploadForm();
        form.setFile(file);
        form.setFileName(file.getName());
        form.setUploadType(2);
        uploadCall.uploadFile(form);
    }

    /**
     * Requests a page of searchFriends for keyword and records mode for the reply. It does nothing
     * while the fragment is busy.
     */
    final void searchMembers(String keyword, Integer page, Integer pageSize, int serviceID, int mode) {
        if (isIdle()) {
            loadMode = mode;
            markBusy();
            FriendServiceCall friendServiceCall = new FriendServiceCall(context, handler, serviceID);
            friendServiceCall.searchFriends(keyword, page, pageSize);
        }
    }

    /**
     * Acts only once the adapter exists, that is after a first list page has arrived. It clears
     * the selection, switches to search mode, captures the keyword and puts it into the result
     * label in place of "{0}". It then hides the tips and the keyboard, empties the stored result
     * and the adapter rows, sets the page mode to 0 and requests page 1 of 15.
     */
    static void startSearch(SearchFriendFromDBFm fm) {
        if (fm.adapter != null) {
            try {
                fm.adapter.setSelectedPosition(-1);
                fm.searching = true;
                fm.keyword = fm.searchEditText.getText().toString();
                fm.resultLabel.setText(fm.getString(R.string.search_result_of).replace("{0}", fm.keyword));
                fm.tipsView.setVisibility(View.GONE);
                GlobalUtils.hideKeyboardFromActivity(fm.getActivity());
                if (fm.memberResult != null && fm.memberResult.getMembers() != null) {
                    fm.memberResult.getMembers().clear();
                    fm.memberResult.setMemberCount(0);
                }
                if (fm.adapter != null) {
                    List list = fm.adapter.getItems();
                    if (list != null) {
                        list.clear();
                    }
                    fm.adapter.setMode(0);
                }
                fm.pullDownView.startRefreshing();
            } catch (Exception e) {
                LOG.logError("search", e.toString());
            }
            // This still runs if a UI step above threw, because that exception is only logged.
            fm.searchMembers(fm.keyword, 1, 15, 1, MODE_INIT);
        }
    }

    /**
     * Loads the next page, adapter mode + 1, with 15 rows, service id 2 and MODE_LOAD_MORE. It
     * reads search results after a search has started and the default list otherwise. For example,
     * after the first search page arrives the mode is 1, so this asks for page 2.
     */
    public final void update() {
        if (searching) {
            searchMembers(keyword, adapter.getMode() + 1, 15, 2,
                    MODE_LOAD_MORE);
        } else {
            loadMembers(adapter.getMode() + 1, 15, 2,
                    MODE_LOAD_MORE);
        }
    }

    /**
     * Requests a page of listFriendRequests with first argument 0 and records mode for the reply.
     * It does nothing while the fragment is busy.
     */
    public final void loadMembers(Integer page, Integer pageSize, int serviceID, int mode) {
        if (isIdle()) {
            loadMode = mode;
            markBusy();
            FriendServiceCall inviteRequest = new FriendServiceCall(context, handler, serviceID);
            inviteRequest.listFriendRequests(0, page, pageSize);
        }
    }

    /**
     * Sends an invite for memberId through refuseFriendApply with the value 1 under service id
     * MODE_INIT, showing a progress message. It is ignored while the fragment is busy, and the 217
     * branch reports success.
     */
    public final void sendInvite(Long memberId) {
        if (!isIdle()) {
            return;
        }

        markBusy();
        showProgressMessage(null);
        FriendServiceCall inviteRequest = new FriendServiceCall(context, handler, MODE_INIT);

        inviteRequest.refuseFriendApply(memberId, 1);
    }

    /**
     * Dismisses the progress first, so every reply clears it, errors included. Result codes 1 to 4
     * then take the error path, and other codes dispatch on msg.what.
     */
    @Override
    protected final void onResultMessage(Message msg) {
        dismissProgress();
        if (msg == null || (msg.obj == null) || pullDownView == null) {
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
                        case 107: {
                            FileUploadResult uploadResult = (FileUploadResult) msg.obj;
                            FriendServiceCall uploadRequest = new FriendServiceCall(context, handler, 1);
                            uploadRequest.uploadContacts(uploadResult.getFileName());
                            break;
                        }
                        // Search page. The first page creates the adapter, and later pages merge
                        // through msg.arg1 and increase the page mode by one.
                        case 229: {
                            memberResult = (MemberResult) msg.obj;
                            if (adapter == null) {
                                adapter = new SearchResultAdapter(getActivity(), memberResult.getMembers());
                                listView.setAdapter(adapter);
                            } else {
                                adapter.updateItems(memberResult.getMembers(), msg.arg1);
                                adapter.setMode(adapter.getMode() + 1);
                            }

                            if (memberResult.getMemberCount() == 0 && searchEditText.getText().toString().length() != 0) {
                                tipsView.setText(R.string.not_found_match);
                                tipsView.setVisibility(TextView.VISIBLE);
                            } else if (memberResult.getMemberCount() == 0
                                    && searchEditText.getText().toString().length() == 0) {
                                tipsView.setText(R.string.not_found_match);
                                tipsView.setVisibility(TextView.VISIBLE);
                            }
                            boolean hasMore;
                            // hasMore is true for a zero total or when the adapter holds every
                            // reported member. For example, 15 shown of 15 gives true and 15 shown
                            // of 40 gives false.
                            if (memberResult.getMemberCount() == 0) {
                                hasMore = true;
                            } else if (adapter.getCount() == memberResult.getMemberCount()) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }

                            if (loadMode == MODE_REFRESH) {
                                pullDownView.finishRefresh(hasMore);
                            } else if (loadMode == MODE_LOAD_MORE) {
                                pullDownView.finishLoad(hasMore);
                            } else {
                                pullDownView.resetHeader(hasMore);
                            }
                            break;
                        }
                        // Default list page of RecommendFriend rows. When no adapter exists it is
                        // created here with dividers removed. Otherwise rows merge through
                        // msg.arg1 and the page mode increases.
                        case 219: {
                            recommendResult = (RecommendFriendResult) msg.obj;
                            if (recommendResult.getInviteCount() == 0) {
                                tipsView.setText(R.string.not_found_match);
                                tipsView.setVisibility(TextView.VISIBLE);
                            }

                            if (adapter == null) {
                                adapter = new SearchResultAdapter(getActivity(), recommendResult.getInvites());
                                listView.setAdapter(adapter);
                                listView.setDividerHeight(0);
                            } else {
                                adapter.updateItems(recommendResult.getInvites(), msg.arg1);
                                adapter.setMode(adapter.getMode() + 1);
                            }

                            // Same rule as the 229 branch, but the value goes into the hasMore
                            // field.
                            if (recommendResult.getInviteCount() == 0) {
                                hasMore = true;
                            } else if (adapter.getCount() == recommendResult.getInviteCount()) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }

                            if (loadMode == MODE_REFRESH) {
                                pullDownView.finishRefresh(hasMore);
                            } else if (loadMode == MODE_LOAD_MORE) {
                                pullDownView.finishLoad(hasMore);
                            } else {
                                pullDownView.resetHeader(hasMore);
                            }
                            break;
                        }

                        case 217:
                            dismissProgress();
                            showMessageRes(R.string.handle_invite_success);
                            break;

                        // Contacts upload done. The pending flag keeps onCreateView from exporting
                        // again, and page 1 of the default list is loaded.
                        case 231: {
                            GlobalState.setPendingState(true);
                            loadMembers(1, 15, 1, MODE_INIT);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the views and listeners, and clears the cached row views and selection of an
        // adapter kept from before, then starts the first load.
        View view = inflater.inflate(R.layout.search_friend_from_member_db_wrap, container, false);
        TextView leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        TextView rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        TextView titleView = (TextView) view.findViewById(R.id.activity_title_view);
        rightButton.setVisibility(View.GONE);
        titleView.setText(R.string.search_from_member_db);
        leftButton.setOnClickListener(new DbSearchClickListener(this));
        searchEditText = (EditText) view.findViewById(R.id.editTextName);
        searchEditText.setHint(R.string.please_input_realname_memberid_mobile_to_search);
        resultLabel = (TextView) view.findViewById(R.id.result_label);
        pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
        pullDownView.setRefreshEnabled(false);
        listView = pullDownView.getListView();
        tipsView = (TextView) view.findViewById(R.id.bottomTips);
        searchEditText.setOnEditorActionListener(new DbSearchEditorActionListener(this));
        listView.setOnItemClickListener(this);
        pullDownView.setRefreshListener(new DbSearchStateListener(this));

        if (adapter != null) {
            adapter.clearViewCache();
            adapter.setSelectedPosition(-1);
        }

        // Without the pending flag this recreates an empty contact_match.csv and branches on the
        // stored agreement state. A value of 0 shows the export dialog, and 1 shows the spinner
        // and runs DbSearchTask. Any other value clears the pending flag and loads the default
        // list directly.
        if (!GlobalState.getPendingState()) {
            File file = new File(context.getCacheDir(), "contact_match.csv");
            try {
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                int state = GlobalState.getAgreeUploadAddressbook();
                if (state == 0) {
                    MessageDialog dialog = new MessageDialog(getActivity(), 2,
                            R.string.message_title, R.string.export_addressbook_alert, new DbSearchDialogClickListener(
                                    this, file));
                    dialog.show();
                } else if (state == 1) {
                    pullDownView.startRefreshing();
                    DbSearchTask getContactsTask = new DbSearchTask(this, file);
                    getContactsTask.execute();
                } else {
                    GlobalState.setPendingState(false);
                    loadMembers(1, 15, 1, MODE_INIT);
                }
            } catch (IOException e) {
                Log.e("onCreateView", e.getMessage(), e);
            }
        } else {
            loadMembers(1, 15, 1, MODE_INIT);
        }
        LOG.debug("", "onCreateView");
        return view;
    }

    /**
     * Width the action strip expands to: 50 scaled by BlossomApp.density. For example, it is 100
     * px at density 2.0.
     */
    private int itemButtonWidth = (int) (50.0F * BlossomApp.density);

    /**
     * Toggles the tapped row's action strip. If it is showing, it collapses and the selection is
     * cleared. Otherwise it expands to itemButtonWidth and the detail, invite and chat buttons get
     * listeners for this position. closeOtherMenus is then called with the tapped view.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null) {
            return;
        }

        adapter.setSelectedPosition(position);

        if (adapter != null && view != null) {
            View functionView = view.findViewById(R.id.function);
            if (functionView.getVisibility() == View.VISIBLE) {
                if (view != null) {
                    View function = view.findViewById(R.id.function);
                    new DismissAnimator(function).collapse();
                }
                adapter.setSelectedPosition(-1);
            } else {
                DismissAnimator animation = new DismissAnimator(functionView);
                animation.setTargetSize(itemButtonWidth);
                animation.expand();

                BlossomTextView detailView = (BlossomTextView) view.findViewById(R.id.member_detail);
                // Listeners are rebound on each expand because a recycled ListView row may now
                // show a different position.
                detailView.setOnClickListener(new DbSearchItemClickListener(this, position));
                BlossomTextView addView = (BlossomTextView) view.findViewById(R.id.invite);
                addView.setOnClickListener(new SearchFriendDbInviteListener(this, position));
                BlossomTextView sendView = (BlossomTextView) view.findViewById(R.id.send_message);
                sendView.setOnClickListener(new SearchFriendDbChatListener(this, position));
            }
        }
        adapter.closeOtherMenus(view);

    }

}
