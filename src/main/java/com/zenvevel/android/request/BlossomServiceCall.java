/*
 * Runs one member-account request, chosen by a short request code, and reports the outcome to an
 * Android Handler. execute reads the inputs for that code from the inherited params, then calls
 * the matching method of a MemberServiceImpl, or its static login for code 1. It turns a thrown
 * CodedException into a Result through toResult, so a failure still produces a reply. Each handled
 * code stamps requestId onto the Result and posts a Message whose what equals the code, whose obj
 * is the Result and whose arg1 is extra; code 2 posts only when a handler is set. The constructor
 * fields and params must be set before execute runs, and codes with no case post nothing.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.PwdForm;
import com.zenvevel.android.data.RegForm;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.jgtform.InviteFriendForm;
import com.zenvevel.android.data.jgtform.TransferForActiveForm;
import com.zenvevel.android.data.member.account.MemberCertIndividualForm;
import com.zenvevel.android.data.member.account.MemberCertOrgForm;
import com.zenvevel.android.data.member.account.MemberInfoForm;
import com.zenvevel.android.data.member.account.MemberSignInfoForm;
import com.zenvevel.android.data.member.account.SuperAccountAssociateBankForm;
import com.zenvevel.android.service.impl.MemberServiceImpl;

/**
 * 用来调用Service的helper类
 */
public final class BlossomServiceCall extends BaseServiceTask {

    /**
     * One MemberServiceImpl per task, used through the MemberApi type by every case except login
     * (code 1), which goes through a static method on the implementation class instead.
     */
    private MemberApi service = new MemberServiceImpl();

    /**
     * Only stores its arguments into the inherited fields. requestId is later written onto each
     * Result, and extra is echoed back unchanged as Message.arg1: two requests sharing one handler
     * with extra 0 and 1 get arg1 0 and 1 back.
     */
    public BlossomServiceCall(Context context, Handler handler, int requestId, int extra) {
        this.context = context;
        this.handler = handler;
        this.requestId = requestId;
        this.extra = extra;
    }

