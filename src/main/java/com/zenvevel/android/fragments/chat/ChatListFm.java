/*
 * Shows the user's recent conversations, friends and rooms read from the local database, in a
 * pull-to-refresh list sorted by ChatTargetComparator. Room data is fetched through a
 * RoomListManager whose onResult callback rebuilds the list. New-message events set mergePending
 * and start a background load, whose merge step, buildChatList, reconciles fresh database rows
 * with the targets on screen. Taps open a one-to-one or room chat, and long presses show a bubble
 * menu whose choices return through onItemChosen to delete logs or change the pinned state. The
 * targets list is shared by the adapter, these handlers and the background load.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.ChatListAdapter;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.db.ChatLogDb;
import com.zenvevel.android.db.ChatLogManager;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.db.FriendDao;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.manager.RoomListCallback;
import com.zenvevel.android.manager.RoomListManager;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.sort.ChatTargetComparator;
import com.zenvevel.android.util.ui.BubbleDialog;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.OnItemChosenListener;
import com.zenvevel.android.util.ui.OnPullDownListener;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.util.ui.TaggedValue;
import com.zenvevel.android.view.ChatActivity;
import com.zenvevel.android.view.MulChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天对话列表
 */
public class ChatListFm extends AbstractFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, RoomListCallback, OnItemChosenListener, OnPullDownListener {
    final static Logger LOG = new Logger("ChatListFm");

    /**
     * Passed to the pull-down view's finish and reset calls in reloadList to tell it whether more
     * items can be loaded.
     */
    private boolean hasMore = true;
    // 刷新类型
    private int refreshMode = MODE_IDLE;
    /**
     * Refresh modes: reloadList calls finishRefresh for MODE_REFRESH_TOP, finishLoad for
     * MODE_REFRESH_BOTTOM and resetHeader otherwise, then returns to MODE_IDLE.
     */
    public static int MODE_IDLE = 1;
    public static int MODE_REFRESH_TOP = 2;
    public static int MODE_REFRESH_BOTTOM = 3;
    // 刷新管理对象
    private RoomListManager presenter;
    private PullDownView pullDownView;
    private ListView listView;
    private BubbleDialog actionPopup;
    // 通讯对象列表
    final List<ChatTarget> targets = new ArrayList<>();
    ChatListAdapter adapter;
    // 列表为空时显示的文字提示
    TextView emptyTips;
    ChatListUpdateRunnable updateRunnable = new ChatListUpdateRunnable(this);
    // 是否需要进行消息合并
    private boolean mergePending = false;
    // 是否自动刷新列表
    boolean autoRefresh = true;
    /**
     * Action codes for the long-press menu; the literal tags 1, 2 and 3 given to TaggedValue and
     * matched in onItemChosen carry the same values.
     */
    private final int actionDelete;
    private final int actionBehind;
    private final int actionCancelBehind;

    /**
     * Assigns the three action codes; a fragment needs a public no-argument constructor so the
     * system can recreate it.
     */
    public ChatListFm() {
        actionDelete = 1;
        actionBehind = 2;
        actionCancelBehind = 3;
    }

    public static ChatListFm newInstance() {
        return new ChatListFm();
    }

