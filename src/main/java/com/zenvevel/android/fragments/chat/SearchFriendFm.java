/*
 * Searches friends and chat rooms stored locally by the typed name and lists them together;
 * tapping a result opens a one-to-one chat for a friend or a group chat for a room. The search
 * runs from the text field's editor action, and the list adapter is created on the first search
 * and reused after that. The add row opens SearchFriendFromDBFm in PublicFmActivity, and a
 * SearchFriendRunnable is posted to the handler 500 ms after the view is built.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.ChatTargetSearchAdapter;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.db.FriendDao;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.ChatActivity;
import com.zenvevel.android.view.MulChatActivity;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.myfriend.SearchFriendFromDBFm;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendFm extends AbstractFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    
    protected TextView titleView;
    protected TextView leftButton;
    protected TextView rightButton;
    
    public EditText searchEdit;
    private View addLayout;
    private ChatTargetSearchAdapter adapter;
    private PullDownView pullDownView;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.fm_chat_search_friend, container,
                false);
        leftButton = (TextView) rootLayout.findViewById(R.id.active_left_btn);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = (TextView) rootLayout.findViewById(R.id.active_right_btn);
        rightButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) rootLayout.findViewById(R.id.activity_title_view);
        pullDownView = (PullDownView) rootLayout.findViewById(R.id.idPullDownView);
        addLayout = rootLayout.findViewById(R.id.layoutAdd);
        
        listView = pullDownView.getListView();
        // Pull-to-refresh is off: the list changes only through the local search.
        pullDownView.setRefreshEnabled(false);
        pullDownView.resetHeader(true);

        searchEdit = (EditText) rootLayout.findViewById(R.id.editTextName);
        leftButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        addLayout.setOnClickListener(this);
        titleView.setText(R.string.search);
        searchEdit.setHint(R.string.search_friend_hint);
        handler.postDelayed(new SearchFriendRunnable(this), 500);
        return rootLayout;
    }

    @Override
    protected final void onResultMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
        // Guards against a null view before reading its id.
        if (v == null) {
            return;
        }

        switch (v.getId()) {
        case R.id.active_left_btn:
            finishFragment();
            break;
        case R.id.layoutAdd:
            Intent intent = new Intent(context, PublicFmActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Class", SearchFriendFromDBFm.class);
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        }
    }


    // search friends and rooms in the local database
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action triggers the search, whatever its actionId, and the action is
        // consumed by returning true. The name is used untrimmed.
        GlobalUtils.hideKeyboardFromActivity(getActivity());
        if (searchEdit != null) {
            String name = searchEdit.getText().toString();
            List<ChatTarget> targetList = new ArrayList<ChatTarget>();
            ArrayList<Friend> friendList = new ArrayList<Friend>();
            ArrayList<Room> roomList = new ArrayList<Room>();
            FriendDao.getInstance().searchFriends(friendList, name);
            DbRoomManager.getInstance().searchRooms(roomList, name);
            // Friends are added before rooms, so with 2 friends and 1 room, positions 0 and 1 are
            // friends and position 2 is the room.
            targetList.addAll(friendList);
            targetList.addAll(roomList);
            // The adapter is built once and only its targets are replaced on later searches.
            if (this.adapter == null) {
                adapter = new ChatTargetSearchAdapter(targetList);
                listView.setAdapter(adapter);
            }
            adapter.setTargets(targetList);
            // An empty result hides the whole list instead of showing an empty one; otherwise the
            // list is shown and refreshed.
            if (targetList.size() == 0) {
                pullDownView.setVisibility(View.GONE);
            } else {
                pullDownView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (adapter != null) {
            // Any target that is not a Friend is cast to Room. A friend is passed whole as the
            // "friend" extra, while a room passes only its id and name.
            ChatTarget target = adapter.getTarget(position);
            if (target != null) {
                if (target instanceof Friend) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("friend", target);
                    startActivity(intent);
                } else {
                    Room room = (Room) target;
                    Intent intent = new Intent(context, MulChatActivity.class);
                    intent.putExtra("roomId", room.getRoomId());
                    intent.putExtra("name", room.getName());
                    startActivity(intent);
                }
            }
        }
    }
    
}
