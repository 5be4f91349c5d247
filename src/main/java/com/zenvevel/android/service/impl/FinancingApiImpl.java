/*
 * Implements FinancingApi by turning each call into one HTTP request against URL constants
 * inherited from ApiUrls, then returning a typed result. Query lookups follow one of two patterns.
 * Some collect their optional filters into a map, skipping every null, and pass it to
 * HttpUtils.buildUrl. Others append a single id as a path segment with HttpUtils.joinUrl. In both
 * cases the response body is cast to String and parsed by JsonUtil.fromJson into the requested
 * class. Submissions use POST instead: one sends a JSON body built by JsonUtil.toJson, and the
 * rest send form pairs ending with a fixed userAgent of "3". For these, HttpUtils is given the
 * result class and its body is cast to that class. The class has no fields, so the calls share no
 * state here and need no particular order.
 */
package com.zenvevel.android.service.impl;

import android.content.Context;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.AsgSettlesResult;
import com.zenvevel.android.data.financingpackage.AsgStatementResult;
import com.zenvevel.android.data.financingpackage.AsgTrustResult;
import com.zenvevel.android.data.financingpackage.BlanceResult;
import com.zenvevel.android.data.financingpackage.ChangeInfoResult;
import com.zenvevel.android.data.financingpackage.FinancingAgreementResult;
import com.zenvevel.android.data.financingpackage.FinancingAsgResult;
import com.zenvevel.android.data.financingpackage.FinancingChgPkgDetailResult;
import com.zenvevel.android.data.financingpackage.FinancingPkgChgResult;
import com.zenvevel.android.data.financingpackage.FinancingPkgDetailResult;
import com.zenvevel.android.data.financingpackage.FinancingPkgResult;
import com.zenvevel.android.data.financingpackage.FinancingRightsResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRangeListResult;
import com.zenvevel.android.data.financingpackage.MemberTrustResult;
import com.zenvevel.android.data.financingpackage.MyAsgListResult;
import com.zenvevel.android.data.financingpackage.MyAsgTrustListResult;
import com.zenvevel.android.data.financingpackage.MyDealTrustListResult;
import com.zenvevel.android.data.financingpackage.MyEquityListResult;
import com.zenvevel.android.data.financingpackage.MyFinancingPkgResult;
import com.zenvevel.android.data.financingpackage.MyRecordTrustListResult;
import com.zenvevel.android.data.financingpackage.MyRightsListResult;
import com.zenvevel.android.data.financingpackage.MyRightsSellableListResult;
import com.zenvevel.android.data.financingpackage.MyRightsTrustListResult;
import com.zenvevel.android.data.financingpackage.ProfitResult;
import com.zenvevel.android.data.financingpackage.ProjectReportResult;
import com.zenvevel.android.data.financingpackage.RightsSettlesResult;
import com.zenvevel.android.data.financingpackage.RightsStatementResult;
import com.zenvevel.android.data.financingpackage.RightsTrustResult;
import com.zenvevel.android.data.financingpackage.TradeResult;
import com.zenvevel.android.data.financingpackage.TrustAsgResult;
import com.zenvevel.android.data.financingpackage.TrustInfoAsgResult;
import com.zenvevel.android.data.financingpackage.TrustInfoResult;
import com.zenvevel.android.data.financingpackage.TrustInfoRightsResult;
import com.zenvevel.android.data.financingpackage.TrustRequestData;
import com.zenvevel.android.data.financingpackage.TrustResult;
import com.zenvevel.android.data.financingpackage.TrustRightsResult;
import com.zenvevel.android.data.financingpackage.TrustSheetResult;
import com.zenvevel.android.data.registration.ApplyTrustsListResult;
import com.zenvevel.android.data.registration.BookTrustListResult;
import com.zenvevel.android.data.registration.ExchangeTrustListResult;
import com.zenvevel.android.data.registration.RightsAtticsListResult;
import com.zenvevel.android.data.registration.RightsAtticsResult;
import com.zenvevel.android.data.registration.TETrustResult;
import com.zenvevel.android.data.reservation.CanInvestNumResult;
import com.zenvevel.android.data.reservation.MTradeEquityPackageListResult;
import com.zenvevel.android.data.reservation.PresetTrustResult;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.FinancingApi;
import com.zenvevel.android.util.http.HttpUtils;
import com.zenvevel.android.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The URL constants used unqualified in every method are inherited from ApiUrls. The class is
 * final and holds no instance state, so every request is built only from the arguments of the call
 * that sends it.
 */
