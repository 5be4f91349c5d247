/*
 * Shows one tab of a room's fast-reply records and keeps them in the `logs` list, which the
 * adapter reads directly. update() builds the list and a FastRepSyncManager on first display and
 * asks for the newest page. loadMore() asks for records older than the first entry. Each result
 * comes back through onSyncResult into refreshList, where `loadMode` decides whether the page
 * replaces the list or is put in front. FastReplyTabsFm moves live records between tabs with
 * addTail and removeByCreateTime, and onAction removes records whose action result comes back; in
 * both, records are matched by their created time.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.FastReplyAdapter;
import com.zenvevel.android.adapter.chat.ItemActionListener;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.MessagesResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.manager.FastRepSyncManager;
import com.zenvevel.android.manager.SyncCallback;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.AccountPanel;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.ReboundFrameLayout;
import com.zenvevel.android.util.ui.LoadMoreListener;
import com.zenvevel.android.view.ReplyActivity;

import java.util.ArrayList;
import java.util.List;

import xmpp.packet.Message;

/**
 * 快速回复列表
 */
public class FastReplyListFm extends AbstractFragment implements OnClickListener, OnScrollListener, ItemActionListener, SyncCallback, LoadMoreListener {
	private static final Logger logger = new Logger("FastReplyListFm");
	/** 房间id */
	long roomId;
	/** 标签类型 */
	int tabType;
	/** 适配器 */
	FastReplyAdapter adapter;
    /**
     * These are instance fields, not constants. The `loadMode` initializer below can read
     * MODE_NORMAL because field initializers run in the order they are written, so `loadMode`
     * starts at 1.
     */
    public int MODE_NORMAL = 1;
	public int MODE_RELOAD  = 2;
	public int MODE_LOAD_MORE = 3;
	/** 滑动加载更多 */
	protected ReboundFrameLayout reboundLayout;
	/** 消息列表 */
	private List<MChatLog> logs;
	/** 列表视图 */
	protected AccountPanel listView;
	/** 新消息提示按钮 */
	protected TextView newMsgButton;
	/** 是否有更多历史消息 */
	private boolean hasMore = false;
	/** 当前加载模式 */
	protected int loadMode = MODE_NORMAL;
	/** 滚动状态 */
	int scrollState = 0;
	/** 历史上次列表总数 */
	private int lastCount = 0;
	/** 聊记录查询对象 */
	private FastRepSyncManager dataFetcher;
	/** 空视图提示 */
	private TextView emptyTips;
	
	/**
	 * 实现加载更多
	 */
	@Override
	public final void loadMore() {
		// Until refreshList has created the adapter, nothing happens. The current row count is
		// saved first so that refreshList can work out how many older rows the request added.
		if(null!=adapter){
			//刷新历史数据时，记录当前数量，用于重定位
			lastCount = adapter.getCount();
			// With no records there is nothing older to ask for, so the pulled header is put back
			// and the empty tip is shown.
			if(logs==null || 0==logs.size()){
				reboundLayout.settleAtHeader();
				emptyTips.setVisibility(View.VISIBLE);
			}else{
				if(dataFetcher != null){
					loadMode = MODE_LOAD_MORE;
					// Index 0 is the oldest record, because refreshList puts history pages at the
					// front. Its message time is the anchor for the older page.
					MChatLog first = logs.get(0);//最早一条消息
					dataFetcher.requestSync(ChatManager.currentUser.getMemberId(), roomId, first.getMsgTime(), tabType);
				}
			}
		}
	}

	/**
	 * 首次显示时初始化并加载数据
	 */
	public final void update() {
		// Only the first call does anything, since `logs` is then non-null. If the view is not
		// built yet, the work is handed to a FastReplyListRunnable posted 300 ms later instead of
		// reloading now.
		if(logs == null){
			logs = new ArrayList<MChatLog>();
			dataFetcher = new FastRepSyncManager(roomId, this);
			// `loadMode` is still MODE_NORMAL here, so the first page goes through refreshList's
			// replace-and-jump-to-end branch.
			if(reboundLayout == null){
				handler.postDelayed(new FastReplyListRunnable(this), 300);
			}else{
				reboundLayout.scrollToTop();
				reloadData();
			}
		}
	}

