/*
 * Implements the member API as a set of one-request calls: each method turns its arguments into
 * query parameters, a JSON body or form pairs, sends them through HttpUtils to an endpoint
 * constant inherited from ApiUrls, and returns the typed result. GET responses come back as a
 * String body that JsonUtil parses into the result class, while POST and PUT calls are handed the
 * result class and their body is only cast to it. The state that matters lives outside the class:
 * cookie values kept by ServiceResponse, which login clears before its request and reads
 * afterwards, and ConnectionConfig.state, which picks login's transport. Passwords pass through
 * PasswordEncrypter in login and unbindAccount before being sent.
 */
package com.zenvevel.android.service.impl;

import android.content.Context;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.BankFormResult;
import com.zenvevel.android.data.CertInfoResult;
import com.zenvevel.android.data.JgtStepResult;
import com.zenvevel.android.data.JgtTransferStrResult;
import com.zenvevel.android.data.PwdForm;
import com.zenvevel.android.data.RegForm;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.TokenResult;
import com.zenvevel.android.data.http.ServiceResponse;
import com.zenvevel.android.data.jgtform.InviteFriendForm;
import com.zenvevel.android.data.jgtform.TransferForActiveForm;
import com.zenvevel.android.data.jgtresult.ActiveSupportFormResult;
import com.zenvevel.android.data.jgtresult.InviteFriendFormResult;
import com.zenvevel.android.data.jgtresult.JgtActiveStepResult;
import com.zenvevel.android.data.jgtresult.JgtLoginResult;
import com.zenvevel.android.data.jgtresult.SuperAccountInfoResult;
import com.zenvevel.android.data.jgtresult.SuperBankFormListResult;
import com.zenvevel.android.data.member.account.BankBindResult;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.data.member.account.MemberCertIndividualForm;
import com.zenvevel.android.data.member.account.MemberCertOrgForm;
import com.zenvevel.android.data.member.account.MemberCertResult;
import com.zenvevel.android.data.member.account.MemberInfoForm;
import com.zenvevel.android.data.member.account.MemberInfoResult;
import com.zenvevel.android.data.member.account.MemberLoginResult;
import com.zenvevel.android.data.member.account.MemberSignInfoForm;
import com.zenvevel.android.data.member.account.MemberSignInfoResult;
import com.zenvevel.android.data.member.account.SuperAccountAssociateBankForm;
import com.zenvevel.android.data.member.no.CheckMobileResult;
import com.zenvevel.android.data.member.no.CodeCheckResult;
import com.zenvevel.android.data.member.no.CodeSendResult;
import com.zenvevel.android.data.member.no.MemberNoResult;
import com.zenvevel.android.data.member.no.RegResult;
import com.zenvevel.android.data.member.no.ShakeResult;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.MemberApi;
import com.zenvevel.android.util.crypto.PasswordEncrypter;
import com.zenvevel.android.util.http.HttpUtils;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import xmpp.connection.ConnectionConfig;

/**
 * @description 会员服务接口实现类
 */
public final class MemberServiceImpl extends ApiUrls implements MemberApi {
	/**
	 * Shared by login and unbindAccount, which use it to record the session cookie values after
	 * their requests.
	 */
	private static final Logger logger = new Logger("MemberServiceImpl");
	
