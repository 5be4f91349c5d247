/*
 * Shows a paged, filterable list of a chat room's members and lets the user open a member's
 * details, invite members, open the management record or switch to kick mode. Every load goes
 * through loadMembers, which records a load mode and asks SearchServiceCall for one page of 15
 * members. The reply reaches onResultMessage, which stores it in memberResult and calls
 * refreshList. refreshList uses the recorded mode to decide how the reply is merged into the
 * adapter, advances the adapter's page counter, recomputes isEnd and sets the mode back to
 * MODE_IDLE. onCreate must find roomInfo and room in the arguments, because onCreateView and the
 * menu read both without a null check.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.MemberListAdapter;
import com.zenvevel.android.data.MemberInfo;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.data.room.RoomMemInfoResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.SearchServiceCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.LongSparseArray;
import com.zenvevel.android.util.ui.ConfirmClickListener;
import com.zenvevel.android.util.ui.ConfirmDialog;
import com.zenvevel.android.util.ui.OnPullDownListener;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.util.ui.TaggedValue;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.myfriend.MemberDetailFm;

import java.util.ArrayList;
import java.util.List;

import xmpp.packet.muc.RoomInfo;

/** 群组成员Fragment
 */
public class MemberListFm extends AbstractFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, ConfirmClickListener,
        OnPullDownListener {

    private static Logger         logger         = new Logger("MemberListFm");
    /**
     * Load modes tell refreshList how to merge the next reply. MODE_LOAD and MODE_REFRESH pass
     * flag 1 to updateMembers, MODE_MORE passes flag 2 and also increments the adapter page, and
     * MODE_IDLE means there is no reply to merge, so only the header is redrawn.
     */
    public static int             MODE_LOAD      = 1;
    public static int             MODE_REFRESH   = 2;
    public static int             MODE_MORE      = 3;
    public static int             MODE_IDLE      = 4;
    private Room                  room;
    /** 左侧 返回 */
    protected TextView            leftBtn;
    /** 标题 */
    protected TextView            titleView;
    /** 右侧 菜单 */
    protected TextView            rightBtn;
    /** 筛选框 */
    public EditText               nameEdit;
    /** 下拉刷新控件 */
    private PullDownView          pullDownView;
    private ListView              listView;
    /** 提示框 */
    private TextView              tipsView;
    /** 加载成员的模式 */
    private int                   loadMode;
    /** 成员数据是否加载完 */
    private boolean               isEnd;
    /** 成员列表 数据适配器 */
    private MemberListAdapter     adapter;
    /** 群成员 */
    private RoomMemInfoResult     memberResult;

    /** 群组ID */
    private String                roomId;
    private int                   roomType;
    private String                jid;
    /** 群组信息 */
    private RoomInfo              roomInfo;
    /** 筛选关键字 */
    private String                keyword        = null;

    protected Handler             listHandler    = new MemberListHandler(this);
    /**
     * requestFirst tags the page-one requests sent by reload(), and requestSecond tags the
     * next-page requests sent by onLoadMore().
     */
    private final int             requestFirst   = 1;
    private final int             requestSecond  = 2;
    private final int             requestThird   = 3;

    /**
     * The mode is stored before the request so that refreshList knows how to merge the reply when
     * it arrives. A second call made before that reply replaces the stored mode. The page size is
     * fixed at 15.
     */
    private void loadMembers(String roomId, String keyword, int page, int requestType, int mode) {
        this.loadMode = mode;
        new SearchServiceCall(context, this.handler, requestType).searchRoom(roomId, keyword, page, 15);
    }

    /**
     * Returns without doing anything until there is both a reply and a list view, so the early
     * call from onCreateView is harmless on a first show.
     */
    private void refreshList() {
        titleView.setText(R.string.member_handle);
        nameEdit.setHint(R.string.membername);
        if (memberResult != null && listView != null) {
            // The "not found" tip shows for an empty reply, except during a next-page load while
            // the adapter already has rows. For example, if page 3 comes back empty while 30 rows
            // are shown, the tip stays hidden.
            if (GlobalState.isListEmpty(memberResult.getRoomMemberList())
                    && (this.loadMode != MODE_MORE || adapter == null || adapter.getCount() == 0)) {
                this.tipsView.setText(R.string.not_found_match);
                this.tipsView.setVisibility(View.VISIBLE);
            } else {
                this.tipsView.setVisibility(View.GONE);
            }
            // The adapter is created lazily from the first reply that gets this far, and the list
            // view is attached to it only once.
            if (adapter == null) {
                adapter = new MemberListAdapter(getActivity(), memberResult.getRoomMemberList(), jid);
            }
            if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            }
            // On a refresh the page counter goes back to 1, and the header is told whether more
            // pages remain.
            if (this.loadMode == MODE_REFRESH) {
                adapter.updateMembers(memberResult.getRoomMemberList(), 1);
                adapter.setPage(1);
                isEnd = isAllLoaded();
                pullDownView.finishRefresh(isEnd);
            } else if (this.loadMode == MODE_MORE) {
                adapter.updateMembers(memberResult.getRoomMemberList(), 2);
                adapter.setPage(adapter.getPage() + 1);
                isEnd = isAllLoaded();
                pullDownView.finishLoad(isEnd);
            } else {
                // When the mode is MODE_IDLE, updateMembers is skipped and the earlier isEnd is
                // reused, so only the header is redrawn.
                if (this.loadMode == MODE_LOAD) {
                    adapter.updateMembers(memberResult.getRoomMemberList(), 1);
                    isEnd = isAllLoaded();
                }
                pullDownView.resetHeader(isEnd);
            }
            // The mode goes back to idle so that a later refreshList with no new request, such as
            // one from a rebuilt view, does not merge the same reply a second time.
            this.loadMode = MODE_IDLE;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns false if the reply or the adapter is missing. Otherwise it returns true when the
     * total is 0, when the adapter already holds the total number of rows, or when the last reply
     * was empty. For example, a total of 40 with 30 rows and a non-empty reply gives false, and
     * once the next page brings the adapter to 40 it gives true.
     */
    private boolean isAllLoaded() {
        boolean result = true;
        if (memberResult != null && adapter != null) {
            if ((memberResult.getTotalCount() != 0) && (adapter.getCount() != memberResult.getTotalCount())
                    && (!GlobalState.isListEmpty(memberResult.getRoomMemberList()))) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final void onRefresh() {
        reload();
    }

    @Override
    public final void onLoadMore() {
        // Asks for the page after the adapter's current page. Before the first reply has created
        // the adapter, nothing is requested.
        if (adapter != null) {
            loadMembers(roomId, keyword, adapter.getPage() + 1, requestSecond, MODE_MORE);
        }
    }

    @Override
    protected final void onResultMessage(Message msg) {
        // Replies are only logged until the pull-down view exists, because every branch below uses
        // it.
        if ((msg != null) && (msg.obj != null) && (pullDownView != null)) {
            Result result = (Result) msg.obj;
            if (result != null) {
                // Result codes 1 to 4 only reset the pull-down UI: code 1 also shows the reply's
                // message, code 2 only resets the header, and codes 3 and 4 show the network error
                // tip. Any other code with what 351 is cast to RoomMemInfoResult and merged.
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
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Clearing memberResult makes onCreateView start a fresh reload if the
                        // view is rebuilt later.
                        memberResult = null;
                        pullDownView.reset();
                        tipsView.setVisibility(View.VISIBLE);
                        tipsView.setText(R.string.network_error);
                        break;

                    default:
                        switch (msg.what) {
                            case 351:
                                memberResult = (RoomMemInfoResult) msg.obj;
                                refreshList();
                                break;
                        }
                }
            }
        } else {
            logger.logError("onMessage", "null");
        }
    }

    /**
     * 下拉刷新事件
     */
    public final void reload() {
        // Shared by pull-to-refresh, filtering and the return from the invite screen. It resets
        // the adapter page, shows the refreshing header, then asks for page 1 in MODE_REFRESH with
        // the current keyword.
        if (adapter != null) {
            adapter.setPage(1);
        }
        if (pullDownView != null) {
            pullDownView.startRefreshing();
        }
        loadMembers(roomId, keyword, 1, requestFirst, MODE_REFRESH);
    }

    @Override
    public void onAction(int act, Intent intent) {
        switch (act) {
            // Action 901 carries an updated MemberInfo. Only the first row with the same member id
            // gets the new member type, and then the list is redrawn.
            case 901 :
                MemberInfo member = (MemberInfo) intent.getSerializableExtra("memberInfo");
                if (member != null && adapter != null) {
                    List<MemberInfo> memberList = adapter.getMembers();
                    if (memberList != null) {
                        for (MemberInfo info : memberList) {
                            if (TextUtils.equals(info.getMemberId(), member.getMemberId())) {
                                info.setMemberType(member.getMemberType());
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
            default :
                super.onAction(act, intent);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 111 is the request code that onClicked uses to start the invite screen. A RESULT_OK
            // return reloads page 1 so that the new members appear.
            case 111 :
                if (Activity.RESULT_OK == resultCode) {
                    reload();
                }
                break;
            default :
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View bt) {
        if (bt != null) {
            switch (bt.getId()) {
                // Before closing, the back button hands the current row count to the calling
                // activity as memberCount. If there is no adapter yet, no result is set.
                case R.id.active_left_btn :
                    if(adapter != null){
                        Intent intent = new Intent();
                        intent.putExtra("memberCount", adapter.getCount());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                    finishFragment();
                    break;

                case R.id.active_right_btn :
                    hideKeyboard();
                    if (adapter != null) {
                        // The right button is a toggle: in kick mode it leaves kick mode and
                        // restores the menu icon, otherwise it opens the action menu.
                        if (adapter.isDeletable()) {
                            rightBtn.setBackgroundResource(R.drawable.more);
                            this.rightBtn.setText("");
                            adapter.setDeletable(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            ConfirmDialog cd = new ConfirmDialog(getActivity());
                            // The room creator gets record (1), invite (2) and kick (3). Other
                            // users get invite when roomInfo allows invites and kick when
                            // room.canKick() is true. The tags are the action codes that onClicked
                            // switches on.
                            List<TaggedValue> list = new ArrayList<TaggedValue>();
                            
                            //设置操作类型（XX类操作只有管理员才可见）
                            if (this.roomInfo.getCreatorId() == ChatManager.currentUser.getMemberId()) {
                                list.add(new TaggedValue(R.string.manage_record, 1));//管理员才能看到 操作记录
                                list.add(new TaggedValue(R.string.invite_member, 2));
                                list.add(new TaggedValue(R.string.kick_member, 3));
                            } else if (room.canKick() && roomInfo.getAllowInvites() == 1) {
                                list.add(new TaggedValue(R.string.invite_member, 2));
                                list.add(new TaggedValue(R.string.kick_member, 3));

                            } else if (roomInfo.getAllowInvites() == 1) {
                            	
                                list.add(new TaggedValue(R.string.invite_member, 2));
                            } else if (room.canKick()) {
                                list.add(new TaggedValue(R.string.kick_member, 3));
                            }
                            // If no option applies, the dialog receives an empty button array.
                            TaggedValue[] buttons = new TaggedValue[list.size()];
                            list.toArray(buttons);
                            cd.setButtons(buttons);
                            cd.setClickListener(this);
                            cd.show();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClicked(int action, Object value) {
        Intent intent = null;

        switch (action) {
            case 1 : // 操作记录
                intent = new Intent(context, PublicFmActivity.class);
                intent.putExtra("roomType", roomType);
                intent.putExtra("Class", DatingHallManageRecordFm.class);
                intent.putExtra("roomId", roomId + "");
                intent.putExtra("jid", jid);
                startActivity(intent);
                break;
            case 2 : // 邀请成员
                intent = new Intent(context, PublicFmActivity.class);
                intent.putExtra("jid", jid);
                // The invite screen starts with an empty target set and is opened for result 111,
                // so onActivityResult can reload the list afterwards.
                intent.putExtra("targets", new LongSparseArray());
                intent.putExtra("Class", InviteMemberChooseFriendsFm.class);
                intent.putExtra("slideToFinish", false);
                startActivityForResult(intent, 111);
                break;
            case 3 : // 踢人
                // While kick mode is on, the adapter is deletable, onItemClick ignores taps, and
                // the right button shows the finish text instead of the icon.
                adapter.setDeletable(true);
                adapter.notifyDataSetChanged();
                rightBtn.setBackgroundDrawable(null);
                rightBtn.setText(R.string.finish);
                break;
            default :
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstances) {
        this.unregisterOnPause = false;
        // If there are no arguments, roomInfo and room stay null, and onCreateView fails when it
        // reads them.
        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getString("roomId");
            roomType = args.getInt("roomType");
            roomInfo = (RoomInfo) args.get("roomInfo");
            room = (Room) args.get("room");
            jid = args.getString("jid");
        }
        super.onCreate(savedInstances);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 模板
        View view = inflater.inflate(R.layout.fm_member_list, container, false);

        // 默认设置，左侧·返回
        this.leftBtn = (TextView) view.findViewById(R.id.active_left_btn);
        this.leftBtn.setVisibility(View.VISIBLE);

        // The menu button is shown to the creator, or when invites are allowed or kicking is
        // permitted. Otherwise it is hidden and disabled, so onClick never receives it.
        this.rightBtn = (TextView) view.findViewById(R.id.active_right_btn);
        //设置右上角菜单：非群创建者且无邀请、踢人权限时隐藏并禁用
        if (this.roomInfo.getCreatorId() == ChatManager.currentUser.getMemberId() || (roomInfo.getAllowInvites() == 1 || room.canKick())) {
            this.rightBtn.setBackgroundResource(R.drawable.more);
            this.rightBtn.setVisibility(View.VISIBLE);
        } else {
        	this.rightBtn.setVisibility(View.INVISIBLE);
        	this.rightBtn.setEnabled(false);
        }

        // 活动·标题
        this.titleView = (TextView) view.findViewById(R.id.activity_title_view);
        this.pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
        // The list view comes from the pull-down control, not straight from the layout.
        listView = this.pullDownView.getListView();

        // 附加组件
        this.nameEdit = (EditText) view.findViewById(R.id.editTextName);
        this.tipsView = (TextView) view.findViewById(R.id.bottomTips);

        leftBtn.setOnClickListener(this);
        this.rightBtn.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        this.nameEdit.setOnEditorActionListener(this);
        pullDownView.setRefreshListener(this);
        
        // When the view is rebuilt this redraws from the kept reply. On a first show memberResult
        // is null and nothing happens.
        refreshList();

        // A load starts only on a first show, or after a network error has cleared memberResult.
        if (this.memberResult == null) {
            if (pullDownView == null) {
                handler.postDelayed(new MemberListRefreshRunnable(this), 300);
            } else {
                this.reload();
            }
        }
        return view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action is consumed and turns into a search. The typed text becomes the
        // keyword, the shown rows and the last reply's list are cleared, the page is reset to 1,
        // and page 1 is requested with the new filter. Empty text gives an empty keyword, not
        // null.
        boolean handled = true;
        GlobalUtils.hideKeyboardFromActivity(getActivity());

        //筛选群成员
        if (this.nameEdit == null) {
            return false;
        } else {
            this.keyword = nameEdit.getText().toString();

            if (adapter != null) {
                if (!GlobalState.isListEmpty(adapter.getMembers())) {
                    adapter.getMembers().clear();
                }
                adapter.setPage(1);
                if (this.memberResult != null && !GlobalState.isListEmpty(memberResult.getRoomMemberList())) {
                    memberResult.getRoomMemberList().clear();
                }
                adapter.notifyDataSetChanged();
            }

            if (pullDownView == null) {
                handler.postDelayed(new MemberListReloadRunnable(this), 300);
            } else {
                this.reload();
            }
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside kick mode only, a tap opens the member's detail screen with type 4.
        if (adapter != null && !adapter.isDeletable()) {
            MemberInfo member = adapter.getMember(position);
            if (member != null) {
                Intent intent = new Intent(context, PublicFmActivity.class);
                intent.putExtra("memberId", Long.valueOf(member.getMemberId()));
                intent.putExtra("type", 4);
                intent.putExtra("Class", MemberDetailFm.class);
                startActivity(intent);
            }
        }
    }

}