    /**
     * Called by RoomListManager when the room query ends; the list is rebuilt from the database
     * whether or not the query succeeded, which also ends any pull-down animation.
     */
    @Override
    public final void onResult(boolean success) {
        LOG.debug("onGetRoomsResult", success ? "success" : "fail");
        reloadList();
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onRefresh() {
        // Marking a top refresh makes the later reloadList call finishRefresh on the pull-down
        // view.
        refreshMode = MODE_REFRESH_TOP;
        requestRefresh();
    }

    @Override
    protected final void onResultMessage(Message msg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unregisterOnPause = false;
        // The presenter gets this fragment as its RoomListCallback, so a queryRoomList call ends
        // in onResult.
        presenter = new RoomListManager(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View tempView = inflater.inflate(R.layout.template_pulldown_view,
                container, false);
        // 设置下拉刷新和底部加载显示方式、单击监听事件
        pullDownView = (PullDownView) tempView.findViewById(R.id.idPullDownView);
        listView = pullDownView.getListView();
        pullDownView.setRefreshEnabled(true);
        emptyTips = (TextView) tempView.findViewById(R.id.bottomTips);
        pullDownView.setRefreshListener(this);
        emptyTips.setOnClickListener(new ChatListClickListener(this));
        emptyTips.setVisibility(View.GONE);
        emptyTips.setText(R.string.not_found_friend_log);

        // 初始化Adapter
        if (adapter == null) {
            adapter = new ChatListAdapter(targets, getActivity());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // 设置长按监听事件
        listView.setOnItemLongClickListener(this);
        // The first fill comes from the database synchronously, before any server refresh.
        reloadList();
        return tempView;
    }

    // 列表项点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ((targets == null) || (adapter == null)) {
            return;// 没有可以显示的对话
        }
        ChatTarget chatTarget = adapter.getTarget(position);
        if (chatTarget == null) {
            return;
        }
        // 判断是点击的群还是个人用户
        if (chatTarget.getType() == 0) {
            Intent chatIntent = new Intent(context, ChatActivity.class);
            chatIntent.putExtra("friend", chatTarget);
            startActivity(chatIntent);
        } else {
            Room room = (Room) chatTarget;
            Intent mulChatIntent = new Intent(context, MulChatActivity.class);
            mulChatIntent.putExtra("roomId", room.getRoomId());
            mulChatIntent.putExtra("name", room.getName());
            startActivity(mulChatIntent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view,
            int position, long id) {
        // 第一项不显示长按菜单
        if (position == 0) {
            return true;
        }
        final ChatTarget chatTarget = adapter.getTarget(position);
        actionPopup = new BubbleDialog(getActivity());
        // 检查列表项上端是否有足够空间显示悬浮菜单对话
        int height = GlobalUtils.getStatusBarHeight((Context) getActivity());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // With less than 100 pixels between the status bar and the item's top edge, the arrow is
        // flipped; for example a 60 px status bar and an item at y = 130 give 130 - 60 - 100 =
        // -30, so setArrowUp is used.
        if (location[1] - height - 100 < 0) {
            actionPopup.setArrowUp();
        }
        if (chatTarget != null) {
            if (chatTarget instanceof Friend) {
                // A friend with member flag 3 gets only the delete action, with no pin option.
                if (3 == ((Friend) chatTarget).getMemberFlag()) {
                    TaggedValue[] buttons = {
                            new TaggedValue(R.string.chat_del, 1, chatTarget)
                    };
                    actionPopup.showBubble(view, buttons, this);
                } else {
                    showItemMenu(chatTarget, view);
                }
            } else {
                showItemMenu(chatTarget, view);
            }
        }
        // Returning true consumes the press so no click follows it.
        return true;
    }

    /**
     * 显示对话对象菜单
     * @param chatTarget 被点击的对话对象
     * @param view 列表项视图对象
     */
    private void showItemMenu(final ChatTarget chatTarget, final View view) {
        // The menu offers chat_behind (action 2) when the behind flag at the current time is 1,
        // and chat_cancel_behind (action 3) otherwise; delete (action 1) is always the second
        // button.
        if (1 == chatTarget.getBehindFlag(System.currentTimeMillis())) {
            TaggedValue[] buttons = {
                    new TaggedValue(R.string.chat_behind, 2, chatTarget),
                    new TaggedValue(R.string.chat_del, 1, chatTarget) };
            actionPopup.showBubble(view, buttons, this);
        } else {
            TaggedValue[] buttons = {
                    new TaggedValue(R.string.chat_cancel_behind, 3, chatTarget),
                    new TaggedValue(R.string.chat_del, 1, chatTarget) };
            actionPopup.showBubble(view, buttons, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        long lastRefreshTime = ChatManager.getLastTimestamp();
        long currentTime = System.currentTimeMillis();
        // 超过四小时重新加载数据
        if (0 == lastRefreshTime || currentTime - lastRefreshTime > 4 * 3600 * 1000) {
            requestRefresh();
        }
        // The local list load runs on every resume, whether or not the server refresh was
        // requested.
        loadChats();
    }

    // 加载对话列表
    private void loadChats() {
        if (autoRefresh) {
            // Loading runs off the UI thread; when autoRefresh is false no load starts at all.
            new Thread(new ChatListLoadRunnable(this)).start();
        }
    }

    /**
     * 加载对话列表数据,合并对话信息并返回数据集合
     */
    final List<ChatTarget> buildChatList() {
        // Returns null when the database has no targets or an exception is thrown.
        try {
            // This local list shadows the targets field and holds fresh rows, while tmpTargets
            // holds a copy of what is currently displayed.
            List<ChatTarget> targets = loadFromDb();
            if (GlobalState.isListEmpty(targets)) {
                return null;
            }
            List<ChatTarget> out = new ArrayList<>();
            List<ChatTarget> tmpTargets = new ArrayList<>();
            long currentTime = System.currentTimeMillis();
            tmpTargets.addAll(this.targets);
            ChatTarget newTarget = targets.get(0);
            ChatTarget oldTarget = GlobalState.isListEmpty(tmpTargets) ? null
                    : tmpTargets.get(0);
            // A fresh head with member flag 3 is held aside and reinserted at the front of the
            // output.
            ChatTarget member = 3 == newTarget.getMemberFlag() ? newTarget : null;
            ChatTarget mergeTarget = null;
            /*
             * 消息合并：找出更新时间最新的对话，若其处于置顶状态则先从两个列表中移除
             */
            if (mergePending) {
                // The first loop finds the largest update time among fresh rows; for times 5, 9, 7
                // it gives 9, and the second loop then picks the first row with time 9 as
                // mergeTarget.
                long maxTimestamp = -1;
                for (int i = 0; i < targets.size(); i++) {
                    long timestamp = targets.get(i).getUpdateTime();
                    if (i == 0) {
                        maxTimestamp = timestamp;
                    }
                    maxTimestamp = timestamp > maxTimestamp ? timestamp : maxTimestamp;
                }
                // 查询最新的消息
                for (int i = 0; i < targets.size(); i++) {
                    if (maxTimestamp == -1) {
                        break;
                    }
                    long timestamp = targets.get(i).getUpdateTime();
                    if (maxTimestamp == timestamp) {
                        mergeTarget = targets.get(i);
                        break;
                    }
                }
                // 从两个列表中移除该对话
                if (mergeTarget != null && 3 != mergeTarget.getMemberFlag()
                        && 1 == mergeTarget.getBehindFlag(currentTime)) {
                    // That row is removed from the fresh list and, by key, from the displayed
                    // copy, so it is added once after merging rather than merged in place.
                    long key = mergeTarget.getKey();
                    targets.remove(mergeTarget);
                    for (int i = 0; i < tmpTargets.size(); i++) {
                        ChatTarget target = tmpTargets.get(i);
                        if (key == target.getKey()) {
                            tmpTargets.remove(i);
                            break;
                        }
                    }
                }
            }
            // Heads with member flag 3 are dropped from both lists so they take no part in
            // merging; the fresh one comes back through member.
            if (oldTarget != null && 3 == oldTarget.getMemberFlag()) {
                tmpTargets.remove(0);
            }
            if (newTarget != null && 3 == newTarget.getMemberFlag()) {
                targets.remove(0);
            }

            // Walks fresh rows in order: each one whose key is in the displayed copy updates that
            // entry, and the walk stops at the first row with no displayed match, which alone goes
            // into out.
            for (ChatTarget target : targets) {
                if (target == null) {
                    continue;
                }
                boolean isTargetExist = false;
                for (ChatTarget oTarget : tmpTargets) {
                    // 合并相同对话目标的对话信息
                    if (oTarget.isSameKey(target)) {
                        // The displayed entry is refreshed from the fresh row unless all of these
                        // hold: no merge pending, old entry had no unread, fresh row has unread,
                        // old behind flag is 1; then the old entry is removed and the fresh row
                        // falls through to out, moving it to the front.
                        if (mergePending
                                || oTarget.getUnread() != 0
                                || target.getUnread() <= 0
                                || 1 != oTarget.getBehindFlag(currentTime)) {
                            oTarget.setUnread(target.getUnread());
                            oTarget.setLatestChat(target.getLatestChat());
                            oTarget.setUpdateTime(target.getUpdateTime());
                            oTarget.setName(target.getName());
                            oTarget.setNick(target.getNick());
                            oTarget.setUrl(target.getUrl());
                        } else {
                            tmpTargets.remove(oTarget);
                            break;
                        }
                        isTargetExist = true;
                        break;
                    }
                }
                // 无该对话目标可合并则添加该对话实体，并结束合并
                if (!isTargetExist) {
                    out.add(target);
                    break;
                }
            }
            // 添加合并完后的新消息
            if (mergePending && mergeTarget != null
                    && 3 != mergeTarget.getMemberFlag()
                    && 1 == mergeTarget.getBehindFlag(currentTime)) {
                out.add(mergeTarget);
                mergePending = false;
            }
            // 添加置顶群对话实体
            if (member != null) {
                out.add(0, member);
            }
            // 添加未进行合并的对话实体
            tmpTargets.addAll(0, out);
            return tmpTargets;
        } catch (Exception e) {
            LOG.logError("handleNewMsg", e.toString());
        }
        return null;
    }

    @Override
    public void onItemChosen(int action, Object obj) {
        switch (action) {
            case 1:
                ChatTarget value = (ChatTarget) obj;
                LOG.debug("deleteChatLogs", "thread = " + Thread.currentThread().getId());
                try {
                    // 取消置顶
                    value.setBehind(0);
                    if (value instanceof Friend) {
                        Friend friend = (Friend) value;
                        long friendId = friend.getFriendId();
                        // 删除与某个好友的对话日志
                        ChatLogDb.getInstance().deleteChatLogs(friendId);
                        if (ChatLogDb.getInstance().getChatLogCount(friendId) != 0) {
                            break;
                        }
                        // 重新初始化该好友的聊天记录
                        value.setLatestChat("");
                        value.setUpdateTime(0);
                        value.setUnread(0);
                        // 标记该好友对话还未同步过
                        ChatManager.setFriendSync(friendId, false);
                        FriendDao.getInstance().updateFriendKeepGroup(friend);
                    } else {
                        Room room = (Room) value;
                        long roomId = room.getRoomId();
                        ChatLogManager.getInstance().deleteRoomChatLogs(roomId);
                        if (ChatLogManager.getInstance().getChatLogCount(roomId) != 0) {
                            break;
                        }
                        // 重新初始化该群组的聊天记录
                        room.setLatestChat("");
                        room.setUpdateTime(0);
                        room.setUnread(0);
                        // 标记该群组对话还未同步过
                        ChatManager.setRoomSync(roomId, false);
                        room.setSynStime(0);
                        room.setSynEtime(0);
                        DbRoomManager.getInstance().updateRoom(room);
                    }
                    reloadList();
                    // Event 305 is the code onAction handles by setting mergePending and starting
                    // a background load.
                    BlossomService.dispatch(305, null);
                } catch (Exception e) {
                    LOG.logError("删除该好友所有聊天记录", e.toString());
                }
                break;
            case 2:// 置顶
                ChatTarget friend = (ChatTarget) obj;
                // 设置置顶
                friend.setBehind(1);
                friend.setBehindTime(System.currentTimeMillis());
                friend.setUnread(0);
                // 存储到数据库中
                if (friend instanceof Friend) {
                    FriendDao.getInstance().updateFriendKeepGroup((Friend)friend);
                } else if (friend instanceof Room) {
                    DbRoomManager.getInstance().updateRoom((Room)friend);
                }
                reloadList();
                BlossomService.dispatch(305, null);
                break;
            case 3:// 取消置顶
                ChatTarget friendCancel = (ChatTarget) obj;
                // Unpinning reloads the list but does not dispatch 305, unlike the other two
                // actions.
                friendCancel.setBehind(0);
                friendCancel.setBehindTime(0);
                // 存储到数据库中
                if (friendCancel instanceof Friend) {
                    FriendDao.getInstance().updateFriendKeepGroup((Friend)friendCancel);
                } else if (friendCancel instanceof Room) {
                    DbRoomManager.getInstance().updateRoom((Room)friendCancel);
                }
                reloadList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAction(int action, Intent data) {
        if (102 == action) {
            // 被踢出房间
            Bundle extras = data.getExtras();
            String name = extras.getString("name");
            String message = getString(R.string.room_err_kick);
            reloadList();
            CustomToast.makeToast(getActivity(), message.replace("{0}", name),
                    Toast.LENGTH_LONG);
        } else if (601 == action) {
            // 群组解散
            Bundle extras = data.getExtras();
            String nickName = extras.getString("name");
            String message = getString(R.string.room_err_destory);
            reloadList();
            LOG.debug("", nickName);
            CustomToast.makeToast(getActivity(), message.replace("{0}", nickName),
                    Toast.LENGTH_LONG);
        } else if (603 == action) {
            Bundle extras = data.getExtras();
            String errorMsg = extras.getString("reason");
            reloadList();
            CustomToast.makeToast(getActivity(), errorMsg, Toast.LENGTH_LONG);
        } else if (303 == action
                || 305 == action) {
            mergePending = true;
            loadChats();
        } else if (307 == action) {
            if (data != null) {
                // Defaults to -1 when the extra is missing.
                long roomId = data.getLongExtra("roomId", -1);
                for (ChatTarget target : targets) {
                    if (target == null) {
                        continue;
                    }
                    if (target.getType() == 1) {
                        if (roomId == target.getRoomId()) {
                            // Returning right after the removal keeps the for-each loop from
                            // continuing over a modified list, which would throw
                            // ConcurrentModificationException.
                            targets.remove(target);
                            if (targets.size() == 0) {
                                emptyTips.setVisibility(View.VISIBLE);
                            } else {
                                emptyTips.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新列表，更新界面显示
     */
    private void reloadList() {
        // 防止对象空指针
        if ((targets == null) || (pullDownView == null) || (adapter == null)
                || (emptyTips == null)) {
            return;
        }
        // Targets are cleared and refilled with friends then rooms; if the database throws, the
        // list keeps whatever was added before the failure, and sorting and view updates still
        // run.
        try {
            // 从数据库里面获取朋友列表
            ArrayList<Friend> friends = new ArrayList<>();
            FriendDao.getInstance().getFriends(friends);
            ArrayList<Room> rooms = new ArrayList<>();
            DbRoomManager.getInstance().getRooms(rooms, false);
            // 把好友列表赋值给界面数据源
            targets.clear();
            targets.addAll(friends);
            targets.addAll(rooms);
        } catch (Exception e) {
            LOG.logError("getFriends", e.toString());
        }
        // Sorting sets the display order; the raw database order is friends followed by rooms.
        Collections.sort(targets, new ChatTargetComparator());
        adapter.notifyDataSetChanged();
        if (refreshMode == MODE_REFRESH_TOP) {
            pullDownView.finishRefresh(hasMore);
        } else if (refreshMode == MODE_REFRESH_BOTTOM) {
            pullDownView.finishLoad(hasMore);
        } else {
            pullDownView.resetHeader(hasMore);
        }
        refreshMode = MODE_IDLE;
        if (targets.size() == 0) {
            emptyTips.setVisibility(View.VISIBLE);
        } else {
            emptyTips.setVisibility(View.GONE);
        }
    }

    /**
     * Without a presenter, as before onCreate, the request is dropped.
     */
    private void requestRefresh() {
        if (presenter != null) {
            presenter.queryRoomList();
        }
    }

    /**
     * Returns friends then rooms; on a database exception it returns what had been added so far,
     * possibly an empty list.
     */
    private static List<ChatTarget> loadFromDb() {
        List<ChatTarget> list = new ArrayList<>();
        try {
            ArrayList<Friend> friends = new ArrayList<>();
            FriendDao.getInstance().getFriends(friends);
            ArrayList<Room> rooms = new ArrayList<>();
            DbRoomManager.getInstance().getRooms(rooms, false);
            list.addAll(friends);
            list.addAll(rooms);
        } catch (Exception e) {
            LOG.logError("getFriendsFromDb", e.toString());
        }
        return list;
    }

    /**前往下一个未读消息*/
    public final void gotoNextUnread() {
        try {
            int top;
            int count = targets.size();
            int firstItem = listView.getFirstVisiblePosition();
            // 已在最后一项时从头开始查找
            int start = firstItem >= count - 1 ? 0 : firstItem;
            top = -1;
            for (int i = start; i < count; i++) {
                if (targets.get(i).getUnread() > 0) {
                    top = i;
                    break;
                }
            }
            // 如果存在未读消息项则定位到该项之后的位置，否则回到顶部
            top = -1 != top ? top + 1 : 0;
            int bottom = listView.getCount() - 1;
            int childCount = listView.getChildCount() - 1;
            View view = listView.getChildAt(childCount);
            // ListView是否已显示到最后一项
            boolean filled = view != null && listView.getLastVisiblePosition() == bottom
                    && view.getBottom() <= listView.getHeight();
            // When the last item is already shown fully inside the list, the list jumps back to
            // the top instead, so repeated calls cycle through it.
            if (!filled) {
                listView.setSelection(top);
            } else {
                listView.setSelection(0);
            }
        } catch (Exception e) {
            LOG.logError("gotoNextUnread", e.toString());
        }
    }
}
