/*
 * Shows chat targets (friends, or friends and rooms) that the user can search and check, and
 * returns the checked set to the hosting activity. onCreate reads the action, search key and
 * either the previously chosen targets ("friendResult") or the passed friend data ("friends") from
 * the arguments. onCreateView builds the list, fills targets through loadTargets or from
 * chosenData, and creates two adapters over the shared targets list and chosenTargets map. Checks
 * change isChecked on the shared ChatTarget objects, update rebuilds chosenTargets from those
 * flags, and OK or back puts the map into the result intent.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.ChatTargetAdapter;
import com.zenvevel.android.adapter.chat.ChooseFriendsAdapter;
import com.zenvevel.android.adapter.chat.Updatable;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.FriendsChosenData;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.db.FriendDao;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.LongSparseArray;
import com.zenvevel.android.util.ui.BlHScrollView;
import com.zenvevel.android.util.ui.ClearEditText;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.PullDownView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本Fragment用于选择回复对象和新建聊天选择对象
 *
 */
public class ChooseFriendsFm extends AbstractFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, Updatable {


    static final Logger logger = new Logger("ChooseFriendsFm");
    //左导航
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    //底部提示：没有搜索到好友
    private TextView bottomTips;
    //用户输入搜索关键字
    private ClearEditText nameEditText;

    // 已选好友滚动列表，搜索滚动列表，搜索列表下拉列表，及相关控制对象.
    private PullDownView pullDownView;
    private ListView listView;
    private BlHScrollView hScrollView;
    private ChooseFriendsAdapter targetAdapter;
    private ChatTargetAdapter chosenAdapter;

    /**
     * Package-private so the static updateSelectAllState can set it; it is null until onCreateView
     * runs.
     */
    CheckBox selectAllCheckBox;
    private TextView okButton;

    //所有聊天对象，包括联系人、房间，(联系人和房间被分成2个结果集)
    final List<ChatTarget> targets = new ArrayList<ChatTarget>();
    /**
     * Targets chosen before this screen opened, keyed by getKey; only read from the arguments for
     * actions 0 and 2, so it stays null for action 1.
     */
    LongSparseArray<ChatTarget> initialTargets;
    /**
     * Currently checked targets keyed by getKey(). This same map, with the initial targets the
     * search did not list, is returned to the caller as the "friendsChosen" extra.
     */
    final LongSparseArray<ChatTarget> chosenTargets = new LongSparseArray<ChatTarget>();
    //输入的搜索关键字
    private String searchKey;
    //区分搜索列表是否包含组名
    private boolean searchMode;
    //完成按钮文字模板，{0}替换为已选数量
    private String okTextTemplate;
    // 0、2从数据库搜索聊天对象，1使用传入的好友数据
    private int action = -1;
    /**
     * 新建房间和邀请成员的原始数据
     */
    private FriendsChosenData chosenData;

    /**
     * 所有对象都被选中时勾选全选框，否则取消勾选
     */
    static void updateSelectAllState(ChooseFriendsFm fm) {
        // A null or empty list leaves the checkbox as it is; null entries count as unchecked, so
        // any null keeps the box off. Example: 4 targets with 4 checked sets it on, 4 with 3
        // checked sets it off.
        if (!GlobalState.isListEmpty(fm.targets)) {
            int size = fm.targets.size();
            int checkedCount = 0;
            for (int i = 0; i < size; i++) {
                ChatTarget target = fm.targets.get(i);
                if (target != null && target.isChecked) {
                    checkedCount++;
                }
            }
            fm.selectAllCheckBox.setChecked(size == checkedCount);
        }
    }

