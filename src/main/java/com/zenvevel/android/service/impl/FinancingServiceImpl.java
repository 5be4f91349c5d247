/*
 * Implements FinancingService by turning each call's arguments into one HTTP request against a URL
 * constant inherited from ApiUrls, then returning the server's answer as a typed result. The four
 * submit methods and cancelDeal build an ordered list of name/value pairs, including pairs whose
 * value is null, and send it as a form; HttpUtils parses the reply into the class it is handed.
 * Every other method puts only its non-null arguments into a map, lets HttpUtils.buildUrl turn
 * them into a GET URL, and parses the string body with JsonUtil.fromJson. The class declares no
 * fields, so calls share no state and need no particular order.
 */
package com.zenvevel.android.service.impl;

import android.content.Context;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.AllTransferListResult;
import com.zenvevel.android.data.financingpackage.AllTransferRankListResult;
import com.zenvevel.android.data.financingpackage.CancelDealResult;
import com.zenvevel.android.data.financingpackage.DirectTransferListResult;
import com.zenvevel.android.data.financingpackage.FeeResult;
import com.zenvevel.android.data.financingpackage.MemberInfoResult;
import com.zenvevel.android.data.financingpackage.TEPriorityPhaseResult;
import com.zenvevel.android.data.http.ServiceResponse;
import com.zenvevel.android.data.jgtresult.InviteFriendFormResult;
import com.zenvevel.android.data.registration.TransferStateResult;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.FinancingService;
import com.zenvevel.android.util.http.HttpUtils;
import com.zenvevel.android.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 金服相关service接口实现
 * 
 */
public final class FinancingServiceImpl extends ApiUrls implements FinancingService {

