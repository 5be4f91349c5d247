/*
 * Fetches a member's full profile by the "memberId" extra and stores it as a Friend in the friend
 * cache and DbRoomMemManager, starting from the cached Friend when there is one. The fields are
 * applied only when the service reports no failure and returns member data with a nonzero member
 * flag; otherwise nothing is stored and null is returned. Only a non-null Friend is sent back,
 * with code 0.
 */
package com.zenvevel.android.task;

import android.content.Intent;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.data.myfriend.MemberDataResult;
import com.zenvevel.android.db.DbRoomMemManager;
import com.zenvevel.android.service.impl.MyFriendServiceImpl;
import com.zenvevel.android.util.log.Logger;

/**
 * 获取会员详细资料 */
public final class MemberDetailTask extends BaseTask {
	private final Logger logger = new Logger("GetMemDetailRun");

	/**
	 * Zero when the intent lacks the extra.
	 */
	long memberId;

	public MemberDetailTask(int requestCode, Intent intent) {
		super(requestCode, intent);
		memberId = intent.getLongExtra("memberId", 0);
	}

	private Friend fetchMember(long memberId, long userMemId) {
		MyFriendServiceImpl s = new MyFriendServiceImpl();
		Friend friend = ChatManager.friendCache.get(memberId);
		try {
			if (friend == null) {
				friend = new Friend();
			}
			// While the request runs, the Friend carries Integer.MAX_VALUE as its check time,
			// which MemberMiniTask treats as a reason to skip it; the finally block puts 0 back on
			// every exit.
			friend.setLastCheckTime(Integer.MAX_VALUE);
			MemberDataResult data = s.getMemberData(context, memberId);
			if (!reportFailure(data)) {
				MemberData memberData = data.getMemberData();
				if (memberData != null) {
					friend.setUserMemId(userMemId);
					friend.setPassport(memberData.getBlossomId());
					friend.setMemberFlag(memberData.getMemberFlag());
					friend.setFriendId(memberData.getMemberId());
					if (memberData.getMemberFlag() == 0) {
						if (friend != null) {
							friend.setLastCheckTime(0);
						}
						return null;
					}
					// A certified member, or any flag above 1, gets the member name as name with
					// an empty nick; otherwise the name goes into nick, so flag 1 with cert status
					// 0 fills only nick.
					if (1 == memberData.getMemberCertStatus() || memberData.getMemberFlag() > 1) {
						friend.setName(memberData.getMemberName());
						friend.setNick("");
			        } else {
			        	friend.setName("");
			        	friend.setNick(memberData.getMemberName());
			        }
					friend.setUrl(ChatManager.getAttachmentUrl(memberData.getMemberIcon()));
					friend.setFriendId(memberData.getMemberId());
					friend.setUpdateTime(System.currentTimeMillis());
					DbRoomMemManager.getInstance().saveOrUpdateFriend(friend, true);
					// Cached under the requested id, not the id returned by the service.
					ChatManager.friendCache.put(memberId, friend);
				} else {
					if (friend != null) {
						friend.setLastCheckTime(0);
					}
					return null;
				}
			} else {
				if (friend != null) {
					friend.setLastCheckTime(0);
				}
				return null;
			}
		} catch (Exception e) {
			logger.logError("getMemberDetail", e.toString());
			return null;
		} finally {
			if (friend != null) {
				friend.setLastCheckTime(0);
			}
		}
		return friend;
	}

	@Override
	public void run() {
		// Recorded on the Friend as the owning user's member id.
		long userMemId = ChatManager.currentUser.getMemberId();
		Friend friend = fetchMember(memberId, userMemId);
		if (friend == null) {
			friend = null;
		}
		if (friend != null) {
			sendResult(0, null, friend);
		}
	}
}
