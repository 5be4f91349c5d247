/*
 * Adapts a list of chat logs to ListView rows of several kinds. getItemViewType reads each log's
 * direction and first content entry to pick a MessageType, and getView inflates the matching
 * layout once, keeps a holder in the view tag and lets that holder bind the row. Subclasses supply
 * message adding and the item and message actions. The logs list is shared by reference with every
 * holder and with the caller, so edits made elsewhere appear on the next redraw.
 * notifyDataSetChanged recomputes which logs show a time stamp before the list redraws, so
 * timestamps stay current only when changes go through that call.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.User;
import com.zenvevel.android.chat.holder.ChatMessageHolder;
import com.zenvevel.android.chat.holder.CouponChatHolder;
import com.zenvevel.android.chat.holder.SendingMessageHolder;
import com.zenvevel.android.chat.holder.SysmsgHolder;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TimeUtil;

import java.util.List;

public abstract class BaseMulChatAdapter extends BaseAdapter {

	private final Logger logger = new Logger("AbsMulChatAdapter");

	/**
	 * Row position kept for callers through setPosition and getPosition; getView uses its own
	 * parameter and never reads this field.
	 */
	protected int position;

	/**
	 * When true, getView blocks focus for the children of every row it returns, so the row itself
	 * takes focus and clicks; it starts false.
	 */
	protected boolean descendantFocus;

	protected Context context;

	protected Context appContext = GlobalUtils.getAppContext();

	/**
	 * Read once when the adapter is built, so a later change to the current user is not seen here.
	 */
	protected User user = ChatManager.currentUser;

	protected ChatLogListener listener;

	protected List<MChatLog> logs;

	protected LayoutInflater inflater;

	protected Resources resources;
	
	/**
	 * Size of the log list at the last notifyDataSetChanged, seeded with the size at construction;
	 * it marks the boundary between old and new logs.
	 */
	protected int count = 0;

	/** First log seen at the last notifyDataSetChanged; another one means history was prepended. */
	private MChatLog first;

	public BaseMulChatAdapter(Context context, List<MChatLog> logs,
			ChatLogListener listener) {
		this.context = context;
		this.listener = listener;
		this.logs = logs;
		this.count = logs.size();
		this.inflater = LayoutInflater.from(context);
		this.resources = context.getResources();

		descendantFocus = false;
	}

	/**
	 * Outgoing rows: a new view gets a fresh holder stored in its tag, a recycled view reuses its
	 * tag, and the holder then binds the log at the given position. A tag of another type is
	 * caught and logged.
	 */
	private View bindOutView(View convertView, ViewGroup parent, int position) {
		SendingMessageHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.mulchat_out, parent, false);
			holder = new SendingMessageHolder(this, context, logs, listener);
			convertView.setTag(holder);
		} else {
			try {
				holder = (SendingMessageHolder) convertView.getTag();
			} catch (Exception e) {
				holder = null;
				logger.logError("createHolderOut", e.toString());
			}
		}

		if (null == holder) {
			logger.logError("createHolderOut", "null");
		}

		holder.bindView(convertView, position);
		return convertView;
	}

	/**
	 * Get Message at specified position
	 */
	public final MChatLog getMessage(final int position) {
		if (null != logs && position < logs.size()) {
			return logs.get(position);
		}
		logger.logError("getItem", "");
		return null;
	}

	/**
	 * Get avatar url of buddy
	 */
	public String getAvatarUrl(final long buddyId) {
		Friend friend = ChatManager.getFriend(buddyId);
		return friend != null ? friend.getUrl() : null;
	}

	public void onPrepare() {
	}

	public abstract void addMessage(MChatLog chatlog);

	public final void setDescendantFocus(final boolean descendantFocus) {
		this.descendantFocus = descendantFocus;
	}

	/**
	 * Update the state of the message with the given id
	 */
	public final boolean updateMessageState(final int state,
			final int msgId, final long msgTime, final long dbId) {
		// Searches from the newest log backwards, so the most recent entry with the id wins; a
		// null or empty list returns false at once.
		if (GlobalState.isListEmpty(logs)) {
			return false;
		}

		for (int i = logs.size() - 1; i >= 0; i--) {
			MChatLog chatlog = logs.get(i);
			if (chatlog.getMsgId() == msgId) {
				chatlog.setReady(state);
				// Only state 1 with a positive server time and a positive database id overwrites
				// the time and ids, on both the log and its message; state 1 with time 0 changes
				// only the ready state. No redraw is triggered here.
				if (1 == state && msgTime > 0 && dbId > 0) {
					chatlog.setMsgTime(msgTime);
					chatlog.setCreatedTime(msgTime);
					chatlog.setDbId(dbId);
					chatlog.getMsg().setDbId(dbId);
				}
				return true;
			}
		}

		return false;
	}

	public final int getPosition() {
		return position;
	}

	public abstract void onItemAction(final int position);

	public abstract void onMessageAction(final MChatLog msgItem);

	public final void setPosition(final int position) {
		this.position = position;
	}

	public final boolean isDescendantFocus() {
		return descendantFocus;
	}

	@Override
	public int getCount() {
		return null != logs ? logs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Stays -1 when the log is missing or has no content entry; getView turns that case into
		// an empty placeholder row.
		int rowType = -1;
		int type = 0;
		try {
			MChatLog mLog = getMessage(position);
			// Direction 0 means incoming. Content type 4 is a coupon and 5 a system message, but
			// type 5 on an outgoing log falls through to a plain outgoing row.
			int in = mLog.getInOut();
			type = mLog.getLogCon().get(0).getType();
			if (0 == in) {
				if (4 == type)
					rowType = MessageType.InCoupon.ordinal();
				else if (5 == type)
					rowType = MessageType.sys.ordinal();
				else
					rowType = MessageType.msgIn.ordinal();
			} else {
				if (4 == type)
					rowType = MessageType.OutCoupon.ordinal();
				else
					rowType = MessageType.msgOut.ordinal();
			}

		} catch (Exception e) {
			logger.logError("getItemViewType", e.toString());
		}
		return rowType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		int rowType = getItemViewType(position);

		if (MessageType.msgIn.ordinal() == rowType) {
			ChatMessageHolder mChatHolder;
			if (null == view) {
				view = inflater.inflate(R.layout.mulchat_in, parent, false);
				mChatHolder = new ChatMessageHolder(this, context, logs,
						listener);
				view.setTag(mChatHolder);
			} else {
				// ListView offers a convertView only of the same view type, so the tag here holds
				// the holder class that matches this row type.
				mChatHolder = (ChatMessageHolder) view.getTag();
			}
			mChatHolder.bindView(view, position);
		} else if (MessageType.msgOut.ordinal() == rowType) {
			view = bindOutView(view, parent, position);
		} else if (MessageType.InCoupon.ordinal() == rowType) {
			CouponChatHolder mChatHolder;
			if (null == view) {
				view = inflater.inflate(R.layout.mulchat_in_coupon, parent,
						false);
				mChatHolder = new CouponChatHolder(this, context, logs, listener);
				view.setTag(mChatHolder);
			} else {
				mChatHolder = (CouponChatHolder) view.getTag();
			}
			mChatHolder.bindView(view, position);
		} else if (MessageType.OutCoupon.ordinal() == rowType) {
			CouponChatHolder mChatHolder;
			if (null == view) {
				view = inflater.inflate(R.layout.mulchat_out_coupon, parent,
						false);
				mChatHolder = new CouponChatHolder(this, context, logs, listener);
				view.setTag(mChatHolder);
			} else {
				mChatHolder = (CouponChatHolder) view.getTag();
			}
			mChatHolder.bindView(view, position);
		} else if (MessageType.sys.ordinal() == rowType) {
			SysmsgHolder mChatHolder;
			if (null == view) {
				view = inflater
						.inflate(R.layout.mulchat_in_sys, parent, false);
				mChatHolder = new SysmsgHolder(this, context, logs, listener);
				view.setTag(mChatHolder);
			} else {
				mChatHolder = (SysmsgHolder) view.getTag();
			}
			mChatHolder.bindView(view, position);
		}

		// A -1 row gets a bare FrameLayout, so the tag and focus steps below still have a
		// ViewGroup to act on.
		if (-1 == rowType) {
			logger.logError("getView", "-1 == rowType");
			view = new FrameLayout(context);
		}
		// tag position
		view.setTag(R.id.TAG_POS, position);
		// while descendantFocus is set, child views can not take focus
		if (descendantFocus) {
			((ViewGroup) view)
					.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		} else {
			((ViewGroup) view)
					.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per MessageType constant, matching the ordinals that getItemViewType
		// returns.
		return MessageType.values().length;
	}

	@Override
	public void notifyDataSetChanged() {
		if (!GlobalState.isListEmpty(logs)) {
			// Example: after a refresh with 20 logs, appending 3 gives size 23 and start 20, the
			// first new log. Prepending 15 older logs instead changes the first object, so start
			// is 35 - 20 = 15, where the previous top log now sits.
			int size = logs.size();
			// index of the first log added since the last refresh, or of the first old log when
			// history was prepended (the row the pull-down keeps on top)
			int start = logs.get(0) == first ? this.count : size - this.count;
			// Keys are hash codes of the first 16 characters of each formatted time. A log is
			// stamped only when its key is new to the set, so in list order only the first log
			// with each prefix gets a stamp, and every other log has the flag cleared.
			SparseArray<String> set = new SparseArray<String>();
			for (int i = 0; i < size; i++) {
				MChatLog chatlog = logs.get(i);
				String stamp = TimeUtil.formatTime(chatlog.getCreatedTime()).substring(0, 16);
				int curSize = set.size();
				set.put(stamp.hashCode(), stamp);
				boolean needTimeStamp = set.size() - curSize == 1;
				if (needTimeStamp) {// first log within this minute
					chatlog.setNeedTimeStamp(true);
				} else {
					chatlog.setNeedTimeStamp(false);
				}
			}
			
			// With more than 10 logs the boundary row is stamped as well, even inside a minute
			// that already has a stamp; smaller lists keep only the per-minute stamps.
			if (start >= 0 && start < size && size > 10) {
				logs.get(start).setNeedTimeStamp(true);
			}
			// Size and first object are saved for the next call's comparison.
			this.count = size;
			this.first = logs.get(0);
			
		}

		super.notifyDataSetChanged();
	}
}