public final class FinancingApiImpl extends ApiUrls implements FinancingApi{
    /**
     * Serializes the whole TrustRequestData with JsonUtil.toJson and posts it as a JSON body to
     * MEMBER_PACKAGE_TRUST_URL, rather than as form pairs like the other submissions. Like the
     * other POST methods it declares no CodedException, whereas every GET lookup here declares
     * one.
     */
    @Override
    public Result submitTrustRequest(Context context, TrustRequestData data) {
        // httpPostJson is told to build a TrustResult, and the body is cast to that same class.
        // The cast throws ClassCastException if the body is any other type, so keep the class
        // argument and the cast in step.
        return (TrustResult) HttpUtils.httpPostJson(context,MEMBER_PACKAGE_TRUST_URL, TrustResult.class, JsonUtil.toJson(data)).getBody();
    }

    /**
     * Form POST to MEMBER_TEPACKAGE_TRUST_URL. Unlike the GET methods, nothing here is guarded for null. A null
     * Double becomes the text "null" through String.valueOf, and a null String is handed to
     * BasicNameValuePair as is.
     */
    @Override
    public Result submitLocation(Context context, String rangeId, Double finalMoney, Double finalPrice, String blossomId, String password) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("rangeId",rangeId));
        // String.valueOf on a non-null Double uses Double.toString, so 1500.0 is sent as "1500.0"
        // and 12000000.0 as "1.2E7". The server receives that exact text.
        params.add(new BasicNameValuePair("finalMoney",String.valueOf(finalMoney)));
        params.add(new BasicNameValuePair("finalPrice",String.valueOf(finalPrice)));
        params.add(new BasicNameValuePair("blossomId",blossomId));
        params.add(new BasicNameValuePair("password",password));
        // Each form POST in this class ends with userAgent set to "3", so keep that pair when
        // adding or reordering the others. An ArrayList keeps insertion order, so the pairs go out
        // in the order they are added.
        params.add(new BasicNameValuePair("userAgent", "3"));
        // The class handed to httpPost and the cast must name the same type. The method then
        // returns it widened to Result.
        return (TrustAsgResult) HttpUtils.httpPost(context,MEMBER_TEPACKAGE_TRUST_URL,params,TrustAsgResult.class).getBody();
    }

    /**
     * Paged search of FINANCING_ASG_TEPACKAGE_URL. Each null argument leaves its key out, so a
     * call with every filter null produces an empty map.
     */
    @Override
    public FinancingAsgResult getFinancingAsg(Context context, String projectName, Integer pageNo, Integer pageSize, Integer isME)
            throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(projectName!=null){
            // String.valueOf on a non-null String returns that same string, so only the Integer
            // arguments below are really converted, for example pageNo 2 becomes "2".
            params.put("projectName",String.valueOf(projectName));
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        if(isME!=null) {
            params.put("isME", String.valueOf(isME));
        }
        // The body is cast to String because this path parses the reply itself in the next step.
        // This differs from the POST methods, where HttpUtils already returns the result object.
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_ASG_TEPACKAGE_URL, params)).getBody();
        // No parse handling is added here, so whatever fromJson returns or throws reaches the
        // caller unchanged.
        return JsonUtil.fromJson(FinancingAsgResult.class,body);
    }

    /**
     * Each money and price bound is sent on its own, so a caller can pass only a minimum or only a
     * maximum. Nothing checks that a minimum is below its maximum: minMoney 500.0 with maxMoney
     * 100.0 goes out as "500.0" and "100.0".
     */
    @Override
    public FinancingPkgChgResult getFinancingPkgChg(Context context, String title, Double minMoney, Double maxMoney, Double minPrice, Double maxPrice, Integer pageNo, Integer pageSize)
            throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(title!=null){
            params.put("title",String.valueOf(title));
        }
        if(minMoney!=null){
            params.put("minMoney",String.valueOf(minMoney));
        }
        if(maxMoney!=null){
            params.put("maxMoney",String.valueOf(maxMoney));
        }
        if(minPrice!=null){
            params.put("minPrice",String.valueOf(minPrice));
        }
        if(maxPrice!=null){
            params.put("maxPrice",String.valueOf(maxPrice));
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }

        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_CHANGE_URL, params)).getBody();
        return JsonUtil.fromJson(FinancingPkgChgResult.class,body);
    }

    /**
     * The numeric id becomes a path segment: packageId 42 is turned into "42" and joined to
     * FINANCING_PACKAGE_ID_URL. A long cannot be null, so no guard is needed, and a negative id
     * keeps its minus sign.
     */
    @Override
    public FinancingPkgDetailResult getFinancingPkgDetail(Context context, long packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_PACKAGE_ID_URL, String.valueOf(packageId))).getBody();
        return JsonUtil.fromJson(FinancingPkgDetailResult.class,body);
    }

    /**
     * Unfiltered package search against FINANCING_PACKAGE_URL. The day bounds are Integers and the
     * money bounds Doubles, so minDay 30 is sent as "30" but minMoney 30 is sent as "30.0".
     */
    @Override
    public FinancingPkgResult getFinancingPkgs(Context context, String projectName, Integer minDay, Integer maxDay, Double minMoney, Double maxMoney, Integer pageNo, Integer pageSize)
            throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(projectName!=null){
            params.put("projectName",String.valueOf(projectName));
        }
        if(minDay!=null){
            params.put("minDay",String.valueOf(minDay));
        }
        if(maxDay!=null){
            params.put("maxDay",String.valueOf(maxDay));
        }
        if(minMoney!=null){
            params.put("minMoney",String.valueOf(minMoney));
        }
        if(maxMoney!=null){
            params.put("maxMoney",String.valueOf(maxMoney));
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }

        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_PACKAGE_URL, params)).getBody();
        return JsonUtil.fromJson(FinancingPkgResult.class,body);
    }

    /**
     * Variant of getFinancingPkgs against MEMBER_PACKAGE_URL. With packageState null the
     * query carries the same keys as the unfiltered search, but it still goes to the other
     * endpoint.
     */
    @Override
    public FinancingPkgResult getFinancingPkgsFiltered(Context context, String projectName, Integer minDay, Integer maxDay, Double minMoney, Double maxMoney, Integer pageNo, Integer pageSize, Integer packageState)
            throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(projectName!=null){
            params.put("projectName",String.valueOf(projectName));
        }
        if(minDay!=null){
            params.put("minDay",String.valueOf(minDay));
        }
        if(maxDay!=null){
            params.put("maxDay",String.valueOf(maxDay));
        }
        if(minMoney!=null){
            params.put("minMoney",String.valueOf(minMoney));
        }
        if(maxMoney!=null){
            params.put("maxMoney",String.valueOf(maxMoney));
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        // packageState is the only key this method adds to the getFinancingPkgs set, for example 2
        // is sent as "2".
        if(packageState!=null){
            params.put("packageState", String.valueOf(packageState));
        }

        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(MEMBER_PACKAGE_URL, params)).getBody();
        return JsonUtil.fromJson(FinancingPkgResult.class,body);
    }

    /**
     * The String id is joined to FINANCING_ASG_TEPACKAGE_ID_URL as given, with no null check.
     * getTradeEquityPackageInfo parses into the same detail type but joins the id to
     * FINANCING_QYB_TEPACKAGE_ID_URL.
     */
    @Override
    public MTradeEquityPackageDetailResult getTradeEquityPackageDetail(Context context, String packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_ASG_TEPACKAGE_ID_URL, packageId)).getBody();
        return JsonUtil.fromJson(MTradeEquityPackageDetailResult.class, body);
    }

    /**
     * Paged, filtered query to MEMBER_PACKAGE_TRUST_ID_URL. getTrustSheet uses the same constant
     * but appends an id as a path segment. startDate and stopDate go out as the caller's own text,
     * with no parsing, format or ordering check.
     */
    @Override
    public MemberTrustResult getMemberTrust(Context context, String holdBlossomId, Integer trustType, String startDate, String stopDate, Integer pageNo, Integer pageSize) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(holdBlossomId!=null){
            params.put("projectName",holdBlossomId);
        }
        if(trustType!=null){
            params.put("trustType",String.valueOf(trustType));
        }
        if(startDate!=null){
            params.put("startDate",String.valueOf(startDate));
        }
        if(stopDate!=null){
            params.put("stopDate",String.valueOf(stopDate));
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(MEMBER_PACKAGE_TRUST_ID_URL, params)).getBody();
        return JsonUtil.fromJson(MemberTrustResult.class, body);
    }

    /**
     * Paged list from MEMBER_MYTRUST_URL with three optional keys. getMyRightsTrustList sends the
     * same keys to QYB_MYTRUST_URL.
     */
    @Override
    public MyAsgTrustListResult getMyAsgTrustList(Context context, String projectName, Integer pageNo, Integer pageSize) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(projectName!=null){
            params.put("projectName",projectName);
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(MEMBER_MYTRUST_URL, params)).getBody();
        return JsonUtil.fromJson(MyAsgTrustListResult.class, body);
    }

    /**
     * Queries FINANCING_REGISTRY_MYEQUITY_URL with exactly the keys getMyRightsSellableList uses.
     * The two differ only in the class the reply is parsed into, so a key changed in one is not
     * changed in the other.
     */
    @Override
    public MyEquityListResult getMyEquityList(Context context, String searchTxt,String equityType, String holdBlossomId, Integer pageNo, Integer pageSize) throws CodedException {

        Map<String, String> params = new HashMap<String, String>();
        if(searchTxt!=null){
            params.put("searchTxt",searchTxt);
        }
        if(equityType!=null){
            params.put("equityType",equityType);
        }
        if(holdBlossomId!=null){
            params.put("holdBlossomId",holdBlossomId);
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_REGISTRY_MYEQUITY_URL, params)).getBody();
        return JsonUtil.fromJson(MyEquityListResult.class, body);
    }

    /**
     * Sends only paging keys to MEMBER_MY_PRESET_TRUST_URL. With both arguments null, the map
     * passed to buildUrl is empty.
     */
    @Override
    public BookTrustListResult getBookTrustList(Context context, Integer pageNo, Integer pageSize) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(MEMBER_MY_PRESET_TRUST_URL, params)).getBody();
        return JsonUtil.fromJson(BookTrustListResult.class, body);
    }

    /**
     * Paged query to FINANCING_EXCHANGE_QYB_MYEQUITY_URL. Each of the four arguments adds one key
     * when it is non-null, so the query carries zero to four keys.
     */
    @Override
    public RightsAtticsListResult getRightsAtticsList(Context context, String holdBlossomId, String equityType, Integer pageNo, Integer pageSize) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(holdBlossomId!=null){
            params.put("holdType",holdBlossomId);
        }
        if(equityType!=null){
            params.put("equityType",equityType);
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_EXCHANGE_QYB_MYEQUITY_URL, params)).getBody();
        return JsonUtil.fromJson(RightsAtticsListResult.class, body);
    }

    /**
     * Detail lookup that carries its identifiers as query keys, not as a path segment. A null
     * equityId therefore still sends a request, just without that key.
     */
    @Override
    public RightsAtticsResult getRightsAtticsDetail(Context context, String equityType, String equityId, String holdBlossomId) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(equityType!=null){
            params.put("equityType",equityType);
        }
        if(equityId!=null){
            params.put("equityId",equityId);
        }
        if(holdBlossomId!=null){
            params.put("holdType",holdBlossomId);
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_REGISTRY_MYEQUITY_DETAIL_URL, params)).getBody();
        return JsonUtil.fromJson(RightsAtticsResult.class, body);
    }

    /**
     * Both ids are optional here. Passing only one sends a query with that single key, and passing
     * neither calls FINANCING_ASG_CAN_INVEST_NUM_URL with no query at all.
     */
    @Override
    public CanInvestNumResult getCanInvestNum(Context context, String packageId, String rangeId) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(packageId!=null){
            params.put("packageId",packageId);
        }
        if(rangeId!=null){
            params.put("rangeId",rangeId);
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_ASG_CAN_INVEST_NUM_URL, params)).getBody();
        return JsonUtil.fromJson(CanInvestNumResult.class, body);
    }

    /**
     * status is a String and goes out exactly as given. The Integer state filters in other methods
     * pass through String.valueOf instead.
     */
    @Override
    public MTradeEquityPackageListResult getTradeEquityPackageList(Context context, String projectName, Integer pageNo, Integer pageSize, String status) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(projectName!=null){
            // The search text goes out under the key "param", not "projectName" as in the other
            // list queries. Keep that key in step with what FINANCING_ASG_TEPACKAGE_ROOT_URL expects
            // if this is renamed.
            params.put("param",projectName);
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        if(status!=null){
            params.put("status",status);
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_ASG_TEPACKAGE_ROOT_URL, params)).getBody();
        return JsonUtil.fromJson(MTradeEquityPackageListResult.class, body);
    }

    /**
     * Form POST to MEMBER_TEPACKAGE_PRESETPAY_HTTPS_URL with no null guards. Every argument is sent as given, and the
     * fixed userAgent pair is added last.
     */
    @Override
    public PresetTrustResult presetTrust(Context context, String packageId, String trustId, String accountId, String password) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("memberId",packageId));
        params.add(new BasicNameValuePair("trustId",trustId));
        params.add(new BasicNameValuePair("accountNumber",accountId));
        params.add(new BasicNameValuePair("password",password));
        params.add(new BasicNameValuePair("userAgent", "3"));
        // Posts to the PRESETPAY URL, while presetTrustWithDetails posts to
        // MEMBER_TEPACKAGE_PRESET_HTTPS_URL. Both parse into PresetTrustResult.
        return (PresetTrustResult) HttpUtils.httpPost(context,MEMBER_TEPACKAGE_PRESETPAY_HTTPS_URL,params,PresetTrustResult.class).getBody();
    }

    /**
     * Sends ten form pairs in a fixed order, with no null guards. Every value is a String passed
     * through as given, so numeric fields such as presetCount must already be text, for example
     * "5".
     */
    @Override
    public PresetTrustResult presetTrustWithDetails(Context context, String packageId, String memberId, String presetCount, String rangeId, String preSetMemberType, String preSetType, String preSetMemberMobile, String accountNumber, String password) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("packageId",packageId));
        params.add(new BasicNameValuePair("memberId",memberId));
        params.add(new BasicNameValuePair("presetCount",presetCount));
        params.add(new BasicNameValuePair("rangeId",rangeId));
        params.add(new BasicNameValuePair("preSetMemberType",preSetMemberType));
        params.add(new BasicNameValuePair("preSetType",preSetType));
        params.add(new BasicNameValuePair("preSetMemberMobile",preSetMemberMobile));
        params.add(new BasicNameValuePair("accountNumber",accountNumber));
        params.add(new BasicNameValuePair("password",password));
        params.add(new BasicNameValuePair("userAgent", "3"));
        // As with the other form posts, the class argument and the cast must agree, or the cast
        // throws ClassCastException.
        return (PresetTrustResult) HttpUtils.httpPost(context,MEMBER_TEPACKAGE_PRESET_HTTPS_URL,params,PresetTrustResult.class).getBody();
    }

    /**
     * Same form keys as submitLocation, but posted to FINANCING_PACKAGE_CHANGE_URL and cast to
     * TrustRightsResult.
     */
    @Override
    public Result submitLocationChange(Context context, String rangeId, Double number, Double priceAverage, String blossomId, String accountNumber) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("rangeId",rangeId));
        // number and priceAverage fill the finalMoney and finalPrice keys. They are converted the
        // same way as in submitLocation, so 250.5 is sent as "250.5" and a null becomes "null".
        params.add(new BasicNameValuePair("finalMoney",String.valueOf(number)));
        params.add(new BasicNameValuePair("finalPrice",String.valueOf(priceAverage)));
        params.add(new BasicNameValuePair("blossomId",blossomId));
        params.add(new BasicNameValuePair("password", accountNumber));
        params.add(new BasicNameValuePair("userAgent", "3"));
        return (TrustRightsResult) HttpUtils.httpPost(context,FINANCING_PACKAGE_CHANGE_URL,params,TrustRightsResult.class).getBody();
    }

    /**
     * Path-segment lookup like getFinancingPkgDetail, but against FINANCING_CHANGE_ID_URL and
     * parsed into the change-package detail type.
     */
    @Override
    public FinancingChgPkgDetailResult getFinancingChgPkgDetail(Context context, long packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_CHANGE_ID_URL, String.valueOf(packageId))).getBody();
        return JsonUtil.fromJson(FinancingChgPkgDetailResult.class,body);
    }

    /**
     * Sends the same four optional keys as getFinancingAsg, but to FINANCING_QYB_TEPACKAGE_URL,
     * and parses into FinancingRightsResult.
     */
    @Override
    public FinancingRightsResult getFinancingRights(Context context, String projectName, Integer pageNo, Integer pageSize, Integer isME)
            throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(projectName!=null){
            params.put("projectName",String.valueOf(projectName));
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        if(isME!=null){
            params.put("isME",String.valueOf(isME));
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_QYB_TEPACKAGE_URL, params)).getBody();
        return JsonUtil.fromJson(FinancingRightsResult.class,body);
    }

    /**
     * Uses the same result type as getTradeEquityPackageDetail. The String id is joined to
     * FINANCING_QYB_TEPACKAGE_ID_URL without conversion.
     */
    @Override
    public MTradeEquityPackageDetailResult getTradeEquityPackageInfo(Context context, String packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_QYB_TEPACKAGE_ID_URL, packageId)).getBody();
        return JsonUtil.fromJson(MTradeEquityPackageDetailResult.class, body);
    }

    /**
     * Uses the endpoint and keys of getMyEquityList, and parses the reply into
     * MyRightsSellableListResult instead.
     */
    @Override
    public MyRightsSellableListResult getMyRightsSellableList(Context context, String searchTxt, String equityType, String holdBlossomId, Integer pageNo, Integer pageSize) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(searchTxt!=null){
            params.put("searchTxt",searchTxt);
        }
        if(equityType!=null){
            params.put("equityType",equityType);
        }
        if(holdBlossomId!=null){
            params.put("holdBlossomId",holdBlossomId);
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_REGISTRY_MYEQUITY_URL, params)).getBody();
        return JsonUtil.fromJson(MyRightsSellableListResult.class, body);
    }

    /**
     * Counterpart of getMyAsgTrustList with the same three keys, sent to QYB_MYTRUST_URL.
     */
    @Override
    public MyRightsTrustListResult getMyRightsTrustList(Context context, String projectName, Integer pageNo, Integer pageSize) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(projectName!=null){
            params.put("projectName",projectName);
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(QYB_MYTRUST_URL, params)).getBody();
        return JsonUtil.fromJson(MyRightsTrustListResult.class, body);
    }

    /**
     * Paged list from FINANCING_REGISTRY_MYEXCHANGETRUST_URL. getTeTrust fetches a single entry
     * from the matching _DETAIL_URL.
     */
    @Override
    public ExchangeTrustListResult getExchangeTrustList(Context context, String tradeType, String equityType, Integer pageNo, Integer pageSize) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(tradeType!=null){
            params.put("tradeDirection",tradeType);
        }
        if(equityType!=null){
            params.put("equityType",equityType);
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_REGISTRY_MYEXCHANGETRUST_URL, params)).getBody();
        return JsonUtil.fromJson(ExchangeTrustListResult.class, body);
    }

    /**
     * Identifies one entry by three optional query keys instead of a path id. With trustId null,
     * the request still goes out carrying only the keys that were set.
     */
    @Override
    public TETrustResult getTeTrust(Context context, String tradeType, String tradeDirection, String trustId) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(tradeType!=null){
            params.put("tradeType",tradeType);
        }
        if(tradeDirection!=null){
            params.put("tradeDirection",tradeDirection);
        }
        if(trustId!=null){
            params.put("trustId",trustId);
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_REGISTRY_MYEXCHANGETRUST_DETAIL_URL, params)).getBody();
        return JsonUtil.fromJson(TETrustResult.class,body);
    }

    /**
     * Joins the String package id to FINANCING_ASG_TEPACKAGE_RANGE_URL as given, with no
     * String.valueOf, so the id is never turned into the text "null".
     */
    @Override
    public MTradeEquityPackageRangeListResult getTradeEquityPackageRangeList(Context context, String packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_ASG_TEPACKAGE_RANGE_URL, packageId)).getBody();
        return JsonUtil.fromJson(MTradeEquityPackageRangeListResult.class, body);
    }

    /**
     * searchTxt plus paging, sent to FINANCING_EXCHANGE_MYTRUST_URL. getMyRecordTrustList sends
     * the same three keys to FINANCING_EXCHANGE_DEALDETAIL_URL.
     */
    @Override
    public MyDealTrustListResult getMyDealTrustList(Context context, String searchTxt, Integer pageNo, Integer pageSize) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(searchTxt!=null){
            params.put("searchTxt",searchTxt);
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_EXCHANGE_MYTRUST_URL, params)).getBody();
        return JsonUtil.fromJson(MyDealTrustListResult.class, body);
    }

    /**
     * Paged list from MEMBER_MYPKG_URL. The packageState key is spelled the same way as in
     * getFinancingPkgsFiltered.
     */
    @Override
    public MyFinancingPkgResult getMyFinancingPkgs(Context context, String projectName, Integer pageNo, Integer pageSize, Integer packageState) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(projectName!=null){
            params.put("projectName",projectName);
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        if(packageState!=null){
            params.put("packageState",String.valueOf(packageState));
        }

        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(MEMBER_MYPKG_URL, params)).getBody();
        return JsonUtil.fromJson(MyFinancingPkgResult.class, body);
    }

    /**
     * Path lookup by numeric id on FINANCING_PACKAGE_RESULT_URL. getChangeInfo follows the same
     * pattern against FINANCING_CHANGE_RESULT_URL.
     */
    @Override
    public TrustInfoResult getTrustInfo(Context context, long packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_PACKAGE_RESULT_URL, String.valueOf(packageId))).getBody();
        return JsonUtil.fromJson(TrustInfoResult.class,body);
    }

    @Override
    public ChangeInfoResult getChangeInfo(Context context, long packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_CHANGE_RESULT_URL, String.valueOf(packageId))).getBody();
        return JsonUtil.fromJson(ChangeInfoResult.class,body);
    }

    /**
     * The filter key here is state, not packageState, so state 3 adds the key state with the value
     * "3".
     */
    @Override
    public MyAsgListResult getMyAsgList(Context context, String projectName, Integer pageNo, Integer pageSize, Integer state) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(projectName!=null){
            params.put("projectName",projectName);
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        if(state!=null){
            params.put("state",String.valueOf(state));
        }
        // The map is a HashMap, so the order in which keys are put carries no meaning for the
        // query.
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(MEMBER_MYTEPACKAGE_URL, params)).getBody();

        return JsonUtil.fromJson(MyAsgListResult.class, body);
    }

    /**
     * Same three-key shape as getMyDealTrustList, sent to FINANCING_EXCHANGE_DEALDETAIL_URL and
     * parsed into MyRecordTrustListResult.
     */
    @Override
    public MyRecordTrustListResult getMyRecordTrustList(Context context, String searchTxt, Integer pageNo, Integer pageSize) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(searchTxt!=null){
            params.put("searchTxt",searchTxt);
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_EXCHANGE_DEALDETAIL_URL, params)).getBody();
        return JsonUtil.fromJson(MyRecordTrustListResult.class, body);
    }

    /**
     * The String trustId is joined to MEMBER_MYTRUST_RESULT_URL as given. getTrustInfoRights does
     * the same with QYB_MYTRUST_RESULT_URL.
     */
    @Override
    public TrustInfoAsgResult getTrustInfoAsg(Context context, String trustId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(MEMBER_MYTRUST_RESULT_URL, trustId)).getBody();
        return JsonUtil.fromJson(TrustInfoAsgResult.class,body);
    }

    /**
     * The numeric id is joined to FINANCING_PACKAGE_BUY_URL, for example 7 becomes "7", and the
     * reply is parsed into BlanceResult.
     */
    @Override
    public BlanceResult getBalance(Context context, long packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_PACKAGE_BUY_URL, String.valueOf(packageId))).getBody();
        return JsonUtil.fromJson(BlanceResult.class,body);
    }

    /**
     * Same optional keys as getMyAsgList, including state, but sent to QYB_MYTEPACKAGE_URL.
     */
    @Override
    public MyRightsListResult getMyRightsList(Context context, String projectName, Integer pageNo, Integer pageSize, Integer state) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(projectName!=null){
            params.put("projectName",projectName);
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        if(state!=null){
            params.put("state",String.valueOf(state));
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(QYB_MYTEPACKAGE_URL, params)).getBody();
        return JsonUtil.fromJson(MyRightsListResult.class, body);
    }

    @Override
    public TrustInfoRightsResult getTrustInfoRights(Context context, String trustId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(QYB_MYTRUST_RESULT_URL, trustId)).getBody();
        return JsonUtil.fromJson(TrustInfoRightsResult.class,body);
    }

    /**
     * trustType is a String here and goes out unconverted, while getMemberTrust takes an Integer
     * trustType and runs it through String.valueOf.
     */
    @Override
    public ApplyTrustsListResult getApplyTrustsList(Context context, String trustType, Integer pageNo, Integer pageSize) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        if(trustType!=null){
            params.put("trustType",trustType);
        }
        if(pageNo!=null){
            params.put("pageNo",String.valueOf(pageNo));
        }
        if(pageSize!=null){
            params.put("pageSize",String.valueOf(pageSize));
        }
        String body = (String) HttpUtils.httpGet(context,HttpUtils.buildUrl(FINANCING_REGISTRY_MYAPPLYTRUST_URL, params)).getBody();
        return JsonUtil.fromJson(ApplyTrustsListResult.class,body);
    }

    /**
     * The String asgId is joined to FINANCING_ASG_TEPACKAGE_BUY_URL without conversion.
     */
    @Override
    public AsgTrustResult getAsgTrust(Context context, String asgId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_ASG_TEPACKAGE_BUY_URL, asgId)).getBody();
        return JsonUtil.fromJson(AsgTrustResult.class,body);
    }

    /**
     * Numeric path lookup on MEMBER_PACKAGE_PROFIT_URL. getProjectReport and getTrade follow the
     * same pattern with their own constants.
     */
    @Override
    public ProfitResult getProfit(Context context, long packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(MEMBER_PACKAGE_PROFIT_URL, String.valueOf(packageId))).getBody();
        return JsonUtil.fromJson(ProfitResult.class, body);
    }

    @Override
    public ProjectReportResult getProjectReport(Context context, long packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(MEMBER_PACKAGE_REPORT_URL, String.valueOf(packageId))).getBody();
        return JsonUtil.fromJson(ProjectReportResult.class, body);
    }

    /**
     * The String trustId is joined to FINANCING_QYB_BUY_URL as given.
     */
    @Override
    public RightsTrustResult getRightsTrust(Context context, String trustId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_QYB_BUY_URL, trustId)).getBody();
        return JsonUtil.fromJson(RightsTrustResult.class, body);
    }

    /**
     * String.valueOf on a String argument resolves to valueOf(Object). It returns the same string,
     * except that null becomes the text "null", so a null packageId is sent as the path segment
     * "null".
     */
    @Override
    public FinancingAgreementResult getFinancingAgreement(Context context, String packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_ASG_AGREEMENT_URL, String.valueOf(packageId))).getBody();
        return JsonUtil.fromJson(FinancingAgreementResult.class, body);
    }

    /**
     * Numeric path lookup on MEMBER_PACKAGE_TRADE_URL, parsed into TradeResult.
     */
    @Override
    public TradeResult getTrade(Context context, long packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(MEMBER_PACKAGE_TRADE_URL, String.valueOf(packageId))).getBody();
        return JsonUtil.fromJson(TradeResult.class, body);
    }

    /**
     * Same null-to-"null" conversion as getFinancingAgreement, but against
     * FINANCING_QYB_AGREEMENT_URL. Both parse into FinancingAgreementResult.
     */
    @Override
    public FinancingAgreementResult getFinancingAgreementDetail(Context context, String packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_QYB_AGREEMENT_URL, String.valueOf(packageId))).getBody();
        return JsonUtil.fromJson(FinancingAgreementResult.class, body);
    }

    /**
     * Appends the id to MEMBER_PACKAGE_TRUST_ID_URL, the same constant getMemberTrust uses with
     * query filters instead of a path segment.
     */
    @Override
    public TrustSheetResult getTrustSheet(Context context, long packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(MEMBER_PACKAGE_TRUST_ID_URL, String.valueOf(packageId))).getBody();
        return JsonUtil.fromJson(TrustSheetResult.class, body);
    }

    /**
     * Runs the String id through String.valueOf, so a null id becomes the segment "null".
     * getAsgStatement joins its id directly, without that step.
     */
    @Override
    public AsgSettlesResult getAsgSettles(Context context, String packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_ASG_SETTLES_URL, String.valueOf(packageId))).getBody();
        return JsonUtil.fromJson(AsgSettlesResult.class, body);
    }

    /**
     * Third lookup parsed into FinancingAgreementResult. This one takes a long id, so it can never
     * send "null".
     */
    @Override
    public FinancingAgreementResult getFinancingAgreementById(Context context, long packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_PACKAGE_AGREEMENT_URL, String.valueOf(packageId))).getBody();
        return JsonUtil.fromJson(FinancingAgreementResult.class, body);
    }

    /**
     * Same shape as getAsgSettles, against FINANCING_QYB_SETTLES_URL, including the null-to-"null"
     * conversion.
     */
    @Override
    public RightsSettlesResult getRightsSettles(Context context, String packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_QYB_SETTLES_URL, String.valueOf(packageId))).getBody();
        return JsonUtil.fromJson(RightsSettlesResult.class, body);
    }

    /**
     * Joins packageId without String.valueOf, so what a null id becomes here depends on joinUrl,
     * not on this method.
     */
    @Override
    public AsgStatementResult getAsgStatement(Context context, String packageId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_ASG_STATEMENT_URL, packageId)).getBody();
        return JsonUtil.fromJson(AsgStatementResult.class, body);
    }

    /**
     * The String trustId is joined to FINANCING_QYB_STATEMENT_URL as given.
     */
    @Override
    public RightsStatementResult getRightsStatement(Context context, String trustId) throws CodedException {
        String body = (String) HttpUtils.httpGet(context, HttpUtils.joinUrl(FINANCING_QYB_STATEMENT_URL, trustId)).getBody();
        return JsonUtil.fromJson(RightsStatementResult.class, body);
    }

    /**
     * Sends the confirmation as a GET with a query key, not as a form POST. It parses the reply
     * into the base Result type rather than a subclass, and it declares CodedException like the
     * other lookups.
     */
    @Override
    public Result confirmTrust(Context context, String mTradeTrustId) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        // The caller's mTradeTrustId goes out under the key trustId. A null id leaves the key out,
        // so the request reaches QYB_TRUST_HTTPS_URL with no id at all.
        if(mTradeTrustId!=null){
            params.put("trustId",mTradeTrustId);
        }
        String body = (String) HttpUtils.httpGet(context, HttpUtils.buildUrl(QYB_TRUST_HTTPS_URL, params)).getBody();
        return JsonUtil.fromJson(Result.class,body);
    }
}
