/*
 * Hosts five FastReplyListFm pages for one room, with tab types 0 to 4, in a pager with
 * radio-button tabs and a scrolling indicator. Choosing a tab, from the pager or by a click,
 * checks its button and calls that page's update(), which loads data only the first time. Event
 * 604 moves a pushed record between pages: it removes the record by created time from the source
 * pages and appends it to the target page. Event 606 refreshes the cached Room and closes the
 * screen when the room's affiliation becomes 3 or 4. The room is looked up in onCreate, before any
 * view exists.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.MyFragmentPagerAdapter;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomIndicator;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.OnIndexSelectedListener;
import com.zenvevel.android.util.ui.PageStateListener;

import java.util.ArrayList;

import xmpp.packet.Message.Parent;

/**
 * 快速回复列表
 */
public class FastReplyTabsFm extends AbstractFragment implements OnClickListener, OnIndexSelectedListener, PageStateListener {
	/** 日志 */
	private final Logger logger = new Logger("FastReplyTabsFm");
	/** 房间id */
	private long roomId;
	/** 当前聊天房间数据 */
	private Room room;
	
	/**
	 * The order in this list is both the pager index and the tab type passed to each page.
	 */
	private ArrayList<Fragment> pageFragments;
	/** 标题 */
	private TextView titleView;
	private TextView leftButton;
	private TextView rightButton;
	private RadioButton tab0Button;
	private RadioButton tab1Button;
	private RadioButton tab2Button;
	private RadioButton tab3Button;
	private RadioButton tab4Button;
	private BlossomViewPager viewPager;
	/** 滚动指示器 */
	private BlossomIndicator indicator;
	
	/** 未处理  */
	private FastReplyListFm untreatedFm;
	/** 展示  */
	private FastReplyListFm shownFm;
	/** 已处理  */
	private FastReplyListFm delayedFm;
	/** 推后  */
	private FastReplyListFm treatedFm;
	/** 删除  */
	private FastReplyListFm deletedFm;
	/** 分页适配器 */
	private MyFragmentPagerAdapter pagerAdapter;
	/** 是否首次加载 */
	private boolean firstLoad = true;

	/**
	 * -1 means no tab has been chosen yet. onCreateView picks tab 0 only in that case, and only
	 * when there is no saved state.
	 */
	private int currentTab = -1;
	private int tabCount = 5;
	
	/**
	 * 选中标签
	 * @param tab
	 */
	private void selectTab(int tab){
		// Pages are not updated until the handler and the pages exist. Only the chosen page's
		// update() is called, so the other tabs load when they are first chosen.
		currentTab = tab;
		switch (tab) {
		case 0:
			tab0Button.setChecked(true);
			break;
		case 1:
			tab1Button.setChecked(true);
			break;
		case 2:
			tab2Button.setChecked(true);
			break;
		case 3:
			tab3Button.setChecked(true);
			break;
		case 4:
			tab4Button.setChecked(true);
			break;
		}
		int tempCur = currentTab;
		if(handler!=null && untreatedFm!=null){
			//未处理 展示 已处理 推后 删除
			if(tempCur==0){
				untreatedFm.update();
			}else if(1==tempCur){
				shownFm.update();
			}else if(2==tempCur){
				delayedFm.update();
			}else if(3==tempCur){
				treatedFm.update();
			}else if(4==tempCur){
				deletedFm.update();
			}
		}
	}
	
	@Override
	public final void onIndexSelected(int selIndex) {
		selectTab(selIndex);
	}

	@Override
	protected final void onResultMessage(Message msg) {
	}

	@Override
	public final void onPageScrolled(int position) {
		if(indicator != null){
			indicator.scrollTo(position, 0);
		}
	}

	/**
	 * 更新当前位置下标
	 * 
	 * @param position
	 */
	@Override
	public final void onPageSelected(int position) {
		if (indicator != null) {
			indicator.smoothScrollToPage(position,tabCount);
		}
	}

