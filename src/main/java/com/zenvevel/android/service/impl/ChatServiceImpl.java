package com.zenvevel.android.service.impl;

import android.content.Context;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.BlossomPresence;
import com.zenvevel.android.data.CustMemberInfoResult;
import com.zenvevel.android.data.CustMemberLoginResult;
import com.zenvevel.android.data.GroupListResult;
import com.zenvevel.android.data.MessagesResult;
import com.zenvevel.android.data.PartenersResult;
import com.zenvevel.android.data.RelatedRequestCountResult;
import com.zenvevel.android.data.RelatedRequestResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.http.ServiceResponse;
import com.zenvevel.android.data.room.RoomRecordResult;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.util.http.HttpUtils;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 通信相关service接口实现
 */
public final class ChatServiceImpl extends ApiUrls {

    /** 日志工具类 */
    private final static Logger log = new Logger("ChatServiceImpl");

    /**
     * 获取在线和忙碌状态
     * @param map 参数
     * @return BlossomPresence
     * @throws CodedException http错误码
     */
    public static BlossomPresence getPresence(Map<String, String> map) throws CodedException {
        BlossomPresence blossomPresence;
        // Every failure in this block, including the null-body check just below, is caught and
        // rethrown with code 4 and the exception text. Callers therefore see one code for network,
        // trimming and parse errors alike.
        try {
            String str = (String) HttpUtils.postUrlEncoded(PRESENCE_STATUS_URL, map).getBody();
            if (str == null) {
                throw new CodedException("body = null");
            }
            // Newlines are removed first so that the substring below cuts the real wrapping
            // characters; a trailing newline would otherwise be cut instead of the closing one.
            // Example: "X{...}Y\n" becomes "X{...}Y" and then "{...}". A body shorter than two
            // characters makes substring throw, which surfaces as code 4.
            str = str.replace("\n", "");
            // 去掉首尾包裹字符
            str = str.substring(1, str.length() - 1);
            blossomPresence = JsonUtil.fromJson(BlossomPresence.class, str);
        } catch (Exception e) {
            throw new CodedException(4, e.toString());
        }
        return blossomPresence;
    }