	/**
	 * 登陆接口
	 * @param context
	 * @param passportNo
	 * @param password
	 * @return
	 * @throws CodedException
	 */
	public static MemberLoginResult login(final Context context, String passportNo, String password) throws CodedException {
		// Only non-null arguments become parameters, so a null passportNo or password leaves that
		// key out of the request entirely instead of sending an empty value.
		Map<String, String> params = new HashMap<String, String>();
		if (passportNo != null) {
			params.put("passportNo", passportNo);
		}
		if (password != null) {
			// The raw password never enters the map; only the PasswordEncrypter output is sent, on
			// both the GET and the POST branch below.
			params.put("password", PasswordEncrypter.encrypt(password));
		}
		
		// The stored cookie values are cleared before the request, so the session ID and cookie
		// user read after the branch reflect what the shared ServiceResponse state holds once this
		// login call has run.
		ServiceResponse.resetCookie();
		MemberLoginResult result = null;
		// A positive ConnectionConfig.state sends the credentials as a query string on LOGIN_URL;
		// zero or negative posts them as form pairs to LOGIN_HTTPS_URL.
		if (ConnectionConfig.state > 0) {
			// buildUrl appends the map as query parameters, and the body arrives as a String that
			// JsonUtil turns into MemberLoginResult.
			ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(LOGIN_URL, params));
			result = JsonUtil.fromJson(MemberLoginResult.class, (String) response.getBody());
		} else {
			// The same map is converted to form pairs, and because httpPost is given
			// MemberLoginResult.class the body is cast directly rather than parsed here.
			List<NameValuePair> fParams = HttpUtils.toNameValuePairs(params);
			ServiceResponse response = HttpUtils.httpPost(context, LOGIN_HTTPS_URL, fParams, MemberLoginResult.class);
			result = (MemberLoginResult) response.getBody();
		}
		
