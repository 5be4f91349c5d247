package com.zenvevel.android.request;

import android.content.Context;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.MemDataMiniResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.myfriend.ContactMatchResult;
import com.zenvevel.android.data.myfriend.FriendResult;
import com.zenvevel.android.data.myfriend.GroupExtResult;
import com.zenvevel.android.data.myfriend.MemberDataResult;
import com.zenvevel.android.data.myfriend.MemberResult;
import com.zenvevel.android.data.myfriend.RecommendFriendResult;

/**
 * @Description: 朋友类接口调用
 */
public interface FriendApi {
    // -----------------------------------命令类接口 ---------------------------------------
    // 同意添加好友申请
    Result acceptFriendRequest(Context context, Integer state, Long friendId);
    // 邀请朋友
    Result inviteMember(Context context, Long friendId, Integer reason, String validateMsg) throws CodedException;
    // 更新朋友备注
    Result updateFriendRemark(Context context, Long friendId, String groupIdList);
    // 导入通讯录
    Result importContacts(Context context, String name, String mobile, String email) throws CodedException;

    // -----------------------------------视图类接口 ---------------------------------------
    // 获取会员详细信息
    MemberDataResult getMemberData(Context context, Long memberId) throws CodedException;
    // 获取会员详细信息
    MemberDataResult getMemberDataByPhone(Context context, String phoneNum) throws CodedException;
    // 获取会员
    MemberResult getMembers(Context context, String keyword, Integer pageNo, Integer pageSize) throws CodedException;
    // 获取推荐好友列表
    RecommendFriendResult getRecommendFriends(Context context, Integer state, Integer pageNo, Integer pageSize) throws CodedException;
    // 获取会员简要信息
    MemDataMiniResult getMemDataMini(Context context, String searchContent) throws CodedException;
    // 匹配通讯录
    ContactMatchResult matchContacts(Context context, String mobiles, Integer pageIndex, Integer pageSize) throws CodedException;
    // 获取通讯录邀请列表
    GroupExtResult getGroupExt(Context context, Long friendId) throws CodedException;
    // 获取推荐好友列表
    RecommendFriendResult getRecommendFriendsPage(Context context, Integer state, Integer pageNo, Integer pageSize) throws CodedException;
    // 获取好友备注
    FriendResult getFriend(Context context, String name) throws CodedException;
    // 删除好友
    Result deleteFriend(Context context, String contacts);
}