	/**
	 * 列表操作
	 */
	@Override
	public final void onItemAction(int what, int position) {
		// Codes 1, 3 and 4 get a confirmation text. Code 2 opens the reply screen. Every other
		// code goes to the default branch, which shows a dialog filled with the sender's name.
		if (adapter != null) {
			MChatLog selLog = adapter.getChatLog(position);
			String confirmText = null;
			if(1 == what){
				confirmText = getString(R.string.fast_reply_confirm_display);
			}else if(3 == what){
				confirmText = getString(R.string.fast_reply_confirm_delay);
			}else if(4 == what){
				confirmText = getString(R.string.fast_reply_confirm_del);
			}
			switch (what) {
			case 2://回复
				// The reply screen gets a copy of the record rather than the adapter's own object.
				// Any exception is only logged, so a failed copy opens nothing.
				try {
					MChatLog originalLog = adapter.getChatLog(position);
					MChatLog refLog = new MChatLog();
					Message.Parent parent = originalLog.getMsg().getParent();
					refLog.setLogCon(originalLog.getLogCon());
					
					// When the record has a reference id, that id becomes the chat id. Otherwise
					// the original chat id is kept.
					Long refId = originalLog.getRefId();
					refLog.setChatId(refId == null ? originalLog.getChatId() : refId);
					refLog.setUserMemId(originalLog.getUserMemId());
					refLog.setMsg(originalLog.getMsg());
					refLog.setMsgTime(originalLog.getMsgTime());
					refLog.setCreatedTime(originalLog.getCreatedTime());
					refLog.setTo(String.valueOf(originalLog.getRoomId()));
					refLog.setReady(1);
					
					//此消息包含被引用的消息
					if(parent != null){
						if(originalLog.getRefId() != null){
							refLog.setFriendMemId(originalLog.getRefId());
						}
						//如果存在消息的原始内容
						if(!GlobalState.isListEmpty(originalLog.getLogRef())){
							refLog.setLogCon(originalLog.getLogRef());
						}
						refLog.setCreatedTime(parent.getTimestamp());
					}
					
					Intent intent = new Intent(context, ReplyActivity.class);
					intent.putExtra("actionType", tabType);
					intent.putExtra("refLog", refLog);
					intent.putExtra("roomId", originalLog.getRoomId());
					startActivity(intent);//启动回复页面
				} catch (Exception e) {
					logger.logError("onReply", e.toString());
				}
				break;
			default:
				// A network type of 0 shows a toast and no dialog.
				if(GlobalUtils.getNetworkType() == 0){
					CustomToast.makeToastById(context, R.string.network_error, Toast.LENGTH_SHORT);
				}else{
					showCustomDialog(null, confirmText.replace("{0}", adapter.getMemberName(selLog.getChatId())), 
							0, 0, true, new FastReplyListClickListener(this, what, position));
				}
				break;
			}
		}
	}

	/**
	 * 发送处理报告
	 * @param action
	 * @param position
	 */
	final void sendActionReport(int action, int position) {
		// The record is changed in place first: action, tab type and a made-up message id. It is
		// then sent out as a "report" message with an empty body that points at the original
		// content.
		Message message = null;
		if (adapter != null) {
			MChatLog log = adapter.getChatLog(position);
			log.setAction(action);
			// Only the low 16 bits of the clock are kept, so the id falls between 990000000 and
			// 990065535. For example, a low part of 1234 gives 990001234.
			log.setMsgId((int) (System.currentTimeMillis() & 0xffffL) + 990000000);
			log.setActionType(tabType);
			if (log != null) {
				Message msg = log.getMsg();
				Message report = new Message();
				Message.Parent parent = msg.getParent();
				report.setBody("");
				report.setTo(log.getTo());
				report.setType("report");
				Integer logAction = log.getAction();
				// Without a matching friend, no report is built and nothing is dispatched. The
				// action and id set above stay on the record.
				Friend friend = ChatManager.getFriend(log.getChatId());
				if (friend != null) {
					if (!TextUtils.isEmpty(msg.getBody())) {
						report.setParent(new Message.Parent(logAction, msg.getDbId(), friend.getPassport(),
								msg.getCreateTime(), msg.getBody(), null));
					} else if (parent != null) {
						report.setParent(new Message.Parent(logAction, parent.getId(), friend.getPassport(),
								parent.getTimestamp(), parent.getBody(), null));
					}
					message = report;
				}
			}
			// The record is handed on with ready = 2 and addressed to this room, using dispatch
			// code 401.
			if (message != null) {
				log.setMsg(message);
				log.setReady(2);
				log.setTo(String.valueOf(roomId));
				Intent intent = new Intent();
				intent.putExtra("chatLog", log);
				BlossomService.dispatch(401, intent);
			}
		}
	}

