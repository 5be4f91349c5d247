package com.zenvevel.android.request;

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
import com.zenvevel.android.data.jgtform.InviteFriendForm;
import com.zenvevel.android.data.jgtform.TransferForActiveForm;
import com.zenvevel.android.data.jgtresult.ActiveSupportFormResult;
import com.zenvevel.android.data.jgtresult.InviteFriendFormResult;
import com.zenvevel.android.data.jgtresult.JgtActiveStepResult;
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
import com.zenvevel.android.data.member.no.CodeCheckResult;
import com.zenvevel.android.data.member.no.CodeSendResult;
import com.zenvevel.android.data.member.no.MemberNoResult;
import com.zenvevel.android.data.member.no.RegResult;

/**
 * @Description: 会员相关接口调用
 */
public interface MemberApi {
    // ---------------------------------------系统类接口 ------------------------------------------
    // 退出登录
    Result logout(Context context)throws CodedException;

    // ---------------------------------------会员类接口 ------------------------------------------
    // 修改密码
    Result changePassword(Context context, PwdForm pwdForm);
    // 邀请朋友
    Result inviteFriend(Context context, InviteFriendForm inviteFriendForm);
    // 注册时提交个人证件认证
    Result submitIndividualCert(Context context, MemberCertIndividualForm memberCertForm);
    // 注册时提交机构证件认证
    Result submitOrgCert(Context context, MemberCertOrgForm memberCertForm);
    // 提交会员基础信息修改申请
    Result updateMemberInfo(Context context, MemberInfoForm memberInfoForm);
    // 提交会员签约信息修改申请
    Result updateSignInfo(Context context, MemberSignInfoForm signInfoForm);
    // 关联超级账户银行
    Result associateSuperAccountBank(Context context, SuperAccountAssociateBankForm superAccountAssociateBankForm);
    // 关联主卡转活动户
    Result transferForActive(Context context, TransferForActiveForm transferForActiveForm);
    // 解绑会员账户
    Result unbindAccount(Context context, String password);

    // ---------------------------------------会员账号类接口 ------------------------------------------
    // 发送验证码(手机绑定，重置密码)
    CodeSendResult sendVerifyCode(Context context, String codeType, Integer sendType, String target, String jgtAccount) throws CodedException;
    // 绑定手机
    Result bindPhone(Context context, String mobile, String jgtAccount) throws CodedException;
    // 获取用户的账号信息
    JGTAccountResult getJgtAccount(Context context, long memberId) throws CodedException;
    // 获取会员过渡号，会员密码，加密因子
    MemberNoResult getMemberNo(Context context, Integer count) throws CodedException;
    // 注册
    RegResult register(Context context, RegForm regForm);
    // 重置会话
    Result resetSession(Context context) throws CodedException;
    // 修改个人认证信息
    Result updateIndividualCert(Context context, MemberCertIndividualForm memberCertForm);
    // 修改机构认证信息
    Result updateOrgCert(Context context, MemberCertOrgForm memberCertForm);
    // 修改昵称
    Result updateNickname(Context context, String nickName);
    // 拒绝单个转账激活申请
    Result denyActiveApply(Context context, String activeApplyId, String denyReason);
    // 通过token获取会员基础信息
    MemberInfoResult getMemberInfo(Context context) throws CodedException;
    // 账号检查
    Result checkAccount(Context context, String name);
    // 会员账号查询
    JGTAccountResult getJgtAccountByCode(Context context, String packageId, String rangeId) throws CodedException;
    // 获取会员的签约信息
    MemberSignInfoResult getSignInfo(Context context) throws CodedException;
    // 账号解锁
    Result unlockAccount(Context context, String mobile) throws CodedException;
    // 验证验证码
    CodeCheckResult checkVerifyCode(Context context, String codeType, String code) throws CodedException;

    // ---------------------------------------------视图类接口 ---------------------------------------------
    // 活动金开户表单提交
    ActiveSupportFormResult getActiveSupportForm(Context context, String appId) throws CodedException;
    // 获取会员认证信息
    MemberCertResult getMemberCert(Context context) throws CodedException;
    // 获取用户的登录信息
    MemberLoginResult getLoginInfo(Context context) throws CodedException;
    // 获取超级账户信息
    SuperAccountInfoResult getSuperAccountInfo(Context context) throws CodedException;
    // 获取会员证件信息
    CertInfoResult getCertInfo(Context context) throws CodedException;
    // 获得银行绑定信息
    BankBindResult getBankBind(Context context) throws CodedException;
    // 推荐人，活动金，等级显示
    InviteFriendFormResult getInviteFriendForm(Context context) throws CodedException;
    // 超级账户银行卡信息提交
    SuperBankFormListResult getSuperBankFormList(Context context) throws CodedException;
    // 注册状态查询
    Result queryRegistrationState(Context context);
    // 通过会员信息查询，会员在过渡户中，会员在极光通中的步骤信息，并决定显示什么有效表单
    JgtStepResult getJgtStep(Context context) throws CodedException;
    // 通过会员信息查询，会员在过渡户中调用自动绑定卡功能
    JgtActiveStepResult getJgtActiveStep(Context context) throws CodedException;
    // 通过会员信息与密码获得登录需要的参数
    JgtTransferStrResult getJgtTransferStr(Context context) throws CodedException;
    // 获取绑定银行首页显示的数据。
    BankFormResult getBankForm(Context context) throws CodedException;
    // 获取会员通信标识
    TokenResult getToken(Context context) throws CodedException;
}