		// 获取Cookie的JSESSIONID和cookie_user值
		String sessionId = ServiceResponse.getSessionID();
		String userId = ServiceResponse.getCookieUser();
		// Logging happens only when at least one cookie value was found; with both null nothing is
		// written.
		if (sessionId != null || userId != null) {
			logger.info("JSESSIONID=" + sessionId, "cookie_user=" + userId);
		}
		return result;
	}
	
	/*======================会员接口===================================*/
	
	/**
	 * 超级账户退出登陆接口
	 * @return
	 * @throws CodedException
	 */
	@Override
	public Result logout(Context context) throws CodedException {
		// Targets LOGOUT_SUPER_URL, while resetSession further down uses LOGOUT_URL.
		ServiceResponse response = HttpUtils.httpGet(context, LOGOUT_SUPER_URL);
		return JsonUtil.fromJson(Result.class, (String) response.getBody());
	}
	
	/**
	 * 超级账户修改密码接口
	 * @param pwdform
	 * @return
	 */
	@Override
	public Result changePassword(Context context, PwdForm pwdform) {
		// The whole form object is serialized to JSON and sent as the PUT body, not as separate
		// form fields.
		String params = JsonUtil.toJson(pwdform);
		ServiceResponse response = HttpUtils.httpPut(context, MEMBER_SUPER_SETPWD_URL, Result.class, params);
		return (Result) response.getBody();
	}
	
	/**
	 * 邀请好友接口
	 * @param inviteFriendForm
	 * @return
	 */
	@Override
	public Result inviteFriend(Context context, InviteFriendForm inviteFriendForm) {
		Map<String, String> params = new HashMap<String, String>();
		if (inviteFriendForm != null) {
			params.put("mobile", inviteFriendForm.getMobile());
			params.put("remark", inviteFriendForm.getRemark());
		}
		// The form fields actually sent are these two pairs, read straight from inviteFriendForm
		// and sent as a form-encoded PUT.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("mobile", inviteFriendForm.getMobile()));
        nameValuePairs.add(new BasicNameValuePair("remark", inviteFriendForm.getRemark()));
		ServiceResponse response = HttpUtils.httpPutForm(context, MEMBER_SUPER_FRIEND_SUPPORT_URL,  nameValuePairs, Result.class);
		return (Result) response.getBody();
	}
	
	/**
	 * 提交转账激活申请接口
	 * @param tActiveForm
	 * @return
	 */
	@Override
	public Result transferForActive(Context context, TransferForActiveForm tActiveForm) {
		// Six fields are copied from the form into pairs in a fixed order and sent as a
		// form-encoded PUT.
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("transferFromId", tActiveForm.getTransferFromId()));
		form.add(new BasicNameValuePair("activeApplyId", tActiveForm.getActiveApplyId()));
		form.add(new BasicNameValuePair("transferPwd", tActiveForm.getTransferPwd()));
		form.add(new BasicNameValuePair("remark", tActiveForm.getRemark()));
		form.add(new BasicNameValuePair("validateName", tActiveForm.getValidateName()));
		form.add(new BasicNameValuePair("validateCardNo", tActiveForm.getValidateCardNo()));
		ServiceResponse response = HttpUtils.httpPutForm(context, MEMBER_SUPER_TRANSFER_ACTIVE_URL, form, Result.class);
		return (Result) response.getBody();
	}
	
	/**
	 * 提交个人实名认证接口
	 * @param memberCertIndividualForm
	 * @return
	 */
	@Override
	public Result submitIndividualCert(final Context context, MemberCertIndividualForm memberCertIndividualForm) {
		// Sent as a JSON PUT body; updateIndividualCert sends the same form type as form pairs by
		// POST to a different URL.
		String params = JsonUtil.toJson(memberCertIndividualForm);
		ServiceResponse response = HttpUtils.httpPut(context, MEMBER_CERT_INDIVIDUAL_URL, Result.class, params);
		return (Result) response.getBody();
	}
	
	/**
	 * 提交机构认证接口
	 * @param context
	 * @param memberCertOrgForm
	 * @return
	 */
	@Override
	public Result submitOrgCert(final Context context, MemberCertOrgForm memberCertOrgForm) {
		// Same JSON PUT pattern as the individual case, aimed at MEMBER_CERT_ORGANIZATION_URL.
		String params = JsonUtil.toJson(memberCertOrgForm);
		ServiceResponse response = HttpUtils.httpPut(context, MEMBER_CERT_ORGANIZATION_URL, Result.class, params);
		return (Result) response.getBody();
	}
	
	/**
	 * 修改会员基本信息接口
	 * @param memberInfoForm
	 * @return
	 */
	@Override
	public Result updateMemberInfo(final Context context, MemberInfoForm memberInfoForm) {
		// toNameValuePairs flattens the form object into pairs for a POST to
		// MEMBER_INFO_HTTPS_URL.
		List<NameValuePair> nameValuePairs = HttpUtils.toNameValuePairs(memberInfoForm);
		ServiceResponse response = HttpUtils.httpPost(context, MEMBER_INFO_HTTPS_URL, nameValuePairs, Result.class);
		return (Result) response.getBody();
	}

	/**
	 * 修改会员超级账户签名信息接口
	 * @param memberSignInfoForm
	 * @return
	 */
	@Override
	public Result updateSignInfo(final Context context, MemberSignInfoForm memberSignInfoForm) {
		List<NameValuePair> nameValuePairs = HttpUtils.toNameValuePairs(memberSignInfoForm);
		ServiceResponse response = HttpUtils.httpPost(context, MEMBER_SIGN_HTTPS_URL, nameValuePairs, Result.class);
		return (Result) response.getBody();
	}

	/**
	 * 超级用户账户关联银行接口
	 * @param superAccountAssociateBankForm
	 * @return
	 */
	@Override
	public Result associateSuperAccountBank(final Context context, SuperAccountAssociateBankForm superAccountAssociateBankForm) {
		// Posts the bank-association form as pairs; the outcome is read back later through
		// getBankBind or getSuperBankFormList.
		List<NameValuePair> nameValuePairs = HttpUtils.toNameValuePairs(superAccountAssociateBankForm);
		ServiceResponse response = HttpUtils.httpPost(context, MEMBER_ASSOCIATEBANK_HTTPS_URL, nameValuePairs, Result.class);
		return (Result) response.getBody();
	}
	
	/**
	 * 解除旧账号功能的接口
	 * @param context
	 * @param password
	 * @return
	 */
	@Override
	public Result unbindAccount(final Context context, String password) {
		Map<String, String> params = new HashMap<String, String>();
		if (password != null) {
			// As in login, only the encrypted password is put in the map, and a null password
			// sends no parameters.
			params.put("password", PasswordEncrypter.encrypt(password));
		}
		
		List<NameValuePair> nameValuePairs = HttpUtils.toNameValuePairs(params);
		// Posts to LOGIN_SUPER_HTTPS_URL expecting a JgtLoginResult; unlike login, the cookie
		// values are not reset first, so those logged below are whatever ServiceResponse holds
		// after this call.
		ServiceResponse response = HttpUtils.httpPost(context, LOGIN_SUPER_HTTPS_URL, nameValuePairs, JgtLoginResult.class);

		// 获取Cookie的JSESSIONID和cookie_user值
		String sessionId = ServiceResponse.getSessionID();
		String userId = ServiceResponse.getCookieUser();
		if (sessionId != null || userId != null) {
			logger.info("JSESSIONID=" + sessionId, "cookie_user=" + userId);
		}
		// JgtLoginResult is returned through the Result return type, so callers must cast to reach
		// its own fields.
		return (JgtLoginResult) response.getBody();
	}
	
	/**
	 * Delegates to the static login with phoneNumer as passportNo and jgtAccount as the password
	 * argument, so jgtAccount is encrypted, the cookies are reset and the login transport branch
	 * applies.
	 */
	@Override
	public Result bindPhone(final Context context, final String phoneNumer, final String jgtAccount) throws CodedException {
		return login(context, phoneNumer, jgtAccount);
	}
	
	/*======================会员服务接口===================================*/
	
	/**
	 * 获取账号信息接口
	 * @param memberId
	 * @return
	 */
	@Override
	public JGTAccountResult getJgtAccount(final Context context, long memberId) throws CodedException {
		// memberId becomes a path segment via joinUrl; getJgtAccountByCode uses the same base URL
		// but with packageId and rangeId as query parameters.
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.joinUrl(MEMBER_ACCOUNT_URL, String.valueOf(memberId)));
		return JsonUtil.fromJson(JGTAccountResult.class, (String) response.getBody());
	}

	/**
	 * 发送短信验证码接口
	 * @param codeType
	 * @param sendType
	 * @param target
	 * @param jgtAccount
	 * @return
	 */
	@Override
	public CodeSendResult sendVerifyCode(final Context context, String codeType, Integer sendType, String target, String jgtAccount) throws CodedException {
		// Each non-null argument becomes a query parameter; for example codeType "a" and sendType
		// 2 with target and jgtAccount null yields exactly codeType=a and sendType=2.
		Map<String, String> params = new HashMap<String, String>();
		if (codeType != null) {
			params.put("codeType", codeType);
		}
		if (sendType != null) {
			// The Integer is turned into text with String.valueOf because the map holds only
			// strings.
			params.put("sendType", String.valueOf(sendType));
		}
		if (target != null) {
			params.put("target", target);
		}
		if (jgtAccount != null) {
			params.put("jgtAccount", jgtAccount);
		}
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(CODE_SEND_URL, params));
		return JsonUtil.fromJson(CodeSendResult.class, (String) response.getBody());
	}
	
	/**
	 * 获取会员号接口
	 * @param count
	 * @return
	 */
	@Override
	public MemberNoResult getMemberNo(final Context context, Integer count) throws CodedException {
		// With count null the request carries no count parameter at all.
		Map<String, String> params = new HashMap<String, String>();
		if (count != null) {
			params.put("count", String.valueOf(count));
		}
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(MEMBERINFO_MEMBERNOS_URL, params));
		return JsonUtil.fromJson(MemberNoResult.class, (String) response.getBody());
	}
	
	/**
	 * 注册接口
	 * @param regForm
	 * @return
	 */
	@Override
	public RegResult register(final Context context, RegForm regForm) {
		// Registration posts the flattened RegForm and returns the typed RegResult body.
		List<NameValuePair> nameValuePairs = HttpUtils.toNameValuePairs(regForm);
		ServiceResponse response = HttpUtils.httpPost(context, REGISTER_URL, nameValuePairs, RegResult.class);
		return (RegResult) response.getBody();
	}
	
	/**
	 * 重置会话接口
	 * @return
	 * @throws CodedException
	 */
	@Override
	public Result resetSession(Context context) throws CodedException {
		// Uses LOGOUT_URL rather than the super-account logout URL used by logout.
		ServiceResponse response = HttpUtils.httpGet(context, LOGOUT_URL);
		return JsonUtil.fromJson(Result.class, (String) response.getBody());
	}
	
	/**
	 * 修改个人实名认证接口
	 * @param memberCertIndividualForm
	 * @return
	 */
	@Override
	public Result updateIndividualCert(final Context context, MemberCertIndividualForm memberCertIndividualForm) {
		// Form-pair POST to MEMBER_SAVE_CERT_HTTPS_URL, unlike the JSON PUT used by
		// submitIndividualCert for the same form type.
		List<NameValuePair> nameValuePairs = HttpUtils.toNameValuePairs(memberCertIndividualForm);
		ServiceResponse response = HttpUtils.httpPost(context, MEMBER_SAVE_CERT_HTTPS_URL, nameValuePairs, Result.class);
		return (Result) response.getBody();
	}
	
	/**
	 * 修改机构认证接口
	 * @param memberCertOrgForm
	 * @return
	 */
	@Override
	public Result updateOrgCert(final Context context, MemberCertOrgForm memberCertOrgForm) {
		List<NameValuePair> nameValuePairs = HttpUtils.toNameValuePairs(memberCertOrgForm);
		ServiceResponse response = HttpUtils.httpPost(context, MEMBER_SAVE_CERT_ORG_HTTPS_URL, nameValuePairs, Result.class);
		return (Result) response.getBody();
	}
	
	/**
	 * 个人用户昵称修改接口
	 * @param nickname
	 * @return
	 */
	@Override
	public Result updateNickname(final Context context, String nickname) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The nickname is sent under the key blossomId, the same key checkAccount uses for its
		// username.
		nameValuePairs.add(new BasicNameValuePair("blossomId", nickname));
		ServiceResponse response = HttpUtils.httpPost(context, UPDATE_BLOSSOM_ID_URL, nameValuePairs, Result.class);
		return (Result) response.getBody();
	}
	
	/**
	 * 拒绝单个转账激活申请接口
	 * @param activeApplyId
	 * @param denyReason
	 * @return
	 */
	@Override
	public Result denyActiveApply(final Context context, String activeApplyId, String denyReason) {
		// Both values are added even when null and sent as a form-encoded PUT.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("activeApplyId", activeApplyId));
		nameValuePairs.add(new BasicNameValuePair("denyReason", denyReason));
		ServiceResponse response = HttpUtils.httpPutForm(context, MEMBER_SUPER_DENY_ACTIVE_URL, nameValuePairs, Result.class);
		return (Result) response.getBody();
	}
	
	/**
	 * 通用帐号校验接口
	 * @param username
	 * @return
	 */
	@Override
	public Result checkAccount(Context context, String username) {
		Map<String, String> params = new HashMap<String, String>();
		if (username != null) {
			params.put("blossomId", username);
		}
		// Sent as a PUT with parameters and typed as ShakeResult, then returned through the Result
		// type.
		ServiceResponse response = HttpUtils.httpPutParams(context, MEMBERINFO_NOS_LIST_URL, params, ShakeResult.class);
		return (Result) response.getBody();
	}
	
	/**
	 * 扫一扫获取账号接口
	 * @param packageId
	 * @param rangeId
	 * @return
	 */
	@Override
	public JGTAccountResult getJgtAccountByCode(final Context context, String packageId, String rangeId) throws CodedException {
		// Same endpoint as getJgtAccount, but selected by query parameters; a null packageId or
		// rangeId is simply left out.
		Map<String, String> params = new HashMap<String, String>();
		if (packageId != null) {
			params.put("packageId", packageId);
		}
		if (rangeId != null) {
			params.put("rangeId", rangeId);
		}
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(MEMBER_ACCOUNT_URL, params));
		return JsonUtil.fromJson(JGTAccountResult.class, (String) response.getBody());
	}
	
	/**
	 * 会员信息查看接口
	 * @return
	 * @throws CodedException
	 */
	@Override
	public MemberInfoResult getMemberInfo(Context context) throws CodedException {
		ServiceResponse response = HttpUtils.httpGet(context, MEMBER_INFO_URL);
		return JsonUtil.fromJson(MemberInfoResult.class, (String) response.getBody());
	}
	
	/**
	 * 解锁账号功能的接口
	 * @param context
	 * @param mobile
	 * @return
	 * @throws CodedException
	 */
	@Override
	public Result unlockAccount(Context context, String mobile) throws CodedException {
		Map<String, String> params = new HashMap<String, String>();
		if (mobile != null) {
			params.put("mobile", mobile);
		}
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(CODE_CHECK_MOBILE_URL, params));
		// The body is parsed as CheckMobileResult from CODE_CHECK_MOBILE_URL and returned as a
		// plain Result.
		return JsonUtil.fromJson(CheckMobileResult.class, (String) response.getBody());
	}
	
	/**
	 * 获取会员超级账户签名信息接口
	 * @return
	 * @throws CodedException
	 */
	@Override
	public MemberSignInfoResult getSignInfo(Context context) throws CodedException {
		ServiceResponse response = HttpUtils.httpGet(context, MEMBER_SIGN_URL);
		return JsonUtil.fromJson(MemberSignInfoResult.class, (String) response.getBody());
	}

	/**
	 * 验证短信验证码接口
	 * @param codeType
	 * @param code
	 * @return
	 * @throws CodedException
	 */
	@Override
	public CodeCheckResult checkVerifyCode(Context context, String codeType, String code) throws CodedException {
		// Both codeType and code are optional query parameters; a null code sends only codeType.
		Map<String, String> params = new HashMap<String, String>();
		if (codeType != null) {
			params.put("codeType", codeType);
		}
		if (code != null) {
			params.put("code", code);
		}
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(CODE_CHECK_URL, params));
		return JsonUtil.fromJson(CodeCheckResult.class, (String) response.getBody());
	}
	
	/**
	 * 获取超级账户激活申请列表
	 * @param appId
	 * @return
	 * @throws CodedException
	 */
	@Override
	public ActiveSupportFormResult getActiveSupportForm(Context context, String appId) throws CodedException {
		// A null appId sends the request with no query parameters.
		Map<String, String> params = new HashMap<String, String>();
		if (appId != null) {
			params.put("appId", appId);
		}
		ServiceResponse response = HttpUtils.httpGet(context, HttpUtils.buildUrl(MEMBER_SUPER_ACTIVEAPPLY_URL, params));
		return JsonUtil.fromJson(ActiveSupportFormResult.class, (String) response.getBody());
	}
	
	/**
	 * 获取实名认证信息接口
	 * @return
	 * @throws CodedException
	 */
	@Override
	public MemberCertResult getMemberCert(Context context) throws CodedException {
		ServiceResponse response = HttpUtils.httpGet(context, MEMBER_CERT_URL);
		return JsonUtil.fromJson(MemberCertResult.class, (String) response.getBody());
	}
	/**
	 * 第三方系统会员登录信息获取接口
	 * @return
	 * @throws CodedException
	 */
	@Override
	public MemberLoginResult getLoginInfo(Context context) throws CodedException {
		ServiceResponse response = HttpUtils.httpGet(context, MEMBER_ACCOUNTINFO_URL);
		return JsonUtil.fromJson(MemberLoginResult.class, (String) response.getBody());
	}
	
	/**
	 * 获取超级账户我的账户信息接口
	 * @return
	 * @throws CodedException
	 */
	@Override
	public SuperAccountInfoResult getSuperAccountInfo(Context context) throws CodedException {
		// The only request in this class that passes the extra argument 1 to httpGet; the others
		// use the two-argument form.
		ServiceResponse response = HttpUtils.httpGet(context, SUPERMAIN_MYACCOUNT_URL, 1);
		return JsonUtil.fromJson(SuperAccountInfoResult.class, (String) response.getBody());
	}
	
	/**
	 * 获取个人认证信息接口
	 * @return
	 * @throws CodedException
	 */
	@Override
	public CertInfoResult getCertInfo(Context context) throws CodedException {
		ServiceResponse response = HttpUtils.httpGet(context, MEMBER_CERT_INFO_URL);
		return JsonUtil.fromJson(CertInfoResult.class, (String) response.getBody());
	}
	
	/**
	 * 获取超级账户绑定银行信息接口
	 * @return
	 * @throws CodedException
	 */
	@Override
	public BankBindResult getBankBind(Context context) throws CodedException {
		ServiceResponse response = HttpUtils.httpGet(context, MEMBER_ASSOCIATEBANK_INFO_URL);
		return JsonUtil.fromJson(BankBindResult.class, (String) response.getBody());
	}
	
	/**
	 * 获取邀请好友内容接口
	 * @return
	 * @throws CodedException
	 */
	@Override
	public InviteFriendFormResult getInviteFriendForm(Context context) throws CodedException {
		ServiceResponse response = HttpUtils.httpGet(context, MEMBER_INVITEFRIEND_INFO_URL);
		return JsonUtil.fromJson(InviteFriendFormResult.class, (String) response.getBody());
	}
	
	/**
	 * 获得审核中的超级查账户关联银行列表接口
	 * @return
	 * @throws CodedException
	 */
	@Override
	public SuperBankFormListResult getSuperBankFormList(Context context) throws CodedException {
		ServiceResponse response = HttpUtils.httpGet(context, MEMBER_SUPER_BANKLIST_URL);
		return JsonUtil.fromJson(SuperBankFormListResult.class, (String) response.getBody());
	}
	
	/**
	 * 查询超级账户注册审核状态接口
	 * @param context
	 * @return
	 */
	@Override
	public Result queryRegistrationState(final Context context) {
		// The request body is JsonUtil's serialization of null, since this PUT has no form object
		// to send.
		String params = JsonUtil.toJson(null);
		ServiceResponse response = HttpUtils.httpPut(context, MEMBER_SUPER_AUDIT_URL, Result.class, params);
		return (Result) response.getBody();
	}
	
	/**
	 * 获取超级账户激活账户的步骤（公司还是个人）
	 * @param context
	 * @return
	 * @throws CodedException
	 */
	@Override
	public JgtStepResult getJgtStep(Context context) throws CodedException {
		// This and the next two methods read successive super-account activation data (step, step
		// content, transfer string) from three separate URLs, each as a parameterless GET.
		ServiceResponse response = HttpUtils.httpGet(context, MEMBER_SUPER_ACTIVESTEP_URL);
		return JsonUtil.fromJson(JgtStepResult.class, (String) response.getBody());
	}
	
	/**
	 * 获取超级账户激活账户的步骤所要填写的内容
	 * @param context
	 * @return
	 * @throws CodedException
	 */
	@Override
	public JgtActiveStepResult getJgtActiveStep(Context context) throws CodedException {
		ServiceResponse response = HttpUtils.httpGet(context, MEMBER_SUPER_ACTIVESTEP1_URL);
		return JsonUtil.fromJson(JgtActiveStepResult.class, (String) response.getBody());
	}
	
	/**
	 * 获取超级账户激活账户的口令
	 * @param context
	 * @return
	 * @throws CodedException
	 */
	@Override
	public JgtTransferStrResult getJgtTransferStr(Context context) throws CodedException {
		ServiceResponse response = HttpUtils.httpGet(context, MEMBER_SUPER_ACTIVEAMOUNT_URL);
		return JsonUtil.fromJson(JgtTransferStrResult.class, (String) response.getBody());
	}
	
	/**
	 * 获取银行列表
	 * @param context
	 * @return
	 * @throws CodedException
	 */
	@Override
	public BankFormResult getBankForm(Context context) throws CodedException {
		ServiceResponse response = HttpUtils.httpGet(context, MEMBER_BANKLIST_URL);
		return JsonUtil.fromJson(BankFormResult.class, (String) response.getBody());
	}
	
	/**
	 * 获取令牌接口
	 * @return
	 */
	@Override
	public TokenResult getToken(Context context) throws CodedException{
		// Parameterless GET; the token comes back inside the parsed TokenResult.
		ServiceResponse response = HttpUtils.httpGet(context, MEMBER_WAPTOKEN_URL);
		return JsonUtil.fromJson(TokenResult.class, (String) response.getBody());
	}
}