	/**
	 * 数据更新
	 */
	@Override
	public final void onSyncResult(int rtnCode, MessagesResult.PageInfo pageInfo, List<MChatLog> logs) {
		//更新界面
		try {
			// On a non-zero code, only the header is put back and the list is left as it was.
			// Exceptions are logged and dropped.
			if(rtnCode !=  0){
				logger.warn("onSyncFinish", "code="+rtnCode);
				reboundLayout.settleAtHeader();//系统错误时回弹关闭刷新
			}else{
				// A null pageInfo leaves the list unchanged. hasMore is true when getRowsPage() is
				// greater than getCount(); for example, 20 and 12 give true. It then locks or
				// unlocks the header in refreshList.
				if(pageInfo != null){
					//记录是否还可以加载更多
				    hasMore = ((pageInfo.getRowsPage()>pageInfo.getCount()));
					refreshList(logs);
				}
			}
		} catch (Exception e) {
			logger.logError("onSyncFinish", e.toString());
		}
	}
	
	/**
	 * 删除目标消息
	 * @param createTime
	 */
	public final void removeByCreateTime(long createTime){
		// Only the first record with a matching created time is removed. The empty tip is then set
		// to match what is left.
		if(logs != null){
			int count = logs.size();
			MChatLog item;
			for(int i=0; i<count; i++){
				item = logs.get(i);
				if((item != null) && (item.getCreatedTime()==createTime)) {
					logs.remove(i);
					adapter.notifyDataSetChanged();
					break;
				}
			}
			if(GlobalState.isListEmpty(logs)){
				emptyTips.setVisibility(View.VISIBLE);
			}else{
				emptyTips.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 列表视图赋值
	 * @param roomId
	 * @param tabType
	 */
	public final void setRoomAndType(long roomId, int tabType) {
		this.roomId = roomId;
		this.tabType = tabType;
	}

	/**
	 * 增加聊天记录
	 * 
	 * @param logItem
	 */
	public final void addTail(MChatLog logItem) {
		// Before the first load, while the list or adapter is null, records are dropped. A record
		// whose created time is already in the list is ignored.
		if (logs != null && adapter != null) {
			for (int i=logs.size()-1; i>=0; i--) {
				if(logs.get(i).getCreatedTime() == logItem.getCreatedTime()){
					logger.info("addTail", "重复消息：tab="+tabType);
					return;
				}
			}
			// When the user has scrolled up in a list that can scroll, the position is kept and
			// the new-message button appears. Otherwise the list jumps to the new last row.
			if (!listView.isAtBottom() && listView.isScrollable()) {
				newMsgButton.setVisibility(View.VISIBLE);
				logs.add(logItem);
				adapter.notifyDataSetChanged();
			} else {
				logs.add(logItem);
				adapter.notifyDataSetChanged();
				listView.setSelection(logs.size());
			}
			emptyTips.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onResultMessage(android.os.Message msg) {
	}

	/**
	 * A null anchor asks for the newest page. Before update() has created the fetcher, this does
	 * nothing.
	 */
	public final void reloadData() {
		if(dataFetcher != null){
			dataFetcher.requestSync(ChatManager.currentUser.getMemberId(), roomId, null, tabType);
		}
	}

	@Override
	public void onAction(int action, Intent data) {
		// Code 103 sets MODE_RELOAD so that refreshList clears the list before filling it. Code
		// 605 carries the result of an item action. Codes 306, 801 and 803 only redraw, and
		// 801/803 do so only when their result code is 0.
		switch (action) {
			case 103://重新读取数据
				dismissProgress();
				loadMode = MODE_RELOAD;
				reloadData();
				break;
			case 605:{
				int type = data.getIntExtra("actionType", 0);
				int resultAction = data.getIntExtra("action", 0);
				long createTime = data.getLongExtra("createTime", 0);
				int resultCode = data.getIntExtra("resultCode", 0);
				data.getSerializableExtra("message");
				
				// Results are broadcast to every tab, so each instance ignores results for another
				// tab type.
				if(type != tabType){
					return;
				}
				logger.info("tab="+type+" action="+resultAction, "createTime="+createTime);
				switch(resultAction){
				case 1:
					handleShowResult(createTime, resultCode);
					break;
				case 2:
					handleReplyResult(type, createTime, resultCode);
					break;
				case 3:
					handleDelayResult(createTime, resultCode);
					break;
				case 4:
					handleDeleteResult(createTime, resultCode);
					break;
				default:
					break;
				}
				break;
			}
			case 306: {
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				break;
			}
			case 801:
			case 803: {
				if(BlossomService.getResultCode(data)==0 && adapter != null){
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
	
	/**
	 * 回复成功处理
	 * @param type
	 * @param createTime
	 * @param resultCode
	 */
	private void handleReplyResult(int type, long createTime, int resultCode){
		// A result code of 1 means success. The success toast appears only when a matching record
		// is found, but the list is redrawn in every success case.
		if(1 == resultCode){
			if(logs==null || 0==logs.size()){
				return;
			}
			for(int i=logs.size()-1; i>=0; i--) {
				if(createTime == logs.get(i).getCreatedTime()){
					// Only tab types 0 and 3 drop a replied-to record. The other tabs keep it.
					if((type==0) || (type==3)){
						logs.remove(i);
					}
					logger.debug("回复", "成功="+i);
					CustomToast.makeToastById(context, R.string.operation_succeed, Toast.LENGTH_SHORT);
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}else{
			CustomToast.makeToastById(context, R.string.operation_fail, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 刷新列表
	 * @param data
	 */
	private void refreshList(List<MChatLog> data){
		// Results that arrive before the view exists, or after the fragment is detached, are
		// thrown away.
		if(logs == null || listView == null || getActivity()==null){
			return;
		}
		
		// The tip is hidden if either the old or the new list has rows. In MODE_RELOAD, an empty
		// page can therefore clear the list and still leave the tip hidden.
		if(GlobalState.isListEmpty(logs) && GlobalState.isListEmpty(data)){
			emptyTips.setVisibility(View.VISIBLE);
		}else{
			emptyTips.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		//获取适配器
		if(adapter == null){
			// The adapter is built on the first result and shares the `logs` object, so any change
			// to `logs` shows after notifyDataSetChanged.
			adapter = new FastReplyAdapter(getActivity(), logs, tabType, this);
		}
		if(listView.getAdapter() == null){
			listView.setAdapter(adapter);
		}
		// In this branch the list is cleared and then filled at index 0, which gives the same
		// result as replacing it.
		if(loadMode == MODE_RELOAD){//普通刷新加载
			logs.clear();
			logs.addAll(0, data);
		}else if(loadMode == MODE_LOAD_MORE){
			logs.addAll(0, data);//记录新数据
			loadMode = MODE_NORMAL;
			reboundLayout.settleAtHeader();//回弹关闭刷新
			reboundLayout.setHeaderLocked(hasMore);
			// Example: with 20 rows before and 15 older rows added, addSize is 15. Row 15, the old
			// first row, is then placed just under the header, so the visible content does not
			// jump. The return skips the shared tail below, which would put the header back a
			// second time.
			int addSize = adapter.getCount() - lastCount;
			if(addSize > 0){//已有更新
				int height = reboundLayout.getHeaderHeight();
				adapter.notifyDataSetChanged();//底部回复不滚动
				listView.setSelectionFromTop(addSize, height);//定位
				return;//防止重复弹回
			}else{
				listView.setSelectionFromTop(0, reboundLayout.getHeaderHeight());//定位
				return;
			}
		}else if(logs != data){//reload从开始位置加载数据
			logs.clear();
			logs.addAll(data);
			if(logs.size() != 0){
				listView.setSelection(logs.size());//reload默认跳到末尾
			}
		}
		// Every path except load-more ends here: the header is put back, locked according to
		// hasMore, and the mode returns to normal.
		reboundLayout.settleAtHeader();//回弹关闭刷新
		reboundLayout.setHeaderLocked(hasMore);
		loadMode = MODE_NORMAL;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		if(view != null){
			switch (view.getId()) {
			// Hides the button and jumps to the last row.
			case R.id.newMsg:
				newMsgButton.setVisibility(View.GONE);
				listView.setSelection(adapter.getCount());
				break;
			}
		}
	}
	
	/**
	 * 展现处理成功处理
	 * @param createTime
	 * @param resultCode
	 */
	private void handleShowResult(long createTime, int resultCode){
		// On success, the shown record is taken off this tab by its created time. Any other code
		// shows the failure toast.
		if(1 == resultCode){
			if(logs==null || 0==logs.size()){
				return;
			}
			for(int i=logs.size()-1; i>=0; i--) {
				if(createTime == logs.get(i).getCreatedTime()){
					logs.remove(i);
					logger.debug("显示", "成功="+i);
					CustomToast.makeToastById(context, R.string.operation_succeed, Toast.LENGTH_SHORT);
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}else{
			CustomToast.makeToastById(context, R.string.operation_fail, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 推后处理成功处理
	 * @param createTime
	 * @param resultCode
	 */
	private void handleDelayResult(long createTime, int resultCode){
		// This works the same way as handleShowResult, but for the delay result.
		if(1 == resultCode){
			if(logs==null || 0==logs.size()){
				return;
			}
			for(int i=logs.size()-1; i>=0; i--) {
				if(createTime == logs.get(i).getCreatedTime()){
					logs.remove(i);
					logger.debug("列后", "成功="+i);
					CustomToast.makeToastById(context, R.string.operation_succeed, Toast.LENGTH_SHORT);
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}else{
			CustomToast.makeToastById(context, R.string.operation_fail, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 删除处理成功处理
	 * @param createTime
	 * @param resultCode
	 */
	private void handleDeleteResult(long createTime, int resultCode){
		// This works the same way as handleShowResult, but for the delete result.
		if(1 == resultCode){
			if(logs==null || 0==logs.size()){
				return;
			}
			for(int i=logs.size()-1; i>=0; i--) {
				if(createTime == logs.get(i).getCreatedTime()){
					logs.remove(i);
					logger.debug("删除", "成功="+i);
					CustomToast.makeToastById(context, R.string.operation_succeed, Toast.LENGTH_SHORT);
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}else{
			CustomToast.makeToastById(context, R.string.operation_fail, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		unregisterOnPause = false;
		
		// 接收页面传递来数据
		Bundle args = getArguments();
		// These arguments override any values set earlier through setRoomAndType.
		if (args != null) {
			roomId = args.getLong("roomId");
			tabType = args.getInt("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View emptyView = inflater.inflate(R.layout.template_rebound_view, container, false);
		reboundLayout = (ReboundFrameLayout) emptyView.findViewById(R.id.reboundView);
		emptyTips = (TextView)emptyView.findViewById(R.id.bottomTips);
		emptyTips.setText(R.string.not_found_msg);
		
		listView = reboundLayout.getListView();
		listView.setDividerHeight(0);
		
		// Pulling down at the header loads older records. Pulling up at the footer is switched
		// off.
		reboundLayout.setHeaderLocked(hasMore);
		reboundLayout.enableHeader();//配置头部滑动
		reboundLayout.disableFooter();//配置底部滑动
		
		// 获取 界面控件对象
		newMsgButton = (TextView) emptyView.findViewById(R.id.newMsg);
		//设置滚动监听
		reboundLayout.setScrollListener(this);
		listView.setOnScrollListener(this);
		// In normal transcript mode, the list follows new rows only while its last row is on
		// screen.
		listView.setTranscriptMode(AccountPanel.TRANSCRIPT_MODE_NORMAL);
		// 为按钮设置事件
		newMsgButton.setOnClickListener(this);
		// When the view is rebuilt with an adapter already present, the existing records are bound
		// again without a new request.
		if(adapter != null){
			refreshList(logs);
		}
		return emptyView;
	}
	
	// 滚动处理
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int newState) {
		// The list is only checked once scrolling settles or flings.
		scrollState = newState;
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
		case OnScrollListener.SCROLL_STATE_FLING:
			// At the top, the header is revealed so that it can start loading more. At the bottom,
			// the new-message button is hidden.
			if(listView.isAtTop()){
				reboundLayout.revealHeader();
			}else{//底部滑动关闭新消息提示
				if(listView.isAtBottom()){
					newMsgButton.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}
}