	@Override
	public void onAction(int action, Intent data) {
		// Records for other rooms are ignored, and a null action counts as 0. An exception, such
		// as a missing parent on a reply, is logged and the rest of the move is skipped.
		switch (action) {
			case 604: {
				if(data != null){
					MChatLog logItem = (MChatLog) data.getSerializableExtra("chatLog");
					int pushType = 0;
					if(logItem.getAction() != null){
						pushType = logItem.getAction();
					}
					if(roomId == logItem.getRoomId()){
						try {
							switch(pushType){
							case 1://展现
								untreatedFm.removeByCreateTime(logItem.getCreatedTime());
								treatedFm.removeByCreateTime(logItem.getCreatedTime());
								shownFm.addTail(logItem);
								break;
							case 2://回复
								// A reply is matched by the timestamp of the message it answers.
								// That message leaves pages 0 and 3, and the reply itself goes to
								// page 2.
								long parentTime = logItem.getMsg().getParent().getTimestamp();
								untreatedFm.removeByCreateTime(parentTime);
								treatedFm.removeByCreateTime(parentTime);
								delayedFm.addTail(logItem);
								break;
							case 3://推后
								untreatedFm.removeByCreateTime(logItem.getCreatedTime());
								treatedFm.addTail(logItem);
								break;
							case 4://删除
								untreatedFm.removeByCreateTime(logItem.getCreatedTime());
								treatedFm.removeByCreateTime(logItem.getCreatedTime());
								deletedFm.addTail(logItem);
								break;
							case 5:
								// Action 5 only removes the parent message from pages 0 to 3 and
								// adds nothing anywhere.
								Parent parent = logItem.getMsg().getParent();
								long createTime = parent.getTimestamp();
								untreatedFm.removeByCreateTime(createTime);
								shownFm.removeByCreateTime(createTime);
								delayedFm.removeByCreateTime(createTime);
								treatedFm.removeByCreateTime(createTime);
								break;
							case 0://推入
								// A new record enters page 0 only when fromRole is null or 1.
								Integer fromID = logItem.getMsg().getFromRole();
								if((fromID == null) || (1 == fromID)){
									untreatedFm.addTail(logItem);
								}
								break;
							default:
								break;
							}
						} catch (Exception e) {
							logger.logError("onAction", e.toString());
						}
					}
				}
				break;
			}
			case 606: {
				Room rtnRoom = (Room) data.getSerializableExtra("Room");
				// The cached Room object is updated in place, so other holders of the cached
				// object see the new values. Affiliation 3 or 4 shows a toast and leaves the
				// screen.
				if (room.getRoomId() == rtnRoom.getRoomId()) {
					room.clone(rtnRoom);
					switch (room.getAffiliation()) {
						// 变成 普通用户
						case 3:
							CustomToast.makeToastById(context, R.string.change_to_participant, Toast.LENGTH_SHORT);
							finishFragment();
							break;
						case 4:
							CustomToast.makeToastById(context, R.string.already_close_comm, Toast.LENGTH_SHORT);
							finishFragment();
							break;
						default:
							break;
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		if(view != null){
			switch (view.getId()) {
				case R.id.tab_0:
					if(viewPager!=null){
						viewPager.setCurrentItem(0);
					}
					// onPageSelected is called directly to move the indicator to the clicked tab.
					onPageSelected(0);
					break;
				case R.id.tab_1:
					if(viewPager!=null){
						viewPager.setCurrentItem(1);
					}
					onPageSelected(1);
					break;
				case R.id.tab_2:
					if(viewPager!=null){
						viewPager.setCurrentItem(2);
					}
					onPageSelected(2);
					break;
				case R.id.tab_3:
					if(viewPager!=null){
						viewPager.setCurrentItem(3);
					}
					onPageSelected(3);
					break;
				case R.id.tab_4:
					if(viewPager!=null){
						viewPager.setCurrentItem(4);
					}
					onPageSelected(4);
					break;
				case R.id.active_left_btn:// 返回按钮
					finishFragment();
					break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		unregisterOnPause = false;
		
		// 接收页面传递来数据
		Bundle args = getArguments();
		if (args != null) {
			roomId = args.getLong("roomId");
		}
		// 从缓存中获取房间信息
		room = ChatManager.roomCache.get(roomId);
		// On a cache miss, the room is read from the local database and cached, whatever findRoom
		// returns.
		if (room == null) {
			room = DbRoomManager.getInstance().findRoom(roomId);// 本地查询
			ChatManager.roomCache.put(roomId, room);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_tabs_fast_reply, container, false);
		// 顶部栏
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		
		// 获取 viewPager对象
		viewPager = (BlossomViewPager) view.findViewById(R.id.vPager);
		// Removes any child views from an earlier layout before the adapter is set.
		viewPager.removeAllViews();
		viewPager.setPageStateListener(this);
		// 滚动指示
		indicator = (BlossomIndicator) view.findViewById(R.id.indicator);
		tab0Button = (RadioButton) view.findViewById(R.id.tab_0);
		tab1Button = (RadioButton) view.findViewById(R.id.tab_1);
		tab2Button = (RadioButton) view.findViewById(R.id.tab_2);
		tab3Button = (RadioButton) view.findViewById(R.id.tab_3);
		tab4Button = (RadioButton) view.findViewById(R.id.tab_4);
		
		// 界面标题
		titleView.setText(R.string.fast_reply_title);
		tab0Button.setText(R.string.fast_reply_untreated);
		tab1Button.setText(R.string.fast_reply_shown);
		tab2Button.setText(R.string.fast_reply_treated);
		tab3Button.setText(R.string.fast_reply_delayed);
		tab4Button.setText(R.string.fast_reply_deled);
		
		// 数据赋值
		if(pageFragments == null){
			// The five pages are built once per instance and reused when the view is rebuilt. The
			// variable names do not follow the labels: delayedFm is page 2 under
			// fast_reply_treated, and treatedFm is page 3 under fast_reply_delayed.
			pageFragments = new ArrayList<Fragment>();
		}
		//注册fragment
		if(untreatedFm == null){
			untreatedFm = new FastReplyListFm();//未处理
			untreatedFm.setRoomAndType(roomId, 0);
		}
		if(shownFm == null){
			shownFm = new FastReplyListFm();//展示
			shownFm.setRoomAndType(roomId, 1);
		}
		if(delayedFm == null){
			delayedFm = new FastReplyListFm();//已处理
			delayedFm.setRoomAndType(roomId, 2);
		}
		if(treatedFm == null){
			treatedFm = new FastReplyListFm();//推后
			treatedFm.setRoomAndType(roomId, 3);
		}
		if(deletedFm == null){
			deletedFm = new FastReplyListFm();//删除
			deletedFm.setRoomAndType(roomId, 4);
		}
		// The page list and adapter are built only once. A rebuilt view gets the same adapter
		// again, backed by the child fragment manager.
		if (firstLoad && pageFragments.size() == 0) {
			firstLoad = false;
			pageFragments.add(untreatedFm);
			pageFragments.add(shownFm);
			pageFragments.add(delayedFm);
			pageFragments.add(treatedFm);
			pageFragments.add(deletedFm);
			pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), pageFragments);
		}
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageCacheEnabled(false);//关闭页面缓存
		// 为按钮设置点击事件
		leftButton.setOnClickListener(this);
		viewPager.setOnIndexSelectedListener(this);
		tab0Button.setOnClickListener(this);
		tab1Button.setOnClickListener(this);
		tab2Button.setOnClickListener(this);
		tab3Button.setOnClickListener(this);
		tab4Button.setOnClickListener(this);
		// After a restore, no tab is chosen here, so no page is updated until the user or the
		// pager picks one.
		if(-1 == currentTab && savedInstanceState==null){
			selectTab(0);
		}
		return view;
	}
}