    /**
     * 加载搜索目标，结果包含房间和联系人。
     */
    private void loadTargets() {

        // Both collections are emptied, so targets checked in an earlier search drop out of
        // chosenTargets unless they match an entry in initialTargets below.
        targets.clear();
        chosenTargets.clear();
        // Action 0 lists friends first, then rooms; action 2 lists only the friends from
        // searchHoneyFriends; any other action leaves targets empty here.
        if (action == 0) {
            // 获取所有聊天房间和联系人的信息
            final ArrayList<Friend> friends = new ArrayList<Friend>();
            final ArrayList<Room> rooms = new ArrayList<Room>();
            FriendDao.getInstance().searchFriends(friends, searchKey);
            targets.addAll(friends);
            DbRoomManager.getInstance().searchRooms(rooms, searchKey);
            targets.addAll(rooms);
        }else if(action == 2){
            // 获取好友信息
            final ArrayList<Friend> honeyFriends = new ArrayList<Friend>();
            FriendDao.getInstance().searchHoneyFriends(honeyFriends,searchKey);
            targets.addAll(honeyFriends);
        }

        // A target counts as already chosen when both its room id and friend id equal those of an
        // initial target; it is then checked and stored under its own getKey.
        if (initialTargets != null) {
            // 标记已经被聊天的好友和房间
            for (final ChatTarget friend : targets) {
                if (friend instanceof Friend) {
                    ((Friend) friend).setBlossomId(((Friend) friend).getPassport());
                }
                for (int i = 0; i < initialTargets.size(); i++) {
                    final ChatTarget target = initialTargets.valueAt(i);
                    if (target.getRoomId() == friend.getRoomId() && target.getFriendId() == friend.getFriendId()) {
                        friend.isChecked = true;
                        chosenTargets.put(friend.getKey(), friend);
                        // Stops at the first match, so each listed target is put into
                        // chosenTargets at most once.
                        break;
                    }
                }
            }
        }
    }

    final void updateCountLabel() {

        // Both adapters are created only once a non-empty list is shown, so before that the label
        // and lists are not touched.
        if (okButton == null || chosenAdapter == null) {
            return;
        }

        // The template is the R.string.finish text followed by "({0})"; with 3 chosen targets it
        // becomes that text followed by "(3)".
        String okText = okTextTemplate.replace("{0}", chosenTargets.size() + "");
        okButton.setText(okText);
        chosenAdapter.notifyDataSetChanged();
        // Not null-checked on its own because onCreateView and onEditorAction create targetAdapter
        // together with chosenAdapter.
        targetAdapter.notifyDataSetChanged();
    }

    @Override
    public final void update() {
        // Rebuilt only from the listed targets; initial targets that the current search did not
        // list are left out until onClick adds them back.
        chosenTargets.clear();
        for (final ChatTarget target : targets) {
            if (target.isChecked) {
                chosenTargets.put(target.getKey(), target);
            }
        }
        // Brings the count on the OK button and both adapters in line with the rebuilt map.
        updateCountLabel();
    }

    @Override
    protected final void onResultMessage(final Message msg) {

    }

