/*
 * Wraps the friend and contact endpoints: each method packs its arguments into a query string, a
 * path segment, form pairs or PUT parameters, makes one HttpUtils call against a URL constant from
 * ApiUrls, and returns the result object. GET bodies are read as a String and parsed with
 * JsonUtil, while PUT bodies are typed by the result class handed to HttpUtils and only cast.
 * Besides the static logger, which records timings or start and end markers around the
 * contact-matching, friend-search and contact-upload calls, no state is kept between calls.
 */
package com.zenvevel.android.service.impl;

import android.content.Context;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.MemDataMiniResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.http.ServiceResponse;
import com.zenvevel.android.data.myfriend.ContactMatchResult;
import com.zenvevel.android.data.myfriend.FriendResult;
import com.zenvevel.android.data.myfriend.GroupExtResult;
import com.zenvevel.android.data.myfriend.MemberDataResult;
import com.zenvevel.android.data.myfriend.MemberResult;
import com.zenvevel.android.data.myfriend.RecommendFriendResult;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.FriendApi;
import com.zenvevel.android.util.http.HttpUtils;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description 好友接口实现类
 */
public final class MyFriendServiceImpl extends ApiUrls implements FriendApi {
	private static Logger logger = new Logger("MyFriendServiceImpl");
	
	/**
	 * 确认或拒绝添加好友接口
	 * @param state
	 * @param friendId
	 * @return
	 */
	@Override
	public Result acceptFriendRequest(final Context context, Integer state, Long friendId) {
		Map<String, String> params = new HashMap<String, String>();
		if (state != null) {
			params.put("state", String.valueOf(state));
		}
		
		// friendId is appended as a path segment with String.valueOf, so a null friendId becomes
		// the text "null" in the URL; the state goes as a PUT parameter.
		String url = FRIEND_INVITED_LIST_URL + "/" + String.valueOf(friendId);
		ServiceResponse response = HttpUtils.httpPutParams(context, url, params, Result.class);
		return (Result) response.getBody();
	}
	