    /**
     * 获取游客登陆的登陆码
     * @param context Context
     * @param map 参数
     * @return CustMemberInfoResult
     * @throws CodedException http错误码
     */
    public static CustMemberInfoResult getCustMemberInfo(Context context, Map<String, String> map)
        throws CodedException {
        // Methods taking a Context GET the URL built from the map with that context. The others
        // use the single postUrlEncoded call.
        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(MEMBERINFO_ANONYMOUS_URL, map));
        return JsonUtil.fromJson(CustMemberInfoResult.class, (String) response.getBody());
    }

    /**
     * 获取游客登陆信息
     * @param map 参数
     * @return CustMemberLoginResult
     * @throws CodedException http错误码
     */
    public static CustMemberLoginResult getCustMemberLogin(Map<String, String> map)
        throws CodedException {
        ServiceResponse response = HttpUtils.postUrlEncoded(GUEST_CODE_URL, map);
        return JsonUtil.fromJson(CustMemberLoginResult.class, (String) response.getBody());
    }

    /**
     * 获取联系人沟通申请信息
     * @param context Context
     * @param map 参数
     * @return RelatedRequestResult
     * @throws CodedException http错误码
     */
    public static RelatedRequestResult getRelatedRequests(Context context, Map<String, String> map)
        throws CodedException {
        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(COMMUNICATION_SEARCH_REQUEST_URL, map));
        return JsonUtil.fromJson(RelatedRequestResult.class, (String) response.getBody());
    }

    /**
     * 获取最近通信及好友列表
     * @param map 参数
     * @return GroupList 群组列表
     * @throws CodedException http错误码
     */
    public static GroupListResult getGroupList(Map<String, String> map) throws CodedException {
        ServiceResponse response = HttpUtils.postUrlEncoded(FRIENDS_BY_MOBILES_URL, map);
        try {
            // Every occurrence of the {"最近通信":[ prefix is removed, then the last two characters
            // are dropped, expecting "]}". So {"最近通信":[{...}]} is parsed as the bare {...}. If the
            // prefix is absent, only the two trailing characters go. A null body or a parse error
            // becomes a CodedException with no code. Errors from HttpUtils.request happen before
            // this try and are not wrapped.
            String json = ((String) response.getBody()).replace("{\"最近通信\":[", "");
            json = json.substring(0, json.length() - 2);
            return JsonUtil.fromJson(GroupListResult.class, json);
        } catch (Exception e) {
            throw new CodedException(e.toString());
        }
    }

    /**
     * 发起沟通请求
     * @param context Context
     * @param map 参数
     * @return Result
     */
    public static Result sendChatAction(Context context, Map<String, String> map) {
        List<NameValuePair> data = HttpUtils.toNameValuePairs(map);
        // httpPost is given the target class and returns an already parsed body, so it is cast
        // here rather than passed through JsonUtil. sendChatNotice and submitChatFeedback work the
        // same way.
        ServiceResponse response = HttpUtils.httpPost(context, COMMUNICATION_ADD_RELATION_URL, data, Result.class);
        return (Result) response.getBody();
    }

    /**
     * 获取最新聊天记录
     * @param map 参数
     * @return MessagesResult
     */
    public static MessagesResult getLastChatLogs(Map<String, String> map) {
        // This method never throws and never returns null. A null parse or any exception yields
        // resultCode 1, and the finally block covers any path that still leaves the value null.
        MessagesResult logmessage = null;
        try {
            ServiceResponse response = HttpUtils.postUrlEncoded(MESSAGELOG_SEARCH_LAST_URL, map);
            logmessage = JsonUtil.fromJson(MessagesResult.class, (String) response.getBody());
            if (logmessage == null) {
                logmessage = new MessagesResult();
                logmessage.setResultCode(1);
                logmessage.setMessage("服务器异常");
            }
        } catch (Exception e) {
            log.logError("getLastChatLogs", e.toString());
            logmessage = new MessagesResult();
            logmessage.setResultCode(1);
            logmessage.setMessage(e.toString());
        } finally {
            if (logmessage == null) {
                logmessage = new MessagesResult();
                logmessage.setResultCode(1);
                logmessage.setMessage("服务器异常");
            }
        }
        // The server's result string overrides the parsed code: "fail" maps to 1 and "nologin"
        // maps to 6. Any other value keeps the code from the response.
        if ("fail".equals(logmessage.getResult())) {
            logmessage.setResultCode(1);
        } else if ("nologin".equals(logmessage.getResult())) {
            logmessage.setResultCode(6);
        }
        return logmessage;
    }

    /**
     * 发送取消沟通关系的请求
     * @param context Context
     * @param map 参数
     * @return Result
     */
    public static Result sendChatNotice(Context context, Map<String, String> map) {
        List<NameValuePair> data = HttpUtils.toNameValuePairs(map);
        ServiceResponse response = HttpUtils.httpPost(context, COMMUNICATION_DEL_RELATION_URL, data, Result.class);
        return (Result) response.getBody();
    }

    /**
     * 获取群聊最新聊天记录
     * @param map 参数
     * @return MessagesResult
     */
    public static MessagesResult getLastGroupChatLogs(Map<String, String> map) {
        // Same fallbacks and code mapping as getLastChatLogs.
        MessagesResult logmessage = null;
        try {
            ServiceResponse response = HttpUtils.postUrlEncoded(MESSAGELOG_SEARCH_LAST_MUC_URL, map);
            logmessage = JsonUtil.fromJson(MessagesResult.class, (String) response.getBody());
            if (logmessage == null) {
                logmessage = new MessagesResult();
                logmessage.setResultCode(1);
                logmessage.setMessage("服务器异常");
            }
        } catch (Exception e) {
            log.logError("getLastGroupChatLogs", e.toString());
            logmessage = new MessagesResult();
            logmessage.setResultCode(1);
            logmessage.setMessage(e.toString());
        } finally {
            if (logmessage == null) {
                logmessage = new MessagesResult();
                logmessage.setResultCode(1);
                logmessage.setMessage("服务器异常");
            }
        }
        if ("fail".equals(logmessage.getResult())) {
            logmessage.setResultCode(1);
        } else if ("nologin".equals(logmessage.getResult())) {
            logmessage.setResultCode(6);
        }
        // Unlike getLastChatLogs, the message is replaced by the result string when one is present;
        // the "服务器异常" or exception text set above is kept when there is no result string.
        if (logmessage.getResult() != null) {
            logmessage.setMessage(logmessage.getResult());
        }
        return logmessage;
    }

    /**
     * 获取联系人沟通申请信息
     * @param context Context
     * @param map 参数
     * @return RelatedRequestResult
     * @throws CodedException http错误码
     */
    public static RelatedRequestResult getRelatedRequestsPage(Context context,
            Map<String, String> map) throws CodedException {
        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(COMMUNICATION_RELATED_REQUEST_URL, map));
        return JsonUtil.fromJson(RelatedRequestResult.class, (String) response.getBody());
    }

    /**
     * 获取多个成员信息
     * @param map 参数
     * @return PartenersResult
     */
    public static PartenersResult getMultiMemberInfo(Map<String, String> map) {
        // Only exceptions get the code-1 fallback; a body that parses to null is returned as null.
        PartenersResult partnerResult = null;
        try {
            ServiceResponse response = HttpUtils.postUrlEncoded(PARTNER_INFO_URL, map);
            partnerResult = JsonUtil.fromJson(PartenersResult.class, (String) response.getBody());
        } catch (Exception e) {
            log.logError("getMutilMemInfo", e.toString());
            partnerResult = new PartenersResult();
            partnerResult.setResultCode(1);
            partnerResult.setMessage("服务器异常");
        }
        return partnerResult;
    }

    /**
     * 获取沟通特珠卡列表
     * @param context Context
     * @param map 参数
     * @throws CodedException http错误码
     */
    public static Result getRelatedRequestCount(Context context, Map<String, String> map)
        throws CodedException {
        // Declared to return Result but parsed as RelatedRequestCountResult, so callers need a
        // cast to reach the count fields.
        RelatedRequestCountResult result;
        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(COMMUNICATION_RELATED_SPECIAL_CARDS_URL, map));
        result = JsonUtil.fromJson(RelatedRequestCountResult.class, (String) response.getBody());
        return result;
    }

    /**
     * 删除聊天记录
     * @param map 参数
     * @return Result
     */
    public static Result deleteChatLogs(Map<String, String> map) {
        Result result = null;
        // The request sits outside the try, so its exceptions reach the caller. Only a parse error
        // or a null parse becomes resultCode 1 with result "fail".
        ServiceResponse body = HttpUtils.postUrlEncoded(MESSAGELOG_DELETE_URL, map);
        try {
            result = JsonUtil.fromJson(Result.class, (String) body.getBody());
            if (result == null) {
                result = new Result();
                result.setResultCode(1);
                result.setResult("fail");
            }
        } catch (Exception e) {
            log.logError("delChatLogs", e.toString());
            result = new Result();
            result.setResultCode(1);
            result.setResult("fail");
        } finally {
            if (result == null) {
                result = new Result();
                result.setResultCode(1);
                result.setResult("fail");
            }
        }
        return result;
    }

    /**
     * 获取房间操作记录
     * @param context context
     * @param map 参数
     * @return RoomRecordResult
     */
    public static RoomRecordResult getRoomRecords(Context context, Map<String, String> map)
        throws CodedException {
        RoomRecordResult result;
        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(COMMUNICATION_MUC_OPERATION_LOG_URL, map));
        result = JsonUtil.fromJson(RoomRecordResult.class, (String) response.getBody());
        return result;
    }

    /**
     * 提交聊天反馈
     * @param context Context
     * @param map 参数
     * @return Result
     */
    public static Result submitChatFeedback(Context context, Map<String, String> map) {
        List<NameValuePair> data = HttpUtils.toNameValuePairs(map);
        ServiceResponse response = HttpUtils.httpPost(context, HARBOR_CREATE_REPORT_URL, data,
            Result.class);
        return (Result) response.getBody();
    }
}