    /**
     * The request code doubles as Message.what of the reply, so a Handler switching on msg.what
     * sees the same numbers used here; the handled codes span 1–17 and 245–388, all within short
     * range. Only CodedException is caught, so a ClassCastException from a wrongly typed params
     * entry, or a NullPointerException, escapes execute and no message is sent.
     */
    @Override
    protected final void execute(short requestCode) {
        Result result;
        Message message;
        switch (requestCode) {
            case 1: {
                // Login takes both credentials from the "passportNo" and "password" entries, and
                // both must be Strings or the cast throws.
                String passportNo = (String) params.get("passportNo");
                String password = (String) params.get("password");
                result = new Result();
                try {
                    result = MemberServiceImpl.login(context, passportNo, password);
                } catch (CodedException e) {
                    // toResult converts the coded failure into a Result, so the handler still
                    // receives a reply for this request instead of none.
                    result = toResult(e);
                }
                // Set after the try/catch so that both the service result and the converted error
                // carry the caller's requestId.
                result.setRequestId(requestId);
                message = new Message();
                message.what = 1;
                message.obj = result;
                // arg1 carries the caller's extra value, while the Result carries requestId, so
                // both identifiers reach the handler.
                message.arg1 = extra;
                // sendMessage queues the message on the Handler's looper, so the reply is
                // processed on that thread rather than on the thread running execute.
                handler.sendMessage(message);
                break;
            }
            case 2: {
                result = new Result();
                try {
                    result = service.logout(context);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                // This case checks for a null handler. With none set, logout still runs and
                // requestId is still set, but no reply is posted.
                if (handler != null) {
                    message = new Message();
                    message.what = 2;
                    message.obj = result;
                    message.arg1 = extra;
                    handler.sendMessage(message);
                }
                break;
            }
            case 3: {
                // The entry must be a Long. Casting and then unboxing into long means a null
                // "packageId" throws NullPointerException, which the CodedException catch does not
                // handle. Case 17 reads the same key as a String.
                long packageId = (Long) params.get("packageId");
                result = new Result();
                try {
                    result = service.getJgtAccount(context, packageId);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 3;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 4: {
                result = new Result();
                try {
                    // No params entries are read for this code; only context is passed to the
                    // service.
                    result = service.getMemberInfo(context);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 4;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 5: {
                result = new Result();
                try {
                    result = service.getSignInfo(context);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 5;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 6: {
                // The form is passed on exactly as stored under "memberSignInfo", with no null
                // check in this method.
                MemberSignInfoForm form = (MemberSignInfoForm) params.get("memberSignInfo");
                result = new Result();
                try {
                    result = service.updateSignInfo(context, form);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 6;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 7: {
                // count stays boxed, so a null entry reaches getMemberNo as null instead of
                // failing here, unlike the long unboxing in case 3.
                Integer count = (Integer) params.get("count");
                result = new Result();
                try {
                    result = service.getMemberNo(context, count);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 7;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 8: {
                String codeType = (String) params.get("codeType");
                // sendType must be stored as an Integer. The other three entries are cast to
                // String, so a number stored under any of them throws ClassCastException.
                Integer sendType = (Integer) params.get("sendType");
                String target = (String) params.get("target");
                String jgtAccount = (String) params.get("jgtAccount");
                result = new Result();
                try {
                    result = service.sendVerifyCode(context, codeType, sendType, target, jgtAccount);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 8;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 9: {
                String codeType = (String) params.get("codeType");
                // The verification code is stored under the key "code", not "verifyCode".
                String verifyCode = (String) params.get("code");
                result = new Result();
                try {
                    result = service.checkVerifyCode(context, codeType, verifyCode);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 9;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 10: {
                // The key is the capitalized "RegForm", unlike the lower-camel keys of the other
                // cases, so callers must match that spelling exactly.
                RegForm regForm = (RegForm) params.get("RegForm");
                result = new Result();
                try {
                    result = service.register(context, regForm);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 10;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 11: {
                // Submitting an individual certificate reads the form from
                // "memberCertIndividualForm". Updating one (case 251) reads the same type from
                // "form".
                MemberCertIndividualForm form = (MemberCertIndividualForm) params.get("memberCertIndividualForm");
                result = new Result();
                try {
                    result = service.submitIndividualCert(context, form);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 11;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 12: {
                // Submitting an organisation certificate reads "memberCertOrgForm". The update
                // path in case 252 reads the same type from "form".
                MemberCertOrgForm form = (MemberCertOrgForm) params.get("memberCertOrgForm");
                result = new Result();
                try {
                    result = service.submitOrgCert(context, form);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 12;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 13: {
                MemberInfoForm form = (MemberInfoForm) params.get("memberInfoForm");
                result = new Result();
                try {
                    result = service.updateMemberInfo(context, form);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 13;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 14: {
                // checkAccount receives the value stored under "blossomId", whatever the local
                // variable is called. Case 249 reads the same key for updateNickname.
                String nickname = (String) params.get("blossomId");
                result = new Result();
                try {
                    result = service.checkAccount(context, nickname);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 14;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 15: {
                result = new Result();
                try {
                    result = service.getMemberCert(context);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 15;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 16: {
                // The mobile number is the only input to unlockAccount and is passed through as
                // read.
                String mobile = (String) params.get("mobile");
                result = new Result();
                try {
                    result = service.unlockAccount(context, mobile);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 16;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 17: {
                // Here "packageId" is read as a String, not as a Long as in case 3, so the two
                // codes need differently typed values under the same key.
                String packageId = (String) params.get("packageId");
                String rangeId = (String) params.get("rangeId");
                result = new Result();
                try {
                    result = service.getJgtAccountByCode(context, packageId, rangeId);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 17;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 245: {
                result = new Result();
                try {
                    result = service.getLoginInfo(context);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 245;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 249: {
                result = new Result();
                // Same "blossomId" key as case 14, here passed to updateNickname.
                String blossomId = (String) params.get("blossomId");
                try {
                    result = service.updateNickname(context, blossomId);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 249;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 251: {
                result = new Result();
                MemberCertIndividualForm form = (MemberCertIndividualForm) params.get("form");
                try {
                    result = service.updateIndividualCert(context, form);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 251;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 252: {
                result = new Result();
                MemberCertOrgForm form = (MemberCertOrgForm) params.get("form");
                try {
                    result = service.updateOrgCert(context, form);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 252;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 253: {
                result = new Result();
                try {
                    result = service.getCertInfo(context);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 253;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 254: {
                result = new Result();
                try {
                    result = service.getBankBind(context);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 254;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 255: {
                result = new Result();
                // The bank form comes from the generic "form" key, which codes 251, 252, 259, 371
                // and 385 also use with other types, so each code needs its own params contents.
                SuperAccountAssociateBankForm form = (SuperAccountAssociateBankForm) params.get("form");
                try {
                    result = service.associateSuperAccountBank(context, form);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 255;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 256: {
                result = new Result();
                try {
                    // Codes 256, 257, 258 and 370 read nothing from params; the service call gets
                    // only the context.
                    result = service.getJgtStep(context);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 256;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 257: {
                result = new Result();
                try {
                    result = service.getJgtTransferStr(context);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 257;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 258: {
                result = new Result();
                try {
                    result = service.getBankForm(context);
                } catch (CodedException e) {
                    result = toResult(e);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 258;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 259: {
                result = new Result();
                try {
                    // The cast sits inside the try, but a ClassCastException is not a
                    // CodedException, so a wrongly typed "form" entry still escapes execute.
                    PwdForm form = (PwdForm) params.get("form");
                    result = service.changePassword(context, form);
                } catch (CodedException codedException) {
                    result = toResult(codedException);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 259;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 370: {
                result = new Result();
                try {
                    result = service.getJgtActiveStep(context);
                } catch (CodedException codedException) {
                    result = toResult(codedException);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 370;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 371: {
                InviteFriendForm form = (InviteFriendForm) params.get("form");
                result = new Result();
                try {
                    result = service.inviteFriend(context, form);
                } catch (CodedException codedException) {
                    result = toResult(codedException);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 371;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 372: {
                result = new Result();
                try {
                    result = service.queryRegistrationState(context);
                } catch (CodedException codedException) {
                    result = toResult(codedException);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 372;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 374: {
                result = new Result();
                try {
                    result = service.getInviteFriendForm(context);
                } catch (CodedException codedException) {
                    result = toResult(codedException);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 374;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 381: {
                // The password is the only input and is read from the same key that login uses in
                // case 1.
                String password = (String) params.get("password");
                result = new Result();
                try {
                    result = service.unbindAccount(context, password);
                } catch (CodedException codedException) {
                    result = toResult(codedException);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 381;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 382: {
                result = new Result();
                try {
                    result = service.getSuperAccountInfo(context);
                } catch (CodedException codedException) {
                    result = toResult(codedException);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 382;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 383: {
                result = new Result();
                try {
                    // Same logout call as case 2, but this case does not check handler for null
                    // and replies with what 383, so a handler can tell which code requested it.
                    result = service.logout(context);
                } catch (CodedException codedException) {
                    result = toResult(codedException);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 383;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 384:{
                result = new Result();
                String appId = (String) params.get("appId");
                try {
                    // appId is passed to getActiveSupportForm exactly as read, including when the
                    // entry is null.
                    result = service.getActiveSupportForm(context, appId);
                } catch (CodedException codedException) {
                    result = toResult(codedException);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 384;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 385:{
                result = new Result();
                TransferForActiveForm form = (TransferForActiveForm) params.get("form");
                try {
                    result = service.transferForActive(context, form);
                } catch (CodedException codedException) {
                    result = toResult(codedException);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 385;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 386:{
                result = new Result();
                // Both entries are read as Strings and passed to denyActiveApply in this order.
                String activeApplyId = (String) params.get("activeApplyId");
                String denyReason = (String) params.get("denyReason");
                try {
                    result = service.denyActiveApply(context, activeApplyId, denyReason);
                } catch (CodedException codedException) {
                    result = toResult(codedException);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 386;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 387:{
                result = new Result();
                try {
                    result = service.getSuperBankFormList(context);
                } catch (CodedException codedException) {
                    result = toResult(codedException);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 387;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            case 388:{
                result = new Result();
                try {
                    // No params entries are read; the Result from getToken is posted as is.
                    result = service.getToken(context);
                } catch (CodedException codedException) {
                    result = toResult(codedException);
                }
                result.setRequestId(requestId);
                message = new Message();
                message.what = 388;
                message.obj = result;
                message.arg1 = extra;
                handler.sendMessage(message);
                break;
            }
            // Unrecognized codes do nothing: no service call, no requestId and no message, so a
            // caller waiting on the handler gets no reply.
            default:
                break;
        }
    }
}
