/*
 * Reads video and room listings over GET: each method adds only its non-null arguments as query
 * parameters, builds the URL with HttpUtils.buildUrl, and parses the String body into its result
 * class with JsonUtil. The class has no fields, so calls are independent and can be made in any
 * order.
 */
package com.zenvevel.android.service.impl;

import android.content.Context;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.VideoInfoResult;
import com.zenvevel.android.data.VideoResult;
import com.zenvevel.android.data.http.ServiceResponse;
import com.zenvevel.android.data.reservation.PackageRoomResult;
import com.zenvevel.android.data.room.RoomListResult;
import com.zenvevel.android.data.room.RoomMemInfoResult;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.RoomApi;
import com.zenvevel.android.util.http.HttpUtils;
import com.zenvevel.android.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the endpoint constants it uses from ApiUrls and the RoomApi contract it fulfils; it keeps
 * no state of its own.
 */
public final class VideoRoomServiceImpl extends ApiUrls implements RoomApi {

	/**
	 * 获取视频直播列表接口
	 * @param searchContent
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws CodedException
	 */
	@Override
	public VideoInfoResult getVideoInfo(final Context context, String searchContent, Integer pageNo, Integer pageSize) throws CodedException {
		Map<String, String> params = new HashMap<String, String>();
		if (searchContent != null) {
			// The search text is sent under the key commonSearchContent.
			params.put("commonSearchContent", searchContent);
		}
		if (pageNo != null) {
			// Paging values are turned into text with String.valueOf; when both are null, the
			// request carries only the search key or nothing at all.
			params.put("pageNo", String.valueOf(pageNo));
		}
		if (pageSize != null) {
			params.put("pageSize", String.valueOf(pageSize));
		}
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(COMMUNICATION_LIST_VIDEO_URL, params));
		return JsonUtil.fromJson(VideoInfoResult.class, (String) response.getBody());
	}

	/**
	 * 获取直播间信息接口
	 * @param context
	 * @param mid
	 * @return
	 * @throws CodedException
	 */
	@Override
	public VideoResult getVideo(final Context context, String mid) throws CodedException {
		// mid is the only parameter, so a null mid requests COMMUNICATION_VIDEO_BY_MID_URL with no
		// query.
		Map<String, String> params = new HashMap<String, String>();
		if (mid != null) {
			params.put("mid", mid);
		}
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(COMMUNICATION_VIDEO_BY_MID_URL, params));
		return JsonUtil.fromJson(VideoResult.class, (String) response.getBody());
	}

	/**
	 * 获取打包开讲直播间列表接口
	 * @param context
	 * @param packageId
	 * @param pkgType
	 * @param searchTxt
	 * @return
	 * @throws CodedException
	 */
	@Override
	public PackageRoomResult getPackageRoom(final Context context, String packageId, String pkgType, String searchTxt) throws CodedException {
		// Any combination of packageId, pkgType and searchTxt may be null; each missing one is
		// left out of the query.
		Map<String, String> params = new HashMap<String, String>();
		if (packageId != null) {
			params.put("packageId", packageId);
		}
		if (pkgType != null) {
			params.put("pkgType", pkgType);
		}
		if (searchTxt != null) {
			params.put("searchTxt", searchTxt);
		}
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(COMMUNICATION_LIST_PACKAGE_ROOMS_URL, params));
		return JsonUtil.fromJson(PackageRoomResult.class, (String) response.getBody());
	}

	/**
	 * 获取所有正在直播的直播间列表接口
	 * @param context
	 * @param type
	 * @param hallName
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws CodedException
	 */
	@Override
	public RoomListResult getRoomList(final Context context, String type, String hallName, Integer pageNo, Integer pageSize) throws CodedException {
		// type and hallName filter the room list, and pageNo and pageSize page it; all four are
		// optional.
		Map<String, String> params = new HashMap<String, String>();
		if (type != null) {
			params.put("type", type);
		}
		if (hallName != null) {
			params.put("hallName", hallName);
		}
		if (pageNo != null) {
			params.put("pageNo", String.valueOf(pageNo));
		}
		if (pageSize != null) {
			params.put("pageSize", String.valueOf(pageSize));
		}
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(COMMUNICATION_SEARCHROOMS_URL, params));
		return JsonUtil.fromJson(RoomListResult.class, (String) response.getBody());
	}

	/**
	 * 搜索会议室成员接口
	 * @param context
	 * @param jid
	 * @param keyword
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws CodedException
	 */
	@Override
	public RoomMemInfoResult getRoomMemInfo(final Context context, String jid, String keyword, Integer pageNo, Integer pageSize) throws CodedException {
		Map<String, String> params = new HashMap<String, String>();
		if (jid != null) {
			// The jid argument is sent under the key roomId.
			params.put("roomId", jid);
		}
		if (keyword != null) {
			params.put("keyword", keyword);
		}
		if (pageNo != null) {
			params.put("pageNo", String.valueOf(pageNo));
		}
		if (pageSize != null) {
			params.put("pageSize", String.valueOf(pageSize));
		}
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(COMMUNICATION_SEARCHROOMMEMBERS_URL, params));
		return JsonUtil.fromJson(RoomMemInfoResult.class, (String) response.getBody());
	}

}
