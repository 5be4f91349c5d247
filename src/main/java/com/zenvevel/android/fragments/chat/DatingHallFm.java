/*
 * Lists the user's dating rooms in a two-group expandable list: rooms the current user created go
 * in group 0 and all other stored rooms in group 1. Rooms are read from DbRoomManager into the
 * shared rooms list, showGroups rebuilds the groupAdapters array from them, and updateListState
 * binds that array to a DatingHallAdapter and settles the pull-down header according to loadState.
 * A server reload goes through RoomListManager.queryRoomList (stopLoading), and its completion
 * arrives in onResult, which posts DatingHallRefreshRunnable after 500 ms. onResume picks the
 * local or the server path by the age of ChatManager's last timestamp, and onScroll keeps a
 * floating title for the expanded group pinned to the top.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.DatingHallAdapter;
import com.zenvevel.android.adapter.chat.RoomGroup;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.manager.RoomListCallback;
import com.zenvevel.android.manager.RoomListManager;
import com.zenvevel.android.request.ActionListener;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.MulChatActivity;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * "约会房间"列表界面
 */
public class DatingHallFm extends AbstractFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,ActionListener,
   RoomListCallback{

	static Logger LOG = new Logger("DatingHallFm");
	
    private TextView backButton;
    private TextView titleView;
    private TextView searchButton;
	private PullDownView pullDownView;
    ExpandableListView listView = null;

    /**
     * Floating header that repeats the expanded group's name while its rows scroll under the top
     * edge.
     */
    View groupTitleView;
    private TextView groupNameView;
    private TextView indicatorView;
    
    /**
     * Created only once, on the first updateListState that finds groups, and reused for later
     * reloads.
     */
    DatingHallAdapter roomAdapter = null;
    private RoomListManager loader;

    public int stateIdle = 1;
	public int stateRefreshing = 2;
	public int stateLoadingMore = 3;
	/**
	 * Decides whether updateListState resets the header (idle) or finishes a pull refresh
	 * (refreshing), then returns to idle.
	 */
	protected int loadState = stateIdle;

	/**
	 * Keys are 0 for created rooms and 1 for other rooms; the same array instance is cleared and
	 * refilled on each showGroups.
	 */
	private final SparseArray<RoomGroup> groupAdapters = new SparseArray<RoomGroup>();
	private List<Room> rooms = new ArrayList<Room>();
			
	/**
	 * -1 means no group is tracked as expanded; onScroll and the title click both check it.
	 */
	int expandedGroup = -1;//默认不展开
	boolean groupTitleShown = false;
	/**
	 * Measured in onScroll from the first visible group row; while it is 0, onScroll returns
	 * early.
	 */
	private int groupHeaderHeight;
	
	/**
	 * 打开指定位置的房间聊天界面
	 */
	final void openRoom(int groupPosition, int childPosition) {
		Room room = roomAdapter.getRoomAt(groupPosition, childPosition);
		// A position with no room does nothing.
		if(null != room) {
			Intent intent = new Intent(context, MulChatActivity.class);
			intent.putExtra("roomId", room.getRoomId());
			intent.putExtra("name", room.getName());
			startActivity(intent);
		}
	}
	
	/**
	 * 根据具体条件显示约会房间列表
	 * @param rooms
	 */
	private void showGroups(List<Room> rooms) {
		// A null list leaves the previous groups untouched.
		if(null != rooms) {
			groupAdapters.clear();
			final SparseArray<RoomGroup> array = groupAdapters;
			long myId = ChatManager.currentUser.getMemberId();
			//用户创建的约会房间
			int createdCount = 0;
			List<Room> createdRooms = new ArrayList<Room>();
			RoomGroup createdGroup = new RoomGroup();
			for(Room r : rooms) {
		 	try {
					// A room whose creator check throws is silently left out of this group.
					if(myId == r.getCreatorId()) {
						createdCount ++;
						createdRooms.add(r);
					}
				} catch(Exception e) {
				}
			}
			createdGroup.setRooms(createdRooms);
			createdGroup.setCount(0);
			// With 5 rooms of which 3 are the user's, "{0}" becomes "3" here and "2" in the joined
			// group name.
			createdGroup.setName(getString(R.string.groups_create).replace("{0}", String.valueOf(createdCount)));
			array.put(0, createdGroup);

			List<Room> joinedRooms = new ArrayList<Room>();
			int joinedCount = 0;
			RoomGroup joinedGroup = new RoomGroup();
			for(Room r : rooms) {
				try {
					// The test is the complement of the one above, so each room whose check
					// succeeds lands in exactly one group.
					if(myId != r.getCreatorId()) {
						joinedCount ++;
						joinedRooms.add(r);
					}
				} catch(Exception e) {
				}
			}
			joinedGroup.setRooms(joinedRooms);
			joinedGroup.setCount(1);
			joinedGroup.setName(getString(R.string.groups_join).replace("{0}", String.valueOf(joinedCount)));
			array.put(1, joinedGroup);
		}
	}
	
	/**
	 * 显示悬浮组(约会房间)的值
	 */
	final void showGroupName(int groupId) {
		try {
			if(null != roomAdapter && null != groupNameView) {
				RoomGroup group = roomAdapter.getGroupAt(groupId);
				String name = group.getName();
				groupNameView.setText(name);
			}
		} catch(Exception e) {
			// A missing group or adapter error is only logged; the title keeps its old text.
			LOG.logError("", e.toString());
		}
	}
	
	final void reloadRooms() {
		try {
			// The list is cleared and refilled in place before regrouping.
			rooms.clear();
			DbRoomManager.getInstance().getRooms(rooms, true);
			showGroups(rooms);
			updateListState();
		} catch(Exception e) {
			LOG.logError("updateData", e.toString());
		}
	}

	private void stopLoading() {
		if(null != loader) {
			// Asks RoomListManager for the room list; completion comes back through onResult.
			loader.queryRoomList();
		}
	}
	
	/**
	 * 更新列表展示
	 */
	private void updateListState() {
		// After showGroups on a non-null list the array always holds two groups, so this branch is
		// taken even when both groups are empty.
		if(null != groupAdapters && 0 != groupAdapters.size()) {
			if(null == roomAdapter) {
				roomAdapter = new DatingHallAdapter(getActivity(), groupAdapters);
				listView.setAdapter(roomAdapter);
			}
			roomAdapter.notifyDataSetChanged();
			
			if(stateIdle == loadState) {
				pullDownView.resetHeader(true);
			} else if(stateRefreshing == loadState) {
				pullDownView.finishRefresh(true);
			}
			loadState = stateIdle;
		} else {
			// With no groups only the header is reset; the adapter is not created.
			pullDownView.resetHeader(true);
		}
	}

	/**
	 * 更新数据
	 */
	public final void update() {
		// Setting refreshing before the query makes the next updateListState call finishRefresh
		// instead of resetHeader.
		loadState = stateRefreshing;
		stopLoading();
	}

	@Override
	public final void onResult(boolean success) {
		// 刷新UI
		if(null != handler) {
			// The refresh is delayed by 500 ms and skipped when the fragment's handler is null;
			// the success flag is not used.
			handler.postDelayed(new DatingHallRefreshRunnable(this), 500);
		}
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
		//no_operation
	}
	
	Handler uiHandler = new Handler();
	
	@Override
	public void onAction(int action, Intent intent) {
		switch (action) {
			// Each of these action codes reloads the list from the local store only, without a
			// server query.
			case 102:
			case 307:
			case 601:
			case 603:
				reloadRooms();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if(null != v) {
			switch (v.getId()) {
				case R.id.active_right_btn:
					// 跳转到搜索界面
					Intent searchIntent = new Intent(context, PublicFmActivity.class);
					searchIntent.putExtra("Class", SearchRoomFm.class);
					searchIntent.putExtra("fromServer", true);
					startActivity(searchIntent);
					break;
				case R.id.groupTitle:
					// Clicking the floating title collapses the tracked group and hides the title.
					if(groupTitleShown) {
						groupTitleView.setVisibility(View.GONE);
						// 设置不显示悬浮组
						listView.collapseGroup(expandedGroup);
						groupTitleShown = false;
					}
					break;
				case R.id.active_left_btn:
					finishFragment();
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        unregisterOnPause = false;
        // This fragment is the callback that receives the loader's onResult.
        loader = new RoomListManager(this) ;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.datinghall_list_wrap, container, false);
		
		titleView = (TextView) root.findViewById(R.id.activity_title_view);
		titleView.setText(R.string.groups_title);
		backButton = (TextView) root.findViewById(R.id.active_left_btn);
		searchButton = (TextView) root.findViewById(R.id.active_right_btn);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setText("");
		searchButton.setBackgroundResource(R.drawable.search_white);

		pullDownView = (PullDownView) root.findViewById(R.id.idPullDownView);
		pullDownView.reset();
		listView = (ExpandableListView) pullDownView.getListView();
		listView.setGroupIndicator(null);
		listView.setDividerHeight(0);

		groupTitleView = root.findViewById(R.id.groupTitle);
		groupTitleView.setBackgroundResource(R.color.white);
		groupTitleView.setVisibility(View.INVISIBLE);
		indicatorView = (TextView) groupTitleView.findViewById(R.id.indicator);
		indicatorView.setBackgroundResource(R.drawable.more_s_down);
		groupNameView = (TextView) groupTitleView.findViewById(R.id.group_name);
		
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnGroupExpandListener(new GroupExpandListener(DatingHallFm.this));
		listView.setOnGroupCollapseListener(new GroupCollapseListener(DatingHallFm.this));
		
		groupTitleView.setOnClickListener(this);
		listView.setOnGroupClickListener(new DatingHallGroupClickListener(DatingHallFm.this));
		listView.setOnChildClickListener(new DatingHallChildClickListener(DatingHallFm.this));
		pullDownView.setRefreshListener(new DatingHallRefreshListener(DatingHallFm.this));
		
		rooms.clear();
		// The first fill is synchronous from the local store; the list is bound only when it has
		// rooms.
		DbRoomManager.getInstance().getRooms(rooms, true);
		showGroups(rooms);
		if(!GlobalState.isListEmpty(rooms)) {
			updateListState();
		}
		
		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	 public void onPause() {
		 GlobalUtils.hideKeyboardFromActivity(getActivity());
		 super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
			//距离上次进来4小时
	        long lastTime = ChatManager.getLastTimestamp();
	        long currentTime = System.currentTimeMillis();
		    // 4 * 60 * 60 * 1000 = 14,400,000 ms; within that window the local store is used,
		    // while a timestamp of 0 or an older one triggers a server query.
		    if(0 != lastTime && (currentTime - lastTime) <= (4 * 60 * 60 * 1000L)) {
		    	reloadRooms();
		    }else{
		    	stopLoading();
		    }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

		// Converts the top pixel row to a flat position and then to a packed group/child position,
		// to learn which group sits at the top.
		int firstVisibleElement = view.pointToPosition(0, 0);//第一个显示的元素的位置
		if(firstVisibleElement != AdapterView.INVALID_POSITION) {
			long position = listView.getExpandableListPosition(firstVisibleElement);
			int child = ExpandableListView.getPackedPositionChild(position);
			int group = ExpandableListView.getPackedPositionGroup(position);

			// An INVALID child means the top row is a group header, whose height is measured for
			// the floating title.
			if(child == ExpandableListView.INVALID_POSITION) {
				View groupView = listView.getChildAt(firstVisibleElement - listView.getFirstVisiblePosition());
				groupHeaderHeight = groupView.getHeight();
			}
			if(groupHeaderHeight == 0) {
				return;
			}

			if(groupTitleShown) {
				if(expandedGroup != -1) {
					showGroupName(expandedGroup);
				}
				// The title shows only while the expanded group is at the top and the list is not
				// at its very first item.
				if((expandedGroup == group) && (firstVisibleItem != 0)) {
					groupTitleView.setVisibility(View.VISIBLE);
				} else {
					groupTitleView.setVisibility(View.GONE);
				}
			}
		}
		int topMost = 0; 
		if(expandedGroup != -1) {
			topMost = groupHeaderHeight;
			// Looks at the row just below the header's height; if it belongs to another group, its
			// top edge limits how much of the title may show.
			int nextGroupPos = listView.pointToPosition(0, groupHeaderHeight);
			if(nextGroupPos != AdapterView.INVALID_POSITION) {
				long nextGroupPosX = listView.getExpandableListPosition(nextGroupPos);
				if(ExpandableListView.getPackedPositionGroup(nextGroupPosX) != expandedGroup) {
					View dividerView = listView.getChildAt(nextGroupPos - listView.getFirstVisiblePosition());
					topMost = dividerView.getTop();
				}
			}
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) groupTitleView.getLayoutParams();
			// With a 60 px header and the next group's row at 40 px, the margin becomes -20,
			// pushing the title up by 20 px; inside the same group the margin is 0.
			layoutParams.topMargin = -(groupHeaderHeight - topMost);
			groupTitleView.setLayoutParams(layoutParams);
		}	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
   
}
