/*
 * Starts friend-related requests in the background. Each public method packs its arguments into a
 * new HashMap under fixed keys and wraps it in a FriendServiceTask bound to the shared context,
 * handler and tag. It then sets a numeric request code and runs the task on a newly created
 * Thread. The methods return at once with no result, so replies reach the caller only through the
 * Handler, and two calls made back to back have no guaranteed order of completion.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;

import com.zenvevel.android.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来调用Service的helper类
 */
public final class FriendServiceCall extends ServiceCall {

    /**
     * Shared by all instances; only uploadContacts and searchContacts log through it.
     */
    private static final Logger logger = new Logger("MyFriendServiceCall");

    /**
     * The tag is passed to every FriendServiceTask this object starts, together with the shared
     * context and handler.
     */
    public FriendServiceCall(Context context, Handler handler, int tag) {
        this.context = context;
        this.handler = handler;
        this.tag = tag;
    }

    /**
     * 查询好友列表
     */
    public final void queryFriends() {
        Map<String, Object> params = new HashMap<String, Object>();
        String name = null;
        // The "name" key is stored with an explicit null value rather than left out, so the entry
        // exists even though no filter value is given.
        params.put("name", name);
        // The id passed here, 227, matches the request code set below. Every method except
        // sendInvite passes matching numbers this way.
        FriendServiceTask call = new FriendServiceTask(context, handler, 227, tag);
        call.setParams(params);
        call.setRequestCode((short) 227);
        // Each call gets a fresh Thread. Nothing here limits how many run at once or waits for
        // them to finish.
        new Thread(call).start();
    }

    /**
     * 查询邀请列表
     */
    public final void listInvites(Integer state, Integer pageNo,
            Integer pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("state", state);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        FriendServiceTask call = new FriendServiceTask(context, handler, 215, tag);
        call.setParams(params);
        call.setRequestCode((short) 215);
        new Thread(call).start();
    }

    /**
     * 处理邀请，同意或拒绝
     * 
     * @param inviteId
     *            邀请Id
     */
    public final void handleInvite(Integer state, Long inviteId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("state", state);
        // state and inviteId go into the map exactly as given, nulls included.
        params.put("inviteId", inviteId);
        FriendServiceTask call = new FriendServiceTask(context, handler, 216, tag);
        call.setParams(params);
        call.setRequestCode((short) 216);
        new Thread(call).start();
    }

    /**
     * 删除好友
     * 
     * @param memberId
     *            好友Id
     */
    public final void removeFriend(Long memberId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // removeFriend and deleteFriend differ in key ("memberId" vs "friendId") and in request
        // code (222 vs 266).
        params.put("memberId", memberId);
        FriendServiceTask call = new FriendServiceTask(context, handler, 222, tag);
        call.setParams(params);
        call.setRequestCode((short) 222);
        new Thread(call).start();
    }

    /**
     * 拒绝好友申请
     * 
     * @param memberId
     *            会员Id
     * @param reason
     *            拒绝理由
     */
    public final void refuseFriendApply(Long memberId, Integer reason) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("memberId", memberId);
        params.put("reason", reason);
        String validateMsg = null;
        // validateMsg is always stored as null because the method has no parameter for it.
        params.put("validateMsg", validateMsg);
        FriendServiceTask call = new FriendServiceTask(context, handler, 217, tag);
        call.setParams(params);
        call.setRequestCode((short) 217);
        new Thread(call).start();
    }

    /**
     * 设置好友所在分组
     * 
     * @param friendId
     *            好友Id
     * @param groupIdList
     *            集合
     */
    public final void setFriendGroups(Long friendId, String groupIdList) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("friendId", friendId);
        // groupIdList is a single String, not a collection, and is passed through unchanged.
        params.put("groupIdList", groupIdList);
        FriendServiceTask call = new FriendServiceTask(context, handler, 267, tag);
        call.setParams(params);
        call.setRequestCode((short) 267);
        new Thread(call).start();
    }

    /**
     * 通讯录上传
     * 
     * @param contacts
     *            通讯录
     */
    public final void uploadContacts(String contacts) {
        logger.debug("uploadAddressbook", "\u901a\u8baf\u5f55\u4e0a\u4f20");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("contacts", contacts);
        FriendServiceTask call = new FriendServiceTask(context, handler, 231, tag);
        call.setParams(params);
        call.setRequestCode((short) 231);
        new Thread(call).start();
    }

    /**
     * 进入添加好友列表
     * 
     * @param keyword
     *            关键字
     */
    public final void searchFriends(String keyword, Integer pageNo,
            Integer pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", keyword);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        FriendServiceTask call = new FriendServiceTask(context, handler, 229, tag);
        call.setParams(params);
        call.setRequestCode((short) 229);
        new Thread(call).start();
    }

    /**
     * 邀请好友
     * 
     * @param name
     *            被邀约人姓名
     * @param mobile
     *            被邀人手机号
     * @param code
     *            回传给Handler的请求Id
     */
    public final void sendInvite(String name, String mobile, String email,
            int code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("email", email);
        // Unlike the other methods, the id given to the task comes from the caller's code while
        // the request code stays 234. For example, code 900 builds a task with 900 that still runs
        // request 234.
        FriendServiceTask call = new FriendServiceTask(context, handler, code, tag);
        call.setParams(params);
        call.setRequestCode((short) 234);
        new Thread(call).start();
    }

    /**
     * 查询好友请求列表
     */
    public final void listFriendRequests(Integer state, Integer pageNo,
            Integer pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("state", state);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        FriendServiceTask call = new FriendServiceTask(context, handler, 219, tag);
        call.setParams(params);
        call.setRequestCode((short) 219);
        new Thread(call).start();
    }

    /**
     * 删除好友
     * 
     * @param friendId
     *            好友Id
     */
    public final void deleteFriend(Long friendId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("friendId", friendId);
        FriendServiceTask call = new FriendServiceTask(context, handler, 266, tag);
        call.setParams(params);
        call.setRequestCode((short) 266);
        new Thread(call).start();
    }

    /**
     * 在通讯录里匹配好友
     * 
     * @param name
     *            姓名
     */
    public final void searchContacts(String name, Integer pageNo,
            Integer pageSize) {
        logger.debug("getContactMatch", "\u901a\u8baf\u5f55\u5339\u914d");
        Map<String, Object> params = new HashMap<String, Object>();
        // The "name" key is shared with queryFriends, but here it carries the caller's value along
        // with the paging entries.
        params.put("name", name);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        FriendServiceTask call = new FriendServiceTask(context, handler, 230, tag);
        call.setParams(params);
        call.setRequestCode((short) 230);
        new Thread(call).start();
    }
}