    /**
     * Sends productId, trustPrice, trustCount, trustBlossomId and passwd, all as strings. No
     * argument is checked or dropped, so the form always carries these five names, even when a
     * value is null.
     */
    @Override
    public Result submitTransfer(Context context, String productId, String trustPrice,
            String trustCount, String trustBlossomId, String passwd) {
        // The ArrayList keeps insertion order, so the pairs go out in the order they are added
        // below.
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("productId", productId));
        data.add(new BasicNameValuePair("trustPrice", trustPrice));
        data.add(new BasicNameValuePair("trustCount", trustCount));
        data.add(new BasicNameValuePair("trustBlossomId", trustBlossomId));
        data.add(new BasicNameValuePair("passwd", passwd));
        // httpPutForm is given Result.class and returns the parsed body, which is cast directly.
        // The three submit methods below follow the same pattern.
        ServiceResponse response = HttpUtils.httpPutForm(context, FREEBUY_TRUST_HTTPS_URL, data, Result.class);
        return (Result) response.getBody();
    }

    /**
     * Differs from submitTransfer by naming the entry through trustId and trustsellId instead of
     * productId and by adding tradeType. It sends seven pairs to DIRECBUY_TRUST_HTTPS_URL, with no
     * argument filtered out.
     */
    @Override
    public Result submitTransferDetails(Context context, String trustId, String trustsellId,
            String trustPrice, String trustCount, String trustBlossomId, String passwd,
            String tradeType) {
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("trustId", trustId));
        data.add(new BasicNameValuePair("trustsellId", trustsellId));
        data.add(new BasicNameValuePair("trustPrice", trustPrice));
        data.add(new BasicNameValuePair("trustCount", trustCount));
        data.add(new BasicNameValuePair("trustBlossomId", trustBlossomId));
        data.add(new BasicNameValuePair("passwd", passwd));
        data.add(new BasicNameValuePair("tradeType", tradeType));
        ServiceResponse response = HttpUtils.httpPutForm(context, DIRECBUY_TRUST_HTTPS_URL, data, Result.class);
        return (Result) response.getBody();
    }

    /**
     * Identifies the item by equityId, equityType and subType rather than productId. It sends
     * eight pairs to FREESELL_TRUST_HTTPS_URL and passes every argument through as given.
     */
    @Override
    public Result submitTransferOrder(Context context, String equityId, String equityType,
            String subType, String trustPrice, String trustCount, String trustBlossomId,
            String passwd, String tradeType) {
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("equityId", equityId));
        data.add(new BasicNameValuePair("equityType", equityType));
        data.add(new BasicNameValuePair("subType", subType));
        data.add(new BasicNameValuePair("trustPrice", trustPrice));
        data.add(new BasicNameValuePair("trustCount", trustCount));
        data.add(new BasicNameValuePair("trustBlossomId", trustBlossomId));
        data.add(new BasicNameValuePair("passwd", passwd));
        data.add(new BasicNameValuePair("tradeType", tradeType));
        ServiceResponse response =  HttpUtils.httpPutForm(context, FREESELL_TRUST_HTTPS_URL, data, Result.class);
        return (Result) response.getBody();
    }

    /**
     * Sends the same eight pairs as submitTransferOrder, plus selleeMemberInfoList, to
     * DIRECSELL_TRUST_HTTPS_URL. The list arrives as one prebuilt string and goes out as a single
     * pair value; nothing here splits or encodes it, so any structure it needs must be built by
     * the caller.
     */
    @Override
    public Result submitTransferFull(Context context, String equityId, String equityType,
            String subType, String trustPrice, String trustCount, String trustBlossomId,
            String passwd, String tradeType, String selleeMemberInfoList) {
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("equityId", equityId));
        data.add(new BasicNameValuePair("equityType", equityType));
        data.add(new BasicNameValuePair("subType", subType));
        data.add(new BasicNameValuePair("trustPrice", trustPrice));
        data.add(new BasicNameValuePair("trustCount", trustCount));
        data.add(new BasicNameValuePair("trustBlossomId", trustBlossomId));
        data.add(new BasicNameValuePair("passwd", passwd));
        data.add(new BasicNameValuePair("tradeType", tradeType));
        data.add(new BasicNameValuePair("selleeMemberInfoList", selleeMemberInfoList));
        ServiceResponse response = HttpUtils.httpPutForm(context, DIRECSELL_TRUST_HTTPS_URL, data, Result.class);
        return (Result) response.getBody();
    }

    /**
     * Every filter is optional. For example, searchTxt null, pageNo 2 and pageSize 20 give the map
     * {pageNo=2, pageSize=20}, so searchTxt is left out of the query instead of being sent empty.
     * There is no try block, so an exception from buildUrl, httpGet or fromJson reaches the caller
     * unchanged.
     */
    @Override
    public AllTransferListResult listAllTransfers(Context context, String searchTxt,
            Integer pageNo, Integer pageSize) throws CodedException {
        AllTransferListResult result;

        // A HashMap keeps no key order, and a key put twice would keep only its last value; each
        // key here is put at most once.
        Map<String, String> map = new HashMap<String, String>();
        if(searchTxt != null) {
            map.put("searchTxt", searchTxt);
        }
        if(pageNo != null) {
            // The null check must come first: String.valueOf on a null Integer resolves to the
            // Object overload and would yield the text "null". A non-null value such as 2 becomes
            // "2".
            map.put("pageNo", String.valueOf(pageNo));
        }
        if(pageSize != null) {
            map.put("pageSize", String.valueOf(pageSize));
        }

        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(FINANCING_EXCHANGE_FREEBUY_PRODUCT_URL, map));
        // The body is cast to String because httpGet is given no target class. The parsed object
        // is returned as is, with no fallback object like the ones ChatServiceImpl builds.
        result = JsonUtil.fromJson(AllTransferListResult.class, (String) response.getBody());
        return result;
    }

    @Override
    public AllTransferRankListResult getTransferRankList(Context context, String productId)
            throws CodedException {
        // Requests the rank list for one product. A null productId leaves the map empty, so the
        // GET goes to FINANCING_EXCHANGE_FREEBUY_RANK_URL with no parameters.
        AllTransferRankListResult result;
        Map<String, String> map = new HashMap<String, String>();
        if(productId != null) {
            map.put("productId", productId);
        }
        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(FINANCING_EXCHANGE_FREEBUY_RANK_URL, map));
        result = JsonUtil.fromJson(AllTransferRankListResult.class, (String) response.getBody());
        return result;
    }

    @Override
    public CancelDealResult cancelDeal(Context context, String trustId, String tradeType,
            String tradeDirection) {
        // Posted with httpPost, not the httpPutForm used by the four submit methods. Null arguments
        // are still added as pairs.
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        // Three pairs are sent in this order: trustId, tradeType, tradeDirection.
        data.add(new BasicNameValuePair("trustId", trustId));
        data.add(new BasicNameValuePair("tradeType", tradeType));
        data.add(new BasicNameValuePair("tradeDirection", tradeDirection));
          
        ServiceResponse response = HttpUtils.httpPost(context, FINANCING_EXCHANGE_MYTRUST_CANCEL_URL, data,
                CancelDealResult.class);
        
        // The cast holds only because httpPost was given CancelDealResult.class above; the two
        // class references must be changed together.
        return (CancelDealResult) response.getBody();
    }

    @Override
    public FeeResult calculateFee(Context context, String productId, Integer trustCount,
            Double trustPrice) throws CodedException {
        // trustPrice is a Double, so it is sent in Double.toString form: 12.5 becomes "12.5", 10.0
        // becomes "10.0", and 10000000.0 becomes "1.0E7". trustCount 3 becomes "3".
        FeeResult result;
        Map<String, String> map = new HashMap<String, String>();
        if(productId != null) {
            map.put("productId", productId);
        }
        if(trustCount != null) {
            map.put("trustCount", String.valueOf(trustCount));
        }
        if(trustPrice != null) {
            map.put("trustPrice", String.valueOf(trustPrice));
        }

        // Like every query in this class, this GETs the URL built from the map with the caller's
        // context.
        ServiceResponse body = HttpUtils.httpGet(context, HttpUtils.buildUrl(FINANCING_EXCHANGE_FREEBUY_FEE_URL, map));
        result = JsonUtil.fromJson(FeeResult.class, (String) body.getBody());
        return result;
    }

    /**
     * Builds the fee query from trustSelleeId and a numeric tradeType instead of productId.
     * tradeType 1 is sent as "1", and the four values are added independently, so any subset may
     * be present.
     */
    @Override
    public FeeResult calculateFeeDetailed(Context context, String trustSelleeId, Integer tradeType,
            Integer trustCount, Double trustPrice) throws CodedException {
        FeeResult result;

        Map<String, String> map = new HashMap<String, String>();
        if(trustSelleeId != null) {
            map.put("trustSelleeId", trustSelleeId);
        }
        if(tradeType != null) {
            map.put("tradeType", String.valueOf(tradeType));
        }
        if(trustCount != null) {
            map.put("trustCount", String.valueOf(trustCount));
        }
        if(trustPrice != null) {
            map.put("trustPrice", String.valueOf(trustPrice));
        }

        ServiceResponse body = HttpUtils.httpGet(context, HttpUtils.buildUrl(FINANCING_EXCHANGE_DIRECBUY_FEE_URL, map));
        result = JsonUtil.fromJson(FeeResult.class, (String) body.getBody());
        return result;
    }

    /**
     * Builds its parameters exactly as listAllTransfers does. Only the endpoint
     * (FINANCING_EXCHANGE_DIRECBUY_TRUSTSELL_URL) and the result type differ.
     */
    @Override
    public DirectTransferListResult listDirectTransfers(Context context, String searchTxt,
            Integer pageNo, Integer pageSize) throws CodedException {
        DirectTransferListResult result;

        Map<String, String> map = new HashMap<String, String>();
        if(searchTxt != null) {
            map.put("searchTxt", searchTxt);
        }
        if(pageNo != null) {
            map.put("pageNo", String.valueOf(pageNo));
        }
        if(pageSize != null) {
            map.put("pageSize", String.valueOf(pageSize));
        }

        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(FINANCING_EXCHANGE_DIRECBUY_TRUSTSELL_URL, map));
        result = JsonUtil.fromJson(DirectTransferListResult.class, (String) response.getBody());
        return result;
    }

    /**
     * Takes the same three optional values as calculateFee, with the same String.valueOf
     * formatting, but queries FREESELL_FEE_URL.
     */
    @Override
    public FeeResult calculateDirectFee(Context context, String productId, Integer trustCount,
            Double trustPrice) throws CodedException {
        FeeResult result;

        Map<String, String> map = new HashMap<String, String>();
        if(productId != null) {
            map.put("productId", productId);
        }
        if(trustCount != null) {
            map.put("trustCount", String.valueOf(trustCount));
        }
        if(trustPrice != null) {
            map.put("trustPrice", String.valueOf(trustPrice));
        }

        ServiceResponse body = HttpUtils.httpGet(context, HttpUtils.buildUrl(FREESELL_FEE_URL, map));
        result = JsonUtil.fromJson(FeeResult.class, (String) body.getBody());
        return result;
    }

    /**
     * Sends at most the productId parameter and parses the reply as TEPriorityPhaseResult. A null
     * productId yields a bare GET.
     */
    @Override
    public TEPriorityPhaseResult getPriorityPhase(Context context, String productId)
            throws CodedException {
        TEPriorityPhaseResult result;
        Map<String, String> map = new HashMap<String, String>();
        if(productId != null) {
            map.put("productId", productId);
        }
        ServiceResponse body = HttpUtils.httpGet(context, HttpUtils.buildUrl(FINANCING_EXCHANGE_PRIORITY_PHASE_URL, map));
        result = JsonUtil.fromJson(TEPriorityPhaseResult.class, (String) body.getBody());
        return result;
    }

    /**
     * A third copy of the productId, trustCount and trustPrice fee query, this one sent to
     * QYB_FREESELL_FEE_URL. A change to how fee parameters are built must be repeated in each such
     * method.
     */
    @Override
    public FeeResult calculateTransferFee(Context context, String productId, Integer trustCount,
            Double trustPrice) throws CodedException {
        FeeResult result;
        Map<String, String> map = new HashMap<String, String>();
        if(productId != null) {
            map.put("productId", productId);
        }
        if(trustCount != null) {
            map.put("trustCount", String.valueOf(trustCount));
        }
        if(trustPrice != null) {
            map.put("trustPrice", String.valueOf(trustPrice));
        }

        ServiceResponse body = HttpUtils.httpGet(context, HttpUtils.buildUrl(QYB_FREESELL_FEE_URL, map));
        result = JsonUtil.fromJson(FeeResult.class, (String) body.getBody());
        return result;
    }

    /**
     * Looks up state by productId alone at TRUSTSELL_STATE_URL and parses the reply as
     * TransferStateResult.
     */
    @Override
    public TransferStateResult getTransferState(Context context, String productId)
            throws CodedException {
        TransferStateResult result;
        Map<String, String> map = new HashMap<String, String>();
        if(productId != null) {
            map.put("productId", productId);
        }
        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(TRUSTSELL_STATE_URL, map));
        result = JsonUtil.fromJson(TransferStateResult.class, (String) response.getBody());
        return result;
    }

    /**
     * Builds the same fee map again, for DIRECSELL_FEE_URL. Only non-null values reach the query,
     * so calling with every argument null sends a GET with no parameters.
     */
    @Override
    public FeeResult calculateRegistrationFee(Context context, String productId,
            Integer trustCount, Double trustPrice) throws CodedException {
        FeeResult result;
        Map<String, String> map = new HashMap<String, String>();
        if(productId != null) {
            map.put("productId", productId);
        }
        if(trustCount != null) {
            map.put("trustCount", String.valueOf(trustCount));
        }
        if(trustPrice != null) {
            map.put("trustPrice", String.valueOf(trustPrice));
        }

        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(DIRECSELL_FEE_URL, map));
        result = JsonUtil.fromJson(FeeResult.class, (String) response.getBody());
        return result;
    }

    /**
     * Searches by a single optional searchTxt at DIRCESELL_MEMBERINFO_URL. The parsed
     * MemberInfoResult is the same type getMemberDetails returns.
     */
    @Override
    public MemberInfoResult getMemberInfo(Context context, String searchTxt) throws CodedException {
        MemberInfoResult result;
        Map<String, String> map = new HashMap<String, String>();
        if(searchTxt != null) {
            map.put("searchTxt", searchTxt);
        }
        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(DIRCESELL_MEMBERINFO_URL, map));
        result = JsonUtil.fromJson(MemberInfoResult.class, (String) response.getBody());
        return result;
    }

    /**
     * This is the fifth method with the identical three-parameter fee map; it differs from the
     * others only by QYB_DIRECSELL_FEE_URL.
     */
    @Override
    public FeeResult calculateServiceFee(Context context, String productId, Integer trustCount,
            Double trustPrice) throws CodedException {
        FeeResult result;
        Map<String, String> map = new HashMap<String, String>();
        if(productId != null) {
            map.put("productId", productId);
        }
        if(trustCount != null) {
            map.put("trustCount", String.valueOf(trustCount));
        }
        if(trustPrice != null) {
            map.put("trustPrice", String.valueOf(trustPrice));
        }

        ServiceResponse body = HttpUtils.httpGet(context, HttpUtils.buildUrl(QYB_DIRECSELL_FEE_URL, map));
        result = JsonUtil.fromJson(FeeResult.class, (String) body.getBody());
        return result;
    }

    /**
     * Keys the lookup on the mobile parameter at MEMBER_SEARCH_BY_MOBILE_URL, where getMemberInfo
     * uses searchTxt. A null mobile sends no parameter.
     */
    @Override
    public MemberInfoResult getMemberDetails(Context context, String mobile) throws CodedException {
        MemberInfoResult result;
        Map<String, String> map = new HashMap<String, String>();
        if(mobile != null) {
            map.put("mobile", mobile);
        }
        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(MEMBER_SEARCH_BY_MOBILE_URL, map));
        result = JsonUtil.fromJson(MemberInfoResult.class, (String) response.getBody());
        return result;
    }

    /**
     * Parses the body as MemberInfoResult but returns it through the declared Result type. A
     * caller that needs member fields has to downcast. The null initial value is always
     * overwritten by the parse.
     */
    @Override
    public Result confirmTransfer(Context context, String mobile) throws CodedException {
        MemberInfoResult result = null;
        Map<String, String> map = new HashMap<String, String>();
        if(mobile != null) {
            map.put("mobile", mobile);
        }
        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(FINANCING_ASG_CHECK_PRESET_MEMBER_URL, map));
        result = JsonUtil.fromJson(MemberInfoResult.class, (String) response.getBody());
        return result;
    }

    /**
     * Sends mobile as the only optional parameter to MEMBER_INVITEFRIEND_GET_URL and returns the
     * parsed InviteFriendFormResult without checking it.
     */
    @Override
    public InviteFriendFormResult getInviteFriendForm(Context context, String mobile)
            throws CodedException {
        InviteFriendFormResult result;
        Map<String, String> map = new HashMap<String, String>();
        if(mobile != null) {
            map.put("mobile", mobile);
        }
        ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(MEMBER_INVITEFRIEND_GET_URL, map));
        result = JsonUtil.fromJson(InviteFriendFormResult.class, (String) response.getBody());
        return result;
    }

}
