/*
 * Client for the service hall endpoints. Each read method copies its non-null arguments into a
 * query map under the server's parameter names, builds the URL from a constant inherited from
 * ApiUrls, sends an HTTP GET and parses the body string with JsonUtil into the typed result.
 * activateService instead posts the form as JSON and casts the body that HttpUtils returns to
 * Result.
 */
package com.zenvevel.android.service.impl;

import android.content.Context;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.servicehall.ActivateForm;
import com.zenvevel.android.data.servicehall.HarborConstantInfoResult;
import com.zenvevel.android.data.servicehall.HarborIndexInfoResult;
import com.zenvevel.android.data.servicehall.HarborStatusInfoResult;
import com.zenvevel.android.data.servicehall.MainFunctionResult;
import com.zenvevel.android.data.servicehall.MyServiceHallResult;
import com.zenvevel.android.data.servicehall.ServiceHallResult;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.ServiceHallApi;
import com.zenvevel.android.util.http.HttpUtils;
import com.zenvevel.android.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务大厅相关的接口实现类
 */
public final class ServiceHallApiImpl extends ApiUrls implements ServiceHallApi {

    /**
     * Null arguments are left out of the query. Several names differ from the server keys:
     * publishDateCode is sent as publishDate, requireTypeCode as requireTypes, cardTypeCode as
     * cardTypes, cardLevelCode as cards and requestType as type. For example, keyword "port" and
     * pageNo 2 with every other argument null give only keyword=port and pageNo=2.
     */
    @Override
    public final HarborIndexInfoResult getHarborIndexInfo(Context context,
            String keyword,String functions,
            Integer publishDateCode,String provinceCode,String cityCode,
            String requireTypeCode,String cardTypeCode,String cardLevelCode,
            Integer requestType, Integer pageNo,
            Integer pageSize) throws CodedException {
        Map<String, String> map = new HashMap<String, String>();
        if (keyword != null) {
            map.put("keyword", keyword);
        }
        if (functions != null) {
            map.put("functions", functions);
        }
        if (publishDateCode != null) {
            map.put("publishDate", String.valueOf(publishDateCode));
        }
        if (provinceCode != null) {
            map.put("province", provinceCode);
        }
        if (cityCode != null) {
            map.put("city", cityCode);
        }
        if (requireTypeCode != null) {
            map.put("requireTypes", requireTypeCode);
        }
        if (cardTypeCode != null) {
            map.put("cardTypes", cardTypeCode);
        }
        if (cardLevelCode != null) {
            map.put("cards", cardLevelCode);
        }
        if (requestType != null) {
            map.put("type", String.valueOf(requestType));
        }
        if (pageNo != null) {
            map.put("pageNo", String.valueOf(pageNo));
        }
        if (pageSize != null) {
            map.put("pageSize", String.valueOf(pageSize));
        }
        return JsonUtil.fromJson(HarborIndexInfoResult.class,
                (String) HttpUtils.httpGet(context,
                        HttpUtils.buildUrl(HARBOR_INDEX_LIST_URL, map)).getBody());
    }

    /**
     * requireFlag is already a String, so String.valueOf leaves it unchanged; when it is null the
     * query is empty.
     */
    @Override
    public final HarborConstantInfoResult getHarborConstantInfo(Context context,
            String requireFlag) throws CodedException {
        Map<String, String> map = new HashMap<String, String>();
        if (requireFlag != null) {
            map.put("requireFlag", String.valueOf(requireFlag));
        }
        return JsonUtil.fromJson(HarborConstantInfoResult.class,
                (String) HttpUtils.httpGet(context,
                        HttpUtils.buildUrl(HARBOR_RSEARCH_OPTION_URL, map)).getBody());
    }

    /**
     * Takes no parameters, so the fixed member URL is requested as it is.
     */
    @Override
    public final MyServiceHallResult getMyServiceHall(Context context
            ) throws CodedException {
        return JsonUtil.fromJson(MyServiceHallResult.class,
                (String) HttpUtils.httpGet(context,MEMBER_HARBOR_URL).getBody());
    }
    
    /**
     * memberId is sent as decimal text, so 1024L becomes 1024; a null memberId leaves the
     * parameter out.
     */
    @Override
    public final HarborStatusInfoResult getHarborStatusInfo(Context context,
            Long memberId) throws CodedException {
        Map<String, String> map = new HashMap<String, String>();
        if (memberId != null) {
            map.put("memberId", String.valueOf(memberId));
        }
        return JsonUtil.fromJson(HarborStatusInfoResult.class,
                (String) HttpUtils.httpGet(context,
                        HttpUtils.buildUrl(HARBOR_STATUS_URL, map)).getBody());
    }
    
    /**
     * Pages hall listings by an optional name; when all three arguments are null, the bare list
     * URL is fetched.
     */
    @Override
    public final ServiceHallResult getServiceHall(Context context, String name,
            Integer pageNo, Integer pageSize) throws CodedException {
        Map<String, String> map = new HashMap<String, String>();
        if (name != null) {
            map.put("name", name);
        }
        if (pageNo != null) {
            map.put("pageNo", String.valueOf(pageNo));
        }
        if (pageSize != null) {
            map.put("pageSize", String.valueOf(pageSize));
        }
        return JsonUtil.fromJson(ServiceHallResult.class,
                (String) HttpUtils.httpGet(context,
                        HttpUtils.buildUrl(HARBOR_LIST_URL, map)).getBody());
    }

    /**
     * Unlike the GET methods, JSON conversion happens inside HttpUtils, which is given
     * Result.class. The body is therefore cast rather than parsed, and no CodedException is
     * declared.
     */
    @Override
    public final Result activateService(Context context, ActivateForm form) {
        return (Result) HttpUtils.httpPostJson(context,
                MEMBER_HARBOR_ACTIVATE_URL, Result.class, JsonUtil.toJson(form)).getBody();
    }

	/**
	 * Follows the same pattern as getMyServiceHall against the function-type URL, with no query.
	 */
	@Override
	public final MainFunctionResult getMainFunctions(Context context) throws CodedException {
        return JsonUtil.fromJson(MainFunctionResult.class,
                (String) HttpUtils.httpGet(context, MEMBER_HARBOR_TYPE_URL).getBody());
	}

}