    /**
     * roomCount is the number of rooms about to be added. Rooms in initialTargets and chosen rooms
     * not in initialTargets are added to it, and the total may not exceed 10. Example: 4 new
     * rooms, 5 initial rooms and 2 other chosen rooms give 11, so the result is true. A null
     * initialTargets counts as no initial rooms.
     */
    public final boolean isOverRoomLimit(int roomCount) {
        final int MAX_ROOM_SIZE = 10;
        // A request for more than 10 rooms fails at once, with the same toast, without looking at
        // the existing rooms.
        if (roomCount <= MAX_ROOM_SIZE) {
            boolean overLimit = false;
            int size = initialTargets == null ? 0 : initialTargets.size();
            for (int i = 0; i < size; i++) {

                ChatTarget chatTarget = initialTargets.valueAt(i);
                if (chatTarget == null) {
                    logger.warn("isRoomOverSize", "null");
                    continue;
                }
                // 类型1为房间
                if (1 == chatTarget.getType()) {
                    // Every room among the initial targets counts, whether or not it is still
                    // checked.
                    roomCount++;
                    if (roomCount > MAX_ROOM_SIZE) {
                        CustomToast.makeToastById(context, R.string.rooms_over_size, Toast.LENGTH_SHORT);
                        overLimit = true;
                        return overLimit;
                    }
                }
            }
            //已选房间
            size = chosenTargets.size();
            for (int i = 0; i < size; i++) {

                ChatTarget chatTarget = chosenTargets.valueAt(i);
                long targetId = chosenTargets.keyAt(i);
                if (chatTarget == null) {
                    logger.warn("isRoomOverSize", "null");
                    continue;
                }
                // Chosen rooms that are also initial targets were already counted in the first
                // loop, so they are skipped here to avoid counting them twice.
                if (1 == chatTarget.getType() && (initialTargets == null || initialTargets.get(targetId) == null)) {
                    roomCount++;
                    if (roomCount > MAX_ROOM_SIZE) {
                        CustomToast.makeToastById(context, R.string.rooms_over_size, Toast.LENGTH_SHORT);
                        return true;
                    }
                }
            }
            return overLimit;
        } else {
            CustomToast.makeToastById(context, R.string.rooms_over_size, Toast.LENGTH_SHORT);
            return true;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // Checks or unchecks every listed target through the adapter; unlike the R.id.check click
        // path, this applies no room limit.
        if (targetAdapter != null) {
            targetAdapter.checkAll(checked);
            targetAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            // Back and OK both return the chosen map, also an empty one: the whole selection,
            // with the targets chosen before that this search did not list.
            case R.id.active_left_btn:
            case R.id.ok: {
                if (getActivity() != null) {
                    // Initial targets that this search did not list are added back; listed ones
                    // keep their current check state. Example: initial {A, B}, search lists only A
                    // and the user unchecks A, so the result holds B only.
                    for (int i = 0; initialTargets != null && i < initialTargets.size(); i++) {
                        boolean listed = false;
                        for (ChatTarget target : targets) {
                            listed |= target.getKey() == initialTargets.keyAt(i);
                        }
                        if (!listed) {
                            chosenTargets.put(initialTargets.keyAt(i), initialTargets.valueAt(i));
                        }
                    }
                    Intent data = new Intent();
                    data.putExtra("friendsChosen", chosenTargets);
                    // Without an attached activity no result is set, but the fragment still
                    // finishes.
                    getActivity().setResult(Activity.RESULT_OK, data);
                }
                finishFragment();
                break;
            }
            // Cancel finishes without setting a result.
            case R.id.active_right_btn:
                finishFragment();
                break;
            case R.id.check: {
                if (targetAdapter != null && selectAllCheckBox != null) {
                    //获取到需要select所有的列表，判断房间的容量(默认是checked)
                    if (action == 0 && selectAllCheckBox.isChecked()) {
                        int roomAddCount = 0;
                        for (ChatTarget chatTarget : targets) {
                            long targetId = chatTarget.getKey();
                            if ((1 == chatTarget.getType())) {

                                if (!chatTarget.isChecked && (initialTargets == null || initialTargets.get(targetId) == null) && chosenTargets.get(targetId) == null) {
                                    roomAddCount++;
                                }
                            }
                        }
                        if (isOverRoomLimit(roomAddCount)) {
                            // Reverts the box and leaves every target as it was; isOverRoomLimit
                            // has already shown the toast.
                            selectAllCheckBox.setChecked(false);
                            break;
                        }
                    }
                    targetAdapter.checkAll(selectAllCheckBox.isChecked());
                    targetAdapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built here so that updateCountLabel and both adapter set-up paths share one template.
        okTextTemplate = getString(R.string.finish) + "({0})";
        Bundle bundle = getArguments();
        // getArguments must not be null here; a missing "action" reads as 0.
        action = bundle.getInt("action");
        switch (action) {
            case 0:
            case 2:
            {
                searchKey = bundle.getString("key");
                //判断是否有已经聊天的列表
                initialTargets = (LongSparseArray<ChatTarget>) bundle.getSerializable("friendResult");
            }
            break;
            default: {
                // 有初始参与者进行邀请
                chosenData = (FriendsChosenData) bundle.getSerializable("friends");
            }
        }
        // The arguments are read before the superclass onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fm_choose_friends, container, false);

        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        titleView = (TextView) view.findViewById(R.id.activity_title_view);

        pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
        listView = pullDownView.getListView();
        pullDownView.setRefreshEnabled(false);
        bottomTips = (TextView) view.findViewById(R.id.bottomTips);
        hScrollView = (BlHScrollView) view.findViewById(R.id.hScroolView);
        nameEditText = (ClearEditText) view.findViewById(R.id.editTextName);
        okButton = (TextView) view.findViewById(R.id.ok);
        selectAllCheckBox = (CheckBox) view.findViewById(R.id.check);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // The horizontal strip of chosen targets gets its scroll listener built with this
        // fragment.
        hScrollView.setScrollListener(new ChooseFriendsRemoveListener(this));

        // A click listener rather than a checked-change listener, so selecting all goes through
        // the room-limit branch in onClick.
        selectAllCheckBox.setOnClickListener(this);

        //soft input listener
        nameEditText.setOnEditorActionListener(this);
        // 列表被选择
        listView.setOnItemClickListener(new ChooseFriendsItemClickListener(this));

        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        // Only action 0 uses the recipient title and hint; actions 1 and 2 both use the invite
        // texts.
        if (action == 0) {
            titleView.setText(R.string.choose_recv);
            nameEditText.setHint(R.string.hint_seach_friend);
        } else {
            titleView.setText(R.string.invite_member);
            nameEditText.setHint(R.string.search_friend);
        }
        rightButton.setText(R.string.cancel);
        // searchKey is null for action 1, since it is only read for actions 0 and 2.
        nameEditText.setText(searchKey);
        pullDownView.setRefreshEnabled(false);
        pullDownView.disableFooter();
        if (pullDownView != null) {
            pullDownView.resetHeader(true);
        }
        searchMode = false;
        // searchMode turns on group names in the list only for database searches; action 1 lists
        // the passed targets without pre-checking them, so chosenTargets starts empty.
        switch (action) {
            case 0:
            case 2:
            {
                //按关键字加载聊天对象
                String key = searchKey;
                loadTargets();
                searchMode = true;
            }
            break;
            // 使用传入的好友数据
            case 1: {
                targets.addAll(chosenData.getTargets());
                searchMode = false;
            }
            break;
            default:
                break;
        }

        // With nothing to show, neither adapter is created; onEditorAction creates them after the
        // first search that finds something.
        if (targets.size() == 0) {
            selectAllCheckBox.setVisibility(View.GONE);
            bottomTips.setText(R.string.not_found_friends);
            bottomTips.setVisibility(View.VISIBLE);
        } else {
            //已选对象适配器
            chosenAdapter = new ChatTargetAdapter(chosenTargets);
            // Sets the initial count directly, because updateCountLabel would also notify adapters
            // that are not attached yet.
            String okText = this.okTextTemplate.replace("{0}", chosenTargets.size() + "");
            okButton.setText(okText);
            hScrollView.setAdapter(chosenAdapter);
            // 加载搜索列表适配器
            targetAdapter = new ChooseFriendsAdapter(this.targets, this);
            targetAdapter.setShowGroupName(searchMode);
            listView.setAdapter(targetAdapter);

        }
        return view;
    }

    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {

        // Any editor action runs a new search, whatever its actionId; select-all is cleared first
        // because the list is rebuilt.
        GlobalUtils.hideKeyboardFromActivity(getActivity());
        if (nameEditText != null && selectAllCheckBox != null) {
            selectAllCheckBox.setChecked(false);
            searchKey = nameEditText.getText().toString();
            String key = searchKey;
            loadTargets();
            // The existing adapters still wrap the same, now empty, targets list, so refreshing
            // them shows an empty list and a count of zero.
            if (targets.size() == 0) {
                selectAllCheckBox.setVisibility(View.GONE);
                bottomTips.setText(R.string.not_found_friends);
                bottomTips.setVisibility(View.VISIBLE);
                if (chosenAdapter != null) {
                    updateCountLabel();
                }
                return true;
            } else {
                selectAllCheckBox.setVisibility(View.VISIBLE);
                bottomTips.setVisibility(View.GONE);
                // First search with results after an empty start: the adapters are created the
                // same way onCreateView does.
                if (targetAdapter == null) {
                    //已选对象适配器
                    chosenAdapter = new ChatTargetAdapter(chosenTargets);
                    String okText = this.okTextTemplate.replace("{0}", chosenTargets.size() + "");
                    okButton.setText(okText);
                    hScrollView.setAdapter(chosenAdapter);
                    // 加载搜索列表适配器
                    targetAdapter = new ChooseFriendsAdapter(this.targets, this);
                    targetAdapter.setShowGroupName(searchMode);
                    listView.setAdapter(targetAdapter);

                }
                if (targetAdapter != null && chosenAdapter != null) {
                    updateCountLabel();
                    return true;
                }
            }
        }
        // Reached only when the search views are missing, so the event is left to the default
        // handling.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
