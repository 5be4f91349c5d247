/*
 * Room search screen that runs in one of two modes chosen by the fromServer argument: a server
 * search that pages results into a pull-down list, or a local search over rooms stored by
 * DbRoomManager. Server searches go through loadRooms, which records loadMode and issues a
 * SearchServiceCall. The reply arrives in onResultMessage, which either reports an error or stores
 * the RoomListResult and calls showRoomList. showRoomList applies the result according to loadMode
 * and then resets it to MODE_NONE. Tapping a row opens the chat or the room detail screen,
 * depending on mode and membership.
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

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.RoomAdapter;
import com.zenvevel.android.adapter.chat.RoomInfoAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.data.room.RoomInformation;
import com.zenvevel.android.data.room.RoomListResult;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.SearchServiceCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.OnPullDownListener;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.MulChatActivity;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchRoomFm extends AbstractFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, OnPullDownListener {

	private static Logger LOG = new Logger("SearchRoomFm");
	
	public EditText searchEditText;

    protected TextView leftButton, rightButton, titleView;

    private PullDownView pullDownView; 

    private ListView listView;
    
    private TextView bottomTips;
    
    /**
     * Load modes are stored in loadMode by loadRooms and read by showRoomList to decide how a
     * reply changes the list; MODE_NONE means no load is pending.
     */
    public static int MODE_NORMAL = 1;
    public static int MODE_REFRESH = 2;
    public static int MODE_LOAD_MORE = 3;
    public static int MODE_NONE = 4;

	private int loadMode;

	/**
	 * Last value computed by isAllRoomsLoaded, reused when a reply arrives with no pending load
	 * mode.
	 */
	private boolean allLoaded;

	//执行联网查询操作时输入的关键字
	private String keyword = null;
	//和本地查询共用列表显示时用到
	private RoomInfoAdapter roomAdapter;
	/**
	 * Adapter over Room rows found in the local database; roomAdapter serves server results
	 * instead.
	 */
	private RoomAdapter searchAdapter;
	//联网查询会用到
	private RoomListResult roomListResult;
	//是否联网查询
	private boolean fromServer;
    
	/**
     *
     * 查询状态机
     *
     * @param keyword
     * @param index
     * @param count
     * @param mode
     */
    private void loadRooms(String keyword, int index, int count, int mode) 
    {
    	// The mode must be recorded before the request, because showRoomList reads it when the
    	// reply arrives.
    	this.loadMode = mode;
        // count goes to the call object (1 for refresh, 2 for load-more), while every page asks
        // for 15 rooms.
        SearchServiceCall call = new SearchServiceCall(context, handler, count);
        call.searchHall(keyword, index, 15);
    }
	
	/**
	 * 搜索房间
	 * 
	 * @param name
	 */
    private void searchRooms(String name) {
    	//联网查询
    	if (fromServer) {
    		// The keyword is kept so that pull-down refresh and load-more repeat the same search.
    		this.keyword = name;
    		
    		// Before a new search the old rows and stored result are cleared and the page counter
    		// is reset to 1, so stale rows do not show while waiting.
    		if (roomAdapter != null) {
    			if (!GlobalState.isListEmpty(roomAdapter.getInfos())) {
    				roomAdapter.getInfos().clear();
    			}
    			roomAdapter.setMode(1);
    			//清空原有列表
    			if (roomListResult != null && !GlobalState.isListEmpty(roomListResult.getRoomlist())) {
					roomListResult.getRoomlist().clear();
				}
    			roomAdapter.notifyDataSetChanged();
			}
    		
    		// Without a pull-down view the search is posted to run 300 ms later through
    		// SearchRoomRunnable; otherwise a refresh starts at once.
    		if (pullDownView == null) {
            	handler.postDelayed(new SearchRoomRunnable(this), 300);
    		} else {
    			reload();
    		}
		} else {
			// Local search: DbRoomManager fills the new list with rooms matching the name.
			List<Room> rooms = new ArrayList<Room>();
	    	DbRoomManager.getInstance().searchRooms(rooms, name);
	    	
	    	// When nothing matches, the list is hidden and the not-found tip is shown instead.
	    	if (rooms.size() == 0) {
	    		bottomTips.setText(R.string.not_found_match);
	    		bottomTips.setVisibility(View.VISIBLE);
	    		
	    		pullDownView.setVisibility(View.INVISIBLE);
	    	} else {
	    		pullDownView.setVisibility(View.VISIBLE);
	    		bottomTips.setVisibility(View.GONE);
	    		
	    		// The adapter is created and attached once; later searches swap in the new rooms.
	    		if (searchAdapter == null) {
	    			searchAdapter = new RoomAdapter(rooms);
	    			listView.setAdapter(searchAdapter);
	    		} else {
	    			searchAdapter.setRooms(rooms);
	    		}
	    		searchAdapter.notifyDataSetChanged();
	    		// Local results arrive all at once, so the header is reset with allLoaded set to
	    		// true.
	    		pullDownView.resetHeader(true);
	    	}
		}
    }
	
    /**
     * 显示查询结果
     */
	private void showRoomList() {
		// Title and hint are set first, so they show even before any result exists.
		if (fromServer) {
			titleView.setText(R.string.rooms_search);
			searchEditText.setHint(R.string.dating_input_tip);
		} else {
			titleView.setText(R.string.rooms_search_local);
			searchEditText.setHint(R.string.dating_input_tip_local);
		}
    	
    	// Nothing more can be shown until a server reply has arrived and the list view exists.
    	if (roomListResult == null || listView == null) {
			return;
		}
    	
    	//房间列表为空
    	if (roomListResult.getRoomlist() == null || roomListResult.getRoomlist().size() == 0) {
    		bottomTips.setText(R.string.not_found_match);
    		bottomTips.setVisibility(View.VISIBLE);
		} else {
			bottomTips.setVisibility(View.GONE);
		}
    	
    	// The adapter is built from the first result list; later results are passed in through
    	// updateInfos.
    	if (roomAdapter == null) {
    		roomAdapter = new RoomInfoAdapter(roomListResult.getRoomlist());
    	}
    	
    	if (listView.getAdapter() == null) {
    		listView.setAdapter(roomAdapter);
    	}
    	
    	// The adapter's mode works as the current page: refresh sets it to 1 and load-more adds
    	// one, which matches the index onLoadMore asks for next. For example, after a refresh the
    	// mode is 1, onLoadMore requests page 2, and this branch then moves the mode to 2.
    	if (loadMode == MODE_REFRESH) {
    		roomAdapter.updateInfos(roomListResult.getRoomlist(), 1);
    		roomAdapter.setMode(1);
    		allLoaded = isAllRoomsLoaded();
    		pullDownView.finishRefresh(allLoaded);
    	} else if (loadMode == MODE_LOAD_MORE) {
    		roomAdapter.updateInfos(roomListResult.getRoomlist(), 2);
    		roomAdapter.setMode(roomAdapter.getMode() + 1);
    		allLoaded = isAllRoomsLoaded();
    		pullDownView.finishLoad(allLoaded);
    	} else if (loadMode == MODE_NORMAL) {
    		roomAdapter.updateInfos(roomListResult.getRoomlist(), 1);
    		allLoaded = isAllRoomsLoaded();
    		pullDownView.resetHeader(allLoaded);
    	} else {
    		pullDownView.resetHeader(allLoaded);
		}
    	
    	// Clearing the mode means a reply that comes without a new request only resets the header.
    	loadMode = MODE_NONE;
    	roomAdapter.notifyDataSetChanged();
    }
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		GlobalUtils.hideKeyboardFromActivity(getActivity());
		
		if (searchEditText == null) {
    		return false;
		}
		
		// Every editor action runs the search with the current text, whatever the actionId.
		searchRooms(searchEditText.getText().toString());
		
		return true;
	}
    
	/**
	 * Returns false only when the server reports a nonzero total, the adapter holds a different
	 * count and the latest page is nonempty. For example, a total of 40 with 30 shown after a page
	 * of 10 gives false, and 40 shown gives true. A total of 0 or an empty page counts as all
	 * loaded.
	 */
	private boolean isAllRoomsLoaded() {
    	if (roomListResult == null || roomAdapter == null) {
    		return false;
		}
    	if (roomListResult.getTotalCount() != 0
    	        && roomAdapter.getCount() != roomListResult.getTotalCount() 
    	        && roomListResult.getRoomlist().size() != 0) 
    	{
    		return false;
    	}
    	
    	return true;
	}
	
	/**
     * 重新加载(下拉刷新)
     */
    public final void reload() {
        if (roomAdapter != null) {
            roomAdapter.setMode(1);
        }
        
        if (pullDownView != null) {
        	pullDownView.startRefreshing();
        }
        
        // Asks for page 1 in refresh mode; showRoomList then handles the reply as a refresh.
        loadRooms(keyword, 1, 1, MODE_REFRESH);
    }

    
	@Override
	public final void onRefresh() {
		reload();
	}

	@Override
	public final void onLoadMore() {
		// Load-more needs an existing adapter and asks for the page after the adapter's current
		// mode.
		if (roomAdapter != null) {
            loadRooms(keyword, roomAdapter.getMode() + 1, 2, MODE_LOAD_MORE);
        }
	}

	@Override
    protected final void onResultMessage(Message msg) {
        // Replies are dropped when they carry no payload or the view is not built yet, since every
        // branch below touches pullDownView.
        if (msg == null || msg.obj == null || pullDownView == null) {
            LOG.logError("onMessage", "null");
            return;
        }
        
        // The same msg.obj is later cast to RoomListResult; the result code picks an error path
        // before msg.what is checked.
        Result result = (Result) msg.obj;
		if (result != null) {
            int ret = result.getResultCode();
            switch (ret) {
            // Code 1 resets the list and shows the server's message; code 2 only resets the header
            // as if all were loaded.
            case 1:
                pullDownView.reset();
                this.showMessageWithCallback(result.getMessage(), false);
                break;
            case 2:
            	pullDownView.resetHeader(true);
                break;
            // Codes 3 and 4 refresh the adapter, reset the pull-down and show the network error
            // tip.
            case 3:
            case 4:
            	if (roomAdapter != null) {
            		roomAdapter.notifyDataSetChanged();
            	}
            	//服务器异常时把房间列表置null
            	this.roomListResult = null;
            	pullDownView.reset();
            	bottomTips.setVisibility(View.VISIBLE);
            	bottomTips.setText(R.string.network_error);
                break;
            default:
                switch (msg.what) {
                // Message 350 carries one page of rooms.
                case 350:
                    roomListResult = (RoomListResult) msg.obj;
                    
                    showRoomList();
                    break;
                }
                break;
            }
        }
	}
	
	@Override
	public void onClick(final View v) {
		if (v == null) {
            return;
        }

        switch (v.getId()) {
            // Only the left title button is handled, and it closes the fragment.
            case R.id.active_left_btn:
            	finishFragment();
                break;
             default:
                 break;
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.template_title_search_pulldown, container, false);
		
		leftButton = (TextView) v.findViewById(R.id.active_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (TextView) v.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) v.findViewById(R.id.activity_title_view);
		
		pullDownView = (PullDownView) v.findViewById(R.id.idPullDownView);
    	listView = pullDownView.getListView();
    	listView.setDividerHeight(0);
		
		searchEditText = (EditText) v.findViewById(R.id.editTextName);
		bottomTips = (TextView) v.findViewById(R.id.bottomTips);
		
		leftButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        searchEditText.setOnEditorActionListener(this);
        pullDownView.setRefreshListener(this);
        
		// Here showRoomList only sets the title and hint, because no result exists yet.
		// searchRooms with an empty name then starts the first server load or local search.
		showRoomList();
		this.searchRooms("");
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// In server mode, a member of the room goes straight to the chat. Others open
		// PublicFmActivity hosting DatingHallDetailFm with the room's name, id, JID and type, and
		// isJoin, which is false on this path.
		if (fromServer) {
			if (roomAdapter != null) {
	            RoomInformation info = roomAdapter.getRoomInfo(position);
	            if (info != null) {
	                if (info.isInRoom()) {
	                    Intent roomIntent = new Intent(context, MulChatActivity.class);
	                    roomIntent.putExtra("roomId", Long.valueOf(info.getRoomId()));
	                    roomIntent.putExtra("name", info.getRoomName());
	                    startActivity(roomIntent);
	                } else {
	                    Intent intent = new Intent(context, PublicFmActivity.class);
	                    intent.putExtra("roomName", info.getRoomName());
	                    intent.putExtra("isJoin", info.isInRoom());
	                    intent.putExtra("roomId", Long.valueOf(info.getRoomId()));
	                    intent.putExtra("jid", info.getRoomJid());
	                    intent.putExtra("roomType", info.getType());
	                    intent.putExtra("Class", DatingHallDetailFm.class);
	                    startActivity(intent);
	                }
	            }
	        }
		} else {
			// Local rows are rooms already stored, so they open the chat directly.
			Room room = searchAdapter.getRoom(position);
			if (room != null) {
				Intent roomIntent = new Intent(context, MulChatActivity.class);
				roomIntent.putExtra("roomId", room.getRoomId());
				roomIntent.putExtra("name", room.getName());
				startActivity(roomIntent);
			}
		}
	}
	
	@Override
    public void onCreate(Bundle arguments) {
        // fromServer is read before super.onCreate and before onCreateView, which depends on it
        // for the title, hint and search path.
        fromServer = getArguments().getBoolean("fromServer", false);
        
        super.onCreate(arguments);
    }

}
