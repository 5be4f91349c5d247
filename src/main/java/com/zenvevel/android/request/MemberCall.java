/*
 * Turns member-account actions into background requests. Each public method packs its arguments,
 * if any, into a raw HashMap under fixed key names, wraps that map with the stored Context,
 * Handler and tag in a new BlossomServiceCall, gives it a numeric code and runs it on a newly
 * started Thread. The constructor stores the three inherited values that every method reads, and
 * no other setup is needed. Methods return at once and hand back nothing themselves. Each call
 * starts its own thread, so two calls made one after another, such as login then fetchMemberInfo,
 * are not ordered by this class.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;

import com.zenvevel.android.data.PwdForm;
import com.zenvevel.android.data.jgtform.InviteFriendForm;
import com.zenvevel.android.data.jgtform.TransferForActiveForm;
import com.zenvevel.android.data.member.account.MemberCertIndividualForm;
import com.zenvevel.android.data.member.account.MemberCertOrgForm;
import com.zenvevel.android.data.member.account.MemberInfoForm;
import com.zenvevel.android.data.member.account.MemberSignInfoForm;
import com.zenvevel.android.data.member.account.SuperAccountAssociateBankForm;
import com.zenvevel.android.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

public final class MemberCall extends ServiceCall {
	/**
	 * A single logger shared by all instances; only some methods log their arguments at debug
	 * level before they dispatch.
	 */
	private static final Logger LOG = new Logger("MemberServiceCall");

	/**
	 * @param clientContext
	 * @param clientHandler
	 * @param tag
	 */
	public MemberCall(Context clientContext, Handler clientHandler, int tag) {
		// The context, handler and tag fields come from ServiceCall and are set once here; every
		// task started by this instance receives the same three values unchanged.
		super();
		this.context = clientContext;
		this.handler = clientHandler;
		this.tag = tag;
	}

	public final void getSuperAccountInfo() {
		// Every method passes the same number twice, to the constructor and, cast to short, to
		// setRequestCode, and a new method should follow the same pattern; all codes used stay
		// well below 32767, so the cast keeps them intact (388 stays 388).
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 382, tag);
		task.setRequestCode((short)382);
		// The request code is set before Thread.start, which makes it visible to the task's run;
		// setting it after start would race with the running task.
		new Thread(task).start();
	}
	/**
	 * 列出活动专属金桐特
	 * @param packageId
	 */
	@SuppressWarnings("rawtypes")
	public final void listJGTAccounts(long packageId) {
		LOG.debug("listJGTAccounts", "Begin=> {packageId=" + packageId + "}");
		// A raw map is used, so the long packageId is autoboxed to a Long; listJGTAccountsByRange
		// puts a String under the same key.
		Map request = new HashMap();
		request.put("packageId", packageId);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 3, tag);
		// Parameters are attached before the thread starts, for the same visibility reason as the
		// request code.
		task.setParams(request);
		task.setRequestCode((short)3);
		new Thread(task).start();
	}

	/**
	 * 修改密码
	 * 
	 * @param form
	*/
	@SuppressWarnings("rawtypes")
	public final void changePassword(PwdForm form) {
		Map request = new HashMap();
		// The form object goes into the map as is under the key "form", which six methods here
		// share; only the request code tells these requests apart.
		request.put("form", form);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 259, tag);
		task.setParams(request);
		task.setRequestCode((short)259);
		new Thread(task).start();
	}

	/**
	 * 推荐好友注册
	 */
	@SuppressWarnings("rawtypes")
	public final void inviteFriend(InviteFriendForm form) {
		Map request = new HashMap();
		request.put("form", form);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 371, tag);
		task.setParams(request);
		task.setRequestCode((short)371);
		new Thread(task).start();
	}
	
	/**
	 * 提交激活转账
	*/
	public final void transferForActive(TransferForActiveForm form) {
		// Unlike its neighbours this method has no rawtypes suppression, so the raw Map and
		// HashMap here may produce compiler warnings.
		Map request = new HashMap();
		request.put("form", form);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 385, tag);
		task.setParams(request);
		task.setRequestCode((short)385);
		new Thread(task).start();
	}

	/**
	 * 提交个人实名认证
	 * 
	 * @param form
	 */
	@SuppressWarnings("rawtypes")
	public final void submitIndividualCert(MemberCertIndividualForm form) {
		Map request = new HashMap();
		request.put("form", form);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 251, tag);
		task.setParams(request);
		task.setRequestCode((short)251);
		new Thread(task).start();
	}

	/**
	 * 提交法人实名认证
	 * 
	 * @param form
	 */
	@SuppressWarnings("rawtypes")
	public final void submitOrgCert(MemberCertOrgForm form) {
		Map request = new HashMap();
		request.put("form", form);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 252, tag);
		task.setParams(request);
		task.setRequestCode((short)252);
		new Thread(task).start();
	}

	/**
	 * 设置会员信息
	 * 
	 * @param memberInfoForm
	 */
	@SuppressWarnings("rawtypes")
	public final void setMemberInfo(MemberInfoForm memberInfoForm) {
		LOG.debug("setMemberInfo", "Begin=> {memberInfoForm=" + memberInfoForm + "}");
		Map request = new HashMap();
		// This method uses the key "memberInfoForm" rather than the shared "form" key, so a change
		// to the keys must keep each method's key unchanged.
		request.put("memberInfoForm", memberInfoForm);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 13, tag);
		task.setParams(request);
		task.setRequestCode((short)13);
		new Thread(task).start();
	}

	/**
	 * 设置会员签约相关信息
	 * 
	 * @param memberSignInfoForm
	*/
	@SuppressWarnings("rawtypes")
	public final void setSignInfo(MemberSignInfoForm memberSignInfoForm) {
		// The log label "setSignInfoJson" differs from the method name, and the map key is
		// "memberSignInfo", not the parameter's name.
		LOG.debug("setSignInfoJson", "Begin=> {memberSignInfo=" + memberSignInfoForm + "}");
		Map request = new HashMap();
		request.put("memberSignInfo", memberSignInfoForm);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 6, tag);
		task.setParams(request);
		task.setRequestCode((short)6);
		new Thread(task).start();
	}

	/**
	 * 关联银行卡
	 * 
	 * @param form
	 */
	@SuppressWarnings("rawtypes")
	public final void associateBank(SuperAccountAssociateBankForm form) {
		Map request = new HashMap();
		request.put("form", form);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 255, tag);
		task.setParams(request);
		task.setRequestCode((short)255);
		new Thread(task).start();
	}

	/**
	 * 验证密码
	 * 
	 * @param password
	 */
	@SuppressWarnings("rawtypes")
	public final void verifyPassword(String password) {
		Map request = new HashMap();
		request.put("password", password);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 381, tag);
		task.setParams(request);
		task.setRequestCode((short)381);
		new Thread(task).start();
	}

	/**
	 * 获得验证码
	 * 
	 * @param codeType
	 *            验证码类型
	 * @param sendType
	 *            发送类型
	 * @param target
	 * @param jgtAccount
	 */
	@SuppressWarnings("rawtypes")
	public final void sendCode(String codeType, Integer sendType, String target, String jgtAccount) {
		// HashMap accepts null values, so all four keys are always present in the request even
		// when sendType or jgtAccount is null.
		LOG.debug("sendCode", "Begin=> {codeType=" + codeType + ", sendType=" + sendType + ", target=" + target+ "jgtAccount="+jgtAccount + "}");
		Map request = new HashMap();
		request.put("codeType", codeType);
		request.put("sendType", sendType);
		request.put("target", target);
		request.put("jgtAccount", jgtAccount);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 8, tag);
		task.setParams(request);
		task.setRequestCode((short)8);
		new Thread(task).start();
	}

	/**
	 * 用户登录
	 * 
	 * @param passportNo
	 * @param password
	 *            用户密码
	 */
	@SuppressWarnings("rawtypes")
	public final void login(String passportNo, String password) {
		Map request = new HashMap();
		// The credentials go in under the keys "passportNo" and "password", and this method logs
		// nothing, so neither value reaches the debug log.
		request.put("passportNo", passportNo);
		request.put("password", password);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 1, tag);
		task.setParams(request);
		task.setRequestCode((short)1);
		new Thread(task).start();
	}

	/**
	 * 退出登录
	 */
	public final void logout() {
		LOG.debug("logout", "Begin=> ");
		// Methods without arguments, like this one, never call setParams, so the task runs with
		// whatever parameters BlossomServiceCall holds on its own.
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 2, tag);
		task.setRequestCode((short)2);
		new Thread(task).start();
	}
	
	/**
	 * 获取应用信息
	 */
	public final void getAppInfo(String appId) {
		Map request = new HashMap();
		// A single string key "appId"; the argument is stored even if null.
		request.put("appId", appId);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 384, tag);
		task.setParams(request);
		task.setRequestCode((short)384);
		new Thread(task).start();
	}
	
	/**
	 * 拒绝恢复申请
	 * @param activeApplyId
	 * @param denyReason
	 */
	public final void denyActiveApply(String activeApplyId,String denyReason) {
		Map request = new HashMap();
		// The two arguments sit under separate keys, and a null denyReason is stored as a null
		// value rather than left out.
		request.put("activeApplyId", activeApplyId);
		request.put("denyReason", denyReason);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 386, tag);
		task.setParams(request);
		task.setRequestCode((short)386);
		new Thread(task).start();
	}
	
	/**
	 * 获取账号详细信息
	 */
	public final void fetchMemberInfo() {
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 4, tag);
		task.setRequestCode((short)4);
		new Thread(task).start();
	}

	/**
	 * 列出活动专属金桐特
	 * 
	 * @param packageId
	 * @param rangeId
	 */
	@SuppressWarnings("rawtypes")
	public final void listJGTAccountsByRange(String packageId, String rangeId) {
		// Only packageId is logged, under the label of listJGTAccounts, so log lines from the two
		// list methods are told apart only by the values shown; rangeId is sent but not logged.
		LOG.debug("listJGTAccounts", "Begin=> {packageId=" + packageId + "}");
		Map request = new HashMap();
		request.put("packageId", packageId);
		request.put("rangeId", rangeId);
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 17, tag);
		task.setParams(request);
		task.setRequestCode((short)17);
		new Thread(task).start();
	}

	/**
	 * 获得会员签约相关信息
	 */
	public final void getSignInfo() {
		LOG.debug("getSignInfo", "Begin=> ");
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 5, tag);
		task.setRequestCode((short)5);
		new Thread(task).start();
	}
	
	/**
	 * 获得实名认证状态
	 */
	public final void getCertStatus() {
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 15, tag);
		task.setRequestCode((short)15);
		new Thread(task).start();
	}
	
	public final void logoutSuperAccount() {
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 383, tag);
		task.setRequestCode((short)383);
		new Thread(task).start();
	}

	public final void getCertInfo() {
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 253, tag);
		task.setRequestCode((short)253);
		new Thread(task).start();
	}

	public final void queryRegistrationState() {
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 372, tag);
		// This is the only method that passes null to setParams explicitly, while the other
		// no-argument methods skip the call.
		task.setParams(null);
		task.setRequestCode((short)372);
		new Thread(task).start();
	}

	public final void getBankBind() {
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 254, tag);
		task.setRequestCode((short)254);
		new Thread(task).start();
	}

	public final void getInviteFriendForm() {
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 374, tag);
		task.setRequestCode((short)374);
		new Thread(task).start();
	}
	
	public final void getSuperBankFormList() {
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 387, tag);
		task.setRequestCode((short)387);
		new Thread(task).start();
	}

	public final void getJgtStep() {
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 256, tag);
		task.setRequestCode((short)256);
		new Thread(task).start();
	}

	public final void getJgtActiveStep() {
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 370, tag);
		task.setRequestCode((short)370);
		new Thread(task).start();
	}

	public final void getJgtTransferStr() {
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 257, tag);
		task.setRequestCode((short)257);
		new Thread(task).start();
	}

	public final void getBankForm() {
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 258, tag);
		task.setRequestCode((short)258);
		new Thread(task).start();
	}

	public final void getToken() {
		// Like the other getters, it starts a separate thread per call, so repeated calls each
		// send their own request.
		BlossomServiceCall task = new BlossomServiceCall(context, handler, 388, tag);
		task.setRequestCode((short)388);
		new Thread(task).start();
	}
}