	/**
	 * 搜索好友发送邀请接口
	 * @param friendId
	 * @return
	 */
	@Override
	public Result inviteMember(final Context context, Long friendId, Integer reason, String validateMsg) throws CodedException {
		// reason and validateMsg are optional query parameters appended after friendId in the
		// path.
		Map<String, String> params = new HashMap<String, String>();
		if (reason != null) {
			params.put("reason", String.valueOf(reason));
		}
		if (validateMsg != null) {
			params.put("validateMsg", validateMsg);
		}
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(MEMBER_INVITE_URL + "/" + friendId, params));
		return JsonUtil.fromJson(Result.class, (String) response.getBody());
	}

	/**
	 * 更新好友分组，更改备注、别名接口
	 * @param friendId
	 * @param groupIdList
	 * @return
	 */
	@Override
	public Result updateFriendRemark(final Context context, Long friendId, String groupIdList) {
		// groupIdList is passed through as a single string field, with friendId converted to text,
		// in a form-encoded PUT.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("friendId", String.valueOf(friendId)));
		nameValuePairs.add(new BasicNameValuePair("groupIdList", groupIdList));
		ServiceResponse response = HttpUtils.httpPutForm(context, MEMBER_FRINEGROUP_EDIT_URL, nameValuePairs, Result.class);
		return (Result) response.getBody();
	}
	
	/**
	 * 通讯录推荐好友导入接口
	 * @param name
	 * @param mobile
	 * @param email
	 * @return
	 */
	@Override
	public Result importContacts(final Context context, String name, String mobile, String email) throws CodedException {
        // Unlike the other query builders here, all three keys are added whether or not their
        // values are null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("email", email);
        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(MEMBER_RECOMMEND_URL, params));
        return JsonUtil.fromJson(Result.class, (String) response.getBody());
	}
	
	/**
	 * 获取会员信息接口
	 * @param memberId
	 * @return
	 */
	@Override
	public MemberDataResult getMemberData(final Context context, Long memberId) throws CodedException {
		// The member ID is used as the last path segment; getMemberDataByPhone hits the same base
		// URL with the phone number in that position.
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.joinUrl(MEMBERINFO_INFO_URL, String.valueOf(memberId)));
		return JsonUtil.fromJson(MemberDataResult.class, (String) response.getBody());
	}
	
	@Override
	public MemberDataResult getMemberDataByPhone(final Context context, String phone) throws CodedException {
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.joinUrl(MEMBERINFO_INFO_URL, phone));
		return JsonUtil.fromJson(MemberDataResult.class, (String) response.getBody());
	}
	
	@Override
	public MemberResult getMembers(final Context context, String keyword, Integer pageNo, Integer pageSize) throws CodedException {
		// Each of keyword, pageNo and pageSize is sent only when non-null, so omitting all three
		// requests MEMBER_DATA_URL with no query.
		Map<String, String> params = new HashMap<String, String>();
		if (keyword != null) {
			params.put("keyword", keyword);
		}
		if (pageNo != null) {
			params.put("pageNo", String.valueOf(pageNo));
		}
		if (pageSize != null) {
			params.put("pageSize", String.valueOf(pageSize));
		}
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(MEMBER_DATA_URL, params));
		return JsonUtil.fromJson(MemberResult.class, (String) response.getBody());
	}
	
	/**
	 * 获取好友邀请列表接口
	 * @return
	 * @throws CodedException
	 */
	@Override
	public RecommendFriendResult getRecommendFriends(final Context context, Integer state, Integer pageNo, Integer pageSize) throws CodedException {
		// Same optional state and paging parameters as getRecommendFriendsPage, but sent to
		// FRIEND_INVITED_URL.
		Map<String, String> params = new HashMap<String, String>();
		if (state != null) {
			params.put("state", String.valueOf(state));
		}
		if (pageNo != null) {
			params.put("pageNo", String.valueOf(pageNo));
		}
		if (pageSize != null) {
			params.put("pageSize", String.valueOf(pageSize));
		}
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(FRIEND_INVITED_URL, params));
		return JsonUtil.fromJson(RecommendFriendResult.class, (String) response.getBody());
	}
	
	/**
	 * 通过好友ID或手机号码、会员号或昵称等条件获取会员信息接口
	 * @param searchContent
	 * @return
	 * @throws CodedException
	 */
	@Override
	public MemDataMiniResult getMemDataMini(final Context context, String searchContent) throws CodedException {
		// searchContent is placed as a path segment of MEMBERINFO_INFO_SIMPLE_URL rather than a
		// query parameter.
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.joinUrl(MEMBERINFO_INFO_SIMPLE_URL, searchContent));
		return JsonUtil.fromJson(MemDataMiniResult.class, (String) response.getBody());
	}

	/**
	 * 通讯录手机号码匹配接口
	 * @param mobiles
	 * @return
	 * @throws CodedException
	 */
	@Override
	public ContactMatchResult matchContacts(final Context context, String mobiles, Integer pageNo, Integer pageSize) throws CodedException {
		Map<String, String> params = new HashMap<String, String>();
		if (mobiles != null) {
			// The mobile numbers string is sent under the key name.
			params.put("name", mobiles);
		}
		if (pageNo != null) {
			params.put("pageNo", String.valueOf(pageNo));
		}
		if (pageSize != null) {
			params.put("pageSize", String.valueOf(pageSize));
		}
		// Request time and parse time are logged separately: with a start of 1000 ms and a
		// response at 1250 ms the first log reads 250ms, and the second measures only the JsonUtil
		// parse after that.
		long httpGet_s = System.currentTimeMillis();
		logger.debug("通讯录匹配", "httpGet_s=" + httpGet_s);
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(MEMBER_DATA_MOBILE_URL, params));
		long httpGet_e = System.currentTimeMillis();
		logger.debug("通讯录匹配", "httpGet_duration=" + (httpGet_e - httpGet_s) + "ms");
		ContactMatchResult contactMatchResult = JsonUtil.fromJson(ContactMatchResult.class, (String) response.getBody());
		logger.debug("通讯录匹配", "json解析完毕=" + (System.currentTimeMillis() - httpGet_e) + "ms");
		return contactMatchResult;
	}
	
	/**
	 * 获取好友分组及别名、备注接口
	 * @param context
	 * @return
	 * @throws CodedException
	 */
	@Override
	public GroupExtResult getGroupExt(final Context context, Long friendId) throws CodedException {
		Map<String, String> params = new HashMap<String, String>();
		// friendId is always added, with no null check.
		params.put("friendId", String.valueOf(friendId));
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(MEMBER_FRINEGROUP_URL, params));
		return JsonUtil.fromJson(GroupExtResult.class, (String) response.getBody());
	}
	
	/**
	 * 分页获取好友邀请列表接口
	 * @param state
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws CodedException
	 */
	@Override
	public RecommendFriendResult getRecommendFriendsPage(final Context context, Integer state, Integer pageNo, Integer pageSize) throws CodedException {
		Map<String, String> params = new HashMap<String, String>();
		if (state != null) {
			params.put("state", String.valueOf(state));
		}
		if (pageNo != null) {
			params.put("pageNo", String.valueOf(pageNo));
		}
		if (pageSize != null) {
			params.put("pageSize", String.valueOf(pageSize));
		}
		// Same parameters as getRecommendFriends, sent to MEMBER_FRIEND_INVITE_URL instead.
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(MEMBER_FRIEND_INVITE_URL, params));
		return JsonUtil.fromJson(RecommendFriendResult.class, (String) response.getBody());
	}
	
	/**
	 * 按名称搜索好友
	 * @param context
	 * @param name
	 * @return
	 * @throws CodedException
	 */
	@Override
	public FriendResult getFriend(final Context context, String name) throws CodedException {
		Map<String, String> params = new HashMap<String, String>();
		if (name != null) {
			params.put("name", name);
		}
		// The "s" and "e" markers bracket only the HTTP call, leaving the JSON parse outside them.
		logger.debug("listFriend", "s");
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(MEMBER_FRIEND_URL, params));
		logger.debug("listFriend", "e");
		return JsonUtil.fromJson(FriendResult.class, (String) response.getBody());
	}
	
	/**
	 * 上传通讯录
	 * @param context
	 * @param contacts
	 * @return
	 */
	@Override
	public Result deleteFriend(final Context context, String contacts) {
		// The contacts string is sent as a PUT parameter to ADDRESSBOOK_UPLOAD_URL, and the
		// duration of that PUT is logged in milliseconds.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("contacts", contacts);
		long start = System.currentTimeMillis();
		logger.debug("通讯录上传", "httpPut_s=" + start);
		ServiceResponse response = HttpUtils.httpPutParams(context, ADDRESSBOOK_UPLOAD_URL, headers, Result.class);
		long end = System.currentTimeMillis();
		logger.debug("通讯录上传", "httpPut_duration=" + (end - start));
		return (Result) response.getBody();
	}
	
}
