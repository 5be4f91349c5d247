/*
 * Runs one of many remote financing, trust and equity calls, chosen by a numeric task id, and
 * reports each outcome to an Android Handler. The constructor stores the context, handler, request
 * id and an extra integer in inherited fields. execute then reads typed arguments from the
 * inherited params map, calls the matching method on the task's own FinancingApiImpl, and turns a
 * thrown CodedException into a Result through toResult. Each handled case stamps the request id on
 * the result and sends one Message whose what is the task id, obj the result and arg1 the extra
 * value; ids with no case send nothing.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.TrustRequestData;
import com.zenvevel.android.service.impl.FinancingApiImpl;

/**
 * Declared final, so the task-id table in execute cannot be extended by subclassing; a new remote
 * call is added here as a new case with its own id.
 */
public final class TrustRequestTask extends BaseServiceTask {
    /**
     * Each task builds its own FinancingApiImpl when it is constructed, and nothing in this class
     * replaces it, so every case run by one task goes through that same instance.
     */
    private FinancingApi service = new FinancingApiImpl();
    
    /**
     * Copies the four arguments into fields inherited from BaseServiceTask. params is not set here
     * and must already hold the keys the chosen case reads before execute runs. extra is never
     * passed to any service call; it is only echoed back in arg1 of the reply message.
     */
    public TrustRequestTask(Context context, Handler handler, int requestId, int extra) {
    	super();
    	this.context = context;
    	this.handler = handler;
    	this.requestId = requestId;
    	this.extra = extra;
    }
    
    /**
     * Handles task 435: binds an account to a trust through presetTrust and reports back in the
     * same message shape as the cases in execute.
     */
    private void submitBinding() {
    	// All four values are read as Strings; a missing key casts to null without error and is
    	// handed to the service as null, while a value of another type throws ClassCastException,
    	// which nothing here catches.
    	String memberId = (String) params.get("memberId");
    	String trustId = (String) params.get("trustId");
    	String accountNumber = (String) params.get("accountNumber");
    	String password = (String) params.get("password");
    	
        Result result = new Result();
        try {
        	// Only CodedException is caught, so any other exception from the service leaves this
        	// method before a message is built, and the handler gets no reply.
        	result = service.presetTrust(context, memberId, trustId, accountNumber, password);
        } catch (CodedException e) {
        	result = this.toResult(e);
		}
        // Stamped after the try/catch so that both a service result and a converted error carry
        // the caller's request id.
        result.setRequestId(requestId);
        Message msg = new Message();
        // Hard-coded 435 equals the case label in execute that calls this method, so the handler
        // sees the same what value as if the case had used taskId.
        msg.what = 435;
        msg.obj = result;
        msg.arg1 = extra;
        // sendMessage only queues the message; the handler processes it later on the thread that
        // owns its Looper, not inside this call.
        handler.sendMessage(msg);
    }

	/**
	 * Selects the remote call by taskId and follows one pattern in each case: read arguments from
	 * params, call the service, convert a CodedException through toResult, stamp requestId, then
	 * post a Message with what = taskId, obj = result and arg1 = extra.
	 */
	@Override
	protected final void execute(short taskId) {
		// The whole switch body is one block, so a local declared in one case stays in scope for
		// every later case. Later cases reuse result, msg and several other names, and each must
		// assign them before reading them, because jumping to a later label skips the earlier
		// initializers.
		switch (taskId) {
		case 201:
			// Filter arguments for the filtered package list; each boxed cast of a missing key
			// yields null rather than failing, and the null is passed on to the service as is.
			String projectName = (String) params.get("projectName");
			Integer timeState_min = (Integer) params.get("minDay");
			Integer timeState_max = (Integer) params.get("maxDay");
			// Money bounds must be stored as Double; an Integer in the map fails the cast with
			// ClassCastException, which is not caught, so no reply is sent.
			Double amount_min = (Double) params.get("minMoney");
			Double amount_max = (Double) params.get("maxMoney");
			Integer pageNo = (Integer) params.get("pageNo");
			Integer pageSize = (Integer) params.get("pageSize");
			// packageState is declared here and reused by cases 236 and 318, which assign it from
			// their own keys before the call.
			Integer packageState = (Integer) params.get("packageState");
			// Declared here and shared by every later case, each of which reassigns it.
			Result result = new Result();
	        try {
	        	// Nine arguments, including the packageState filter that case 208 omits from an
	        	// otherwise identical set of filters.
	        	result = service.getFinancingPkgsFiltered(context, projectName, timeState_min, timeState_max,  
	        			amount_min, amount_max, pageNo, pageSize, packageState);
	        } catch (CodedException e) {
	        	// Turns the failure into a Result so the handler still gets exactly one message
	        	// whether the call succeeded or failed.
	        	result = this.toResult(e);
			}
	        // Set after the try/catch so both the success result and the error result carry the
	        // caller's request id.
	        result.setRequestId(requestId);
	        // msg is declared here and reused, with a fresh Message, by every later case that
	        // posts a reply.
	        Message msg = new Message();
	        // taskId is a short widened to int; receivers tell replies apart by this value, e.g. a
	        // detail request with id 203 returns with what = 203.
	        msg.what = taskId;
	        msg.obj = result;
	        // arg1 carries back the extra value given to the constructor unchanged.
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        // Without this break control would fall into case 202, making a second service call
	        // and posting a second message for one request.
	        break;
        case 202:
        	// Reads the same minMoney and maxMoney keys as case 201 plus a price range, but no day
        	// bounds and no state filter.
        	String title = (String) params.get("title");
			Double amount_min2 = (Double) params.get("minMoney");
			Double amount_max2 = (Double) params.get("maxMoney");
			Double Price_min = (Double) params.get("minPrice");
			Double Price_max = (Double) params.get("maxPrice");
			Integer pageNo2 = (Integer) params.get("pageNo");
			Integer pageSize2 = (Integer) params.get("pageSize");
	        // Reassigns the result declared in case 201; this case cannot read it before assigning
	        // because control never passed through that initializer.
	        result = new Result();
	        try {
            	result = service.getFinancingPkgChg(context, title, amount_min2, amount_max2, Price_min,
    					Price_max, pageNo2, pageSize2);
	        } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 203:
        	// Casting to Long and unboxing into a primitive long means the key must hold a Long:
        	// an absent key throws NullPointerException and an Integer throws ClassCastException,
        	// and neither is caught, so no reply would be sent.
        	long packageId = (Long) params.get("packageId");
        	result = new Result();
        	try {
            	result = service.getFinancingPkgDetail(context, packageId);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 204:
        	// This case reads its id from the all-lower-case key "recordid"; callers must store it
        	// under exactly that spelling.
        	long recordId = (Long) params.get("recordid");
	        result = new Result();
	        try {
            	result = service.getFinancingChgPkgDetail(context, recordId);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 205:
        	// The same Long packageId read as case 203; each case needs its own variable name
        	// because all locals share the switch scope.
        	long packageId2 = (Long) params.get("packageId");
	        result = new Result();
	        try {
            	result = service.getTrustInfo(context, packageId2);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 206:
        	// Same Long read of packageId, here passed to getChangeInfo.
        	long packageId3 = (Long) params.get("packageId");
	        result = new Result();
	        try {
            	result = service.getChangeInfo(context, packageId3);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 207:
        	// Same Long read of packageId, here used to fetch a balance.
        	long packageId4 = (Long) params.get("packageId");
	        result = new Result();
	        try {
            	result = service.getBalance(context, packageId4);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 208:
        	// Same filter keys as case 201 without packageState, giving getFinancingPkgs eight
        	// arguments instead of nine.
        	String projectName2 = (String) params.get("projectName");
        	// timeState_min2 and timeState_max2 are declared here; case 329 reuses them to carry a
        	// page number and page size.
        	Integer timeState_min2 = (Integer) params.get("minDay");
			Integer timeState_max2 = (Integer) params.get("maxDay");
			Double amount_min3 = (Double) params.get("minMoney");
			Double amount_max3 = (Double) params.get("maxMoney");
			Integer pageNo3 = (Integer) params.get("pageNo");
			Integer pageSize3 = (Integer) params.get("pageSize");
	        result = new Result();
	        try {
            	result = service.getFinancingPkgs(context, projectName2, timeState_min2, timeState_max2, 
	            			amount_min3, amount_max3, pageNo3, pageSize3);
	        } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 209:
        	// Same Long unboxing precondition as case 203, here passed to getProfit.
        	long packageId5 = (Long) params.get("packageId");
	        result = new Result();
	        try {
            	result = service.getProfit(context, packageId5);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 210:
        	// Same Long unboxing precondition, here passed to getProjectReport.
        	long packageId6 = (Long) params.get("packageId");
	        result = new Result();
	        try {
            	result = service.getProjectReport(context, packageId6);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 211:
        	// Same Long unboxing precondition, here passed to getTrade.
        	long packageId7 = (Long) params.get("packageId");
	        result = new Result();
	        try {
            	result = service.getTrade(context, packageId7);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 212:
        	String projectName3 = (String) params.get("projectName");
        	Integer trustType = (Integer) params.get("trustType");
        	// Dates are read as Strings and passed through without parsing, so any format check is
        	// left to the service.
        	String startDate = (String) params.get("startDate");
        	String stopDate = (String) params.get("stopDate");
        	Integer pageNo4 = (Integer) params.get("pageNo");
        	Integer pageSize4 = (Integer) params.get("pageSize");
	        result = new Result();
	        try {
            	result = service.getMemberTrust(context, projectName3, trustType, startDate, stopDate, pageNo4, pageSize4);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 213:
        	// The whole TrustRequestData object is taken from params and handed to the service as
        	// is; nothing here inspects or validates it.
        	TrustRequestData trustRequestData = (TrustRequestData) params.get("trustRequestData");
	        result = new Result();
	        try {
            	result = service.submitTrustRequest(context, trustRequestData);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 214:
        	// trustId is read as a Long here, while cases 242, 325, 404 and 436 read the same key
        	// as a String, so callers must store the type that the chosen case expects.
        	long trustId2 = (Long) params.get("trustId");
	        result = new Result();
	        try {
            	result = service.getTrustSheet(context, trustId2);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 236:
        	String projectName4 = (String) params.get("projectName");
        	Integer pageNo5 = (Integer) params.get("pageNo");
        	Integer pageSize5 = (Integer) params.get("pageSize");
			// Reuses packageState from case 201 and assigns it fresh from the "packageState" key
			// before the call.
			packageState = (Integer) params.get("packageState");
	        result = new Result();
	        try {
            	result = service.getMyFinancingPkgs(context, projectName4, pageNo5, pageSize5,
						packageState);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 237:
        	String projectName7 = (String) params.get("projectName");
        	Integer pageNo7 = (Integer) params.get("pageNo");
        	Integer pageSize7 = (Integer) params.get("pageSize");
			// The key is spelled "isME"; isMe is declared here and reused by case 319.
			Integer isMe = (Integer) params.get("isME");
	        result = new Result();
	        try {
            	result = service.getFinancingAsg(context, projectName7, pageNo7, pageSize7,
            			isMe);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 238:
        	// packageId is read as a String here, whereas cases 203 to 211 read the same key as a
        	// Long; a Long stored for this case fails the cast.
        	String packageId8 = (String) params.get("packageId");
	        result = new Result();
	        try {
            	result = service.getTradeEquityPackageDetail(context, packageId8);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break; 
        case 239:
        	// Same String packageId read, here used to list ranges of a trade equity package.
        	String packageId9 = (String) params.get("packageId");
	        result = new Result();
	        try {
            	result = service.getTradeEquityPackageRangeList(context, packageId9);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 240:
        	// Same String packageId read, here passed to getTrustInfoAsg.
        	String packageId10 = (String) params.get("packageId");
	        result = new Result();
	        try {
            	result = service.getTrustInfoAsg(context, packageId10);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break; 
        case 241:
        	// rangeId is declared here and reused by case 324; the money and price values must be
        	// Doubles to pass their casts.
        	String rangeId = (String) params.get("rangeId");
        	Double finalMoney = (Double) params.get("finalMoney");
			Double finalPrice = (Double) params.get("finalPrice");
			String blossomId = (String) params.get("blossomId");
			String password = (String) params.get("password");
	        result = new Result();
	        try {
            	// Submits a password taken straight from params along with the amounts; on failure
            	// the converted result is still posted with this case's id.
            	result = service.submitLocation(context, rangeId, finalMoney, finalPrice, blossomId, password);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break; 
        case 242:
        	// trustId is read here as a String, unlike case 214.
        	String trustId3 = (String) params.get("trustId");
	        result = new Result();
	        try {
            	result = service.getAsgTrust(context, trustId3);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break; 
        case 243:
        	// Reads its own search and type keys but reuses pageNo7 and pageSize7, declared in
        	// case 237, for the paging values.
        	String searchTxt8 = (String) params.get("searchTxt");
        	String equityType8 = (String) params.get("equityType");
        	String holdBlossomId8 = (String) params.get("holdBlossomId");
			pageNo7 = (Integer) params.get("pageNo");
			pageSize7 = (Integer) params.get("pageSize");
	        result = new Result();
	        try {
            	result = service.getMyEquityList(context, searchTxt8, equityType8, holdBlossomId8,
            			pageNo7, pageSize7);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break; 
        case 244:
        	String projectName6 = (String) params.get("projectName");
			// Again reuses pageNo7 and pageSize7 from case 237 and assigns them before use.
			pageNo7 = (Integer) params.get("pageNo");
			pageSize7 = (Integer) params.get("pageSize");
	        result = new Result();
	        try {
            	result = service.getMyAsgTrustList(context, projectName6, pageNo7, pageSize7);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break; 
        case 246:
        	// Read as a boxed Long and unboxed by longValue(), so a missing key throws
        	// NullPointerException on that call, outside the try, and no reply is sent.
        	Long packageId246 = (Long) params.get("packageId");
	        result = new Result();
	        try {
            	result = service.getFinancingAgreementById(context, packageId246.longValue());
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break; 
        case 247:
        	// Same String packageId read, here passed to getFinancingAgreement.
        	String packageId247 = (String) params.get("packageId");
	        result = new Result();
	        try {
            	result = service.getFinancingAgreement(context, packageId247);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break; 
        case 248:
        	// Same String packageId read, here passed to getAsgSettles.
        	String packageId248 = (String) params.get("packageId");
	        result = new Result();
	        try {
            	result = service.getAsgSettles(context, packageId248);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break; 
        case 250:
        	// Same String packageId read, here passed to getAsgStatement.
        	String packageId250 = (String) params.get("packageId");
	        result = new Result();
	        try {
            	result = service.getAsgStatement(context, packageId250);
            } catch (CodedException e) {
            	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break; 
        case 304:
        	String searchTxt = (String) params.get("searchTxt");
        	// pageNo11 and pageSize11 are declared here and reused by case 318.
        	Integer pageNo11 = (Integer) params.get("pageNo");
        	Integer pageSize11 = (Integer) params.get("pageSize");
	        result = new Result();
	        try {
           	result = service.getMyDealTrustList(context, searchTxt, pageNo11, pageSize11);
           } catch (CodedException e) {
           	result = this.toResult(e);
			}
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 316:
        	// Paged search with its own variables; the search text may be null if the key is
        	// absent.
        	String searchTxt12 = (String) params.get("searchTxt");
        	Integer pageNo12 = (Integer) params.get("pageNo");
        	Integer pageSize12 = (Integer) params.get("pageSize");
	        result = new Result();
	        try {
           	result = service.getMyRecordTrustList(context, searchTxt12, pageNo12, pageSize12);
           } catch (CodedException e) {
           	result = this.toResult(e);
           }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 318:
        	String projectName13 = (String) params.get("projectName");
        	pageNo11 = (Integer) params.get("pageNo");
        	pageSize11 = (Integer) params.get("pageSize");
			// Here packageState is read from the "state" key rather than "packageState" as in
			// cases 201 and 236.
			packageState = (Integer) params.get("state");
			result = new Result();
	        try {
	           	result = service.getMyAsgList(context, projectName13, pageNo11, pageSize11,
						packageState);
	           } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 319:
        	String projectName14 = (String) params.get("projectName");
        	pageNo7 = (Integer) params.get("pageNo");
        	pageSize7 = (Integer) params.get("pageSize");
			// Reassigns isMe from the "isME" key, as case 237 does, together with the shared
			// paging variables.
			isMe = (Integer) params.get("isME");
			result = new Result();
	        try {
	           	result = service.getFinancingRights(context, projectName14, pageNo7, pageSize7, isMe);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 320:
        	// Same String packageId read, here passed to getTradeEquityPackageInfo.
        	String packageId15 = (String) params.get("packageId");
	        result = new Result();
	        try {
	           	result = service.getTradeEquityPackageInfo(context, packageId15);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 321:
        	// Same String packageId read, here passed to getRightsStatement.
        	String packageId16 = (String) params.get("packageId");
	        result = new Result();
	        try {
	           	result = service.getRightsStatement(context, packageId16);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 322:
        	// Same String packageId read, here passed to getTrustInfoRights.
        	String packageId17 = (String) params.get("packageId");
	        result = new Result();
	        try {
	           	result = service.getTrustInfoRights(context, packageId17);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 323:
        	// Same String packageId read, here passed to getRightsSettles.
        	String packageId18 = (String) params.get("packageId");
	        result = new Result();
	        try {
	           	result = service.getRightsSettles(context, packageId18);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 324:
        	
            // Reuses rangeId declared in case 241; the other arguments have their own variables
            // and mirror that case's keys.
            rangeId = (String) params.get("rangeId");
        	Double finalMoney18 = (Double) params.get("finalMoney");
        	Double finalPrice18 = (Double) params.get("finalPrice");
        	String blossomId18 = (String) params.get("blossomId");
			String password18 = (String) params.get("password");
			result = new Result();
	        try {
	           	result = service.submitLocationChange(context, rangeId, finalMoney18, finalPrice18,
						blossomId18, password18);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 325:
        	// trustId is read as a String, as in case 242.
        	String trustId19 = (String) params.get("trustId");
	        result = new Result();
	        try {
	           	result = service.getRightsTrust(context, trustId19);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 326:
        	// Same String packageId read, here passed to getFinancingAgreementDetail.
        	String packageId19 = (String) params.get("packageId");
	        result = new Result();
	        try {
	           	result = service.getFinancingAgreementDetail(context, packageId19);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 327:
        	String projectName18 = (String) params.get("projectName");
        	Integer pageNo18 = (Integer) params.get("pageNo");
        	Integer pageSize18 = (Integer) params.get("pageSize");
			// Unlike case 318, this case keeps the "state" value in its own variable rather than
			// in packageState.
			Integer state = (Integer) params.get("state");
			result = new Result();
	        try {
	           	result = service.getMyRightsList(context, projectName18, pageNo18, pageSize18, state);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 328:
        // Same searchTxt, equityType and holdBlossomId keys as case 243, each with its own
        // variable.
        String searchTxt14 = (String) params.get("searchTxt");
		String equityType14 = (String) params.get("equityType");
		String holdBlossomId = (String) params.get("holdBlossomId");
		Integer pageNo14 = (Integer) params.get("pageNo");
		Integer pageSize14 = (Integer) params.get("pageSize");
		result = new Result();
        try {
           	result = service.getMyRightsSellableList(context, searchTxt14, equityType14, holdBlossomId,
    				pageNo14, pageSize14);
        } catch (CodedException e) {
           	result = this.toResult(e);
        }
        result.setRequestId(requestId);
        msg = new Message();
        msg.what = taskId;
        msg.obj = result;
        msg.arg1 = extra;
        handler.sendMessage(msg);
        break;
        case 329:
        	// projectName is reused from case 201, and timeState_min2 and timeState_max2 from case
        	// 208 carry the values of the "pageNo" and "pageSize" keys here.
        	projectName = (String) params.get("projectName");
        	timeState_min2 = (Integer) params.get("pageNo");
			timeState_max2 = (Integer) params.get("pageSize");
			result = new Result();
	        try {
	           	result = service.getMyRightsTrustList(context, projectName, timeState_min2, timeState_max2);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 400:
        	// holdType and equityType are Strings here, passed with the paging values to the
        	// attics list call.
        	String holdType = (String) params.get("holdType");
			String equityType = (String) params.get("equityType");
			Integer pageNo400 = (Integer) params.get("pageNo");
			Integer pageSize400 = (Integer) params.get("pageSize");
	        result = new Result();
	        try {
	           	result = service.getRightsAtticsList(context, holdType, equityType, pageNo400, pageSize400);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 401:
        	// Three String keys identify one equity record for the detail call.
        	String equityType401 = (String) params.get("equityType");
			String equityId = (String) params.get("equityId");
			String holdType401 = (String) params.get("holdType");
	        result = new Result();
	        try {
	           	result = service.getRightsAtticsDetail(context, equityType401, equityId, holdType401);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 402:
        	// trustType is read as a String here, while case 212 reads the same key as an Integer.
        	String trustType402 = (String) params.get("trustType");
			Integer pageNo402 = (Integer) params.get("pageNo");
			Integer pageSize402 = (Integer) params.get("pageSize");
	        result = new Result();
	        try {
	           	result = service.getApplyTrustsList(context, trustType402, pageNo402, pageSize402);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 403:
        	// tradeDirection and equityType filter the paged exchange list.
        	String tradeDirection = (String) params.get("tradeDirection");
			String equityType403 = (String) params.get("equityType");
			Integer pageNo403 = (Integer) params.get("pageNo");
			Integer pageSize403 =  (Integer) params.get("pageSize");
	        result = new Result();
	        try {
	           	result = service.getExchangeTrustList(context, tradeDirection, equityType403,
						pageNo403, pageSize403);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 404:
        	// Three String keys, all passed through to getTeTrust in the same order.
        	String tradeType = (String) params.get("tradeType");
			String tradeDirection404 = (String) params.get("tradeDirection");
			String trustId404 = (String) params.get("trustId");
	        result = new Result();
	        try {
	           	result = service.getTeTrust(context, tradeType, tradeDirection404,
						trustId404);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 430:
        	String paramStr = (String) params.get("paramStr");
			Integer pageNo430 = (Integer) params.get("pageNo");
			Integer pageSize430 = (Integer) params.get("pageSize");
			// status is a String here and goes last in the call, after the paging values.
			String status = (String) params.get("status");
	        result = new Result();
	        try {
	           	result = service.getTradeEquityPackageList(context, paramStr, pageNo430, pageSize430, status);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 431:
        	String packageId431 = (String) params.get("packageId");
			String memberId = (String) params.get("memberId");
			// presetCount is read as a String, not a number, and passed through unparsed with the
			// other eight String values.
			String presetCount = (String) params.get("presetCount");
			String rangeId431 = (String) params.get("rangeId");
			String preSetMemberType = (String) params.get("preSetMemberType");
			String preSetType = (String) params.get("preSetType");
			String preSetMemberMobile = (String) params.get("preSetMemberMobile");
			String accountNumber = (String) params.get("accountNumber");
			String password431 = (String) params.get("password");
	        result = new Result();
	        try {
	           	// Ten arguments, context included; their order must match presetTrustWithDetails,
	           	// since most are Strings and a swap would still compile.
	           	result = service.presetTrustWithDetails(context, packageId431, memberId,
						presetCount, rangeId431, preSetMemberType, preSetType,
						preSetMemberMobile, accountNumber, password431);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 433:
        	String packageId432 = (String) params.get("packageId");
			// Reuses rangeId431 declared in case 431 and assigns it from the "rangeId" key.
			rangeId431 = (String) params.get("rangeId");
    	    result = new Result();
	        try {
	           	result = service.getCanInvestNum(context, packageId432, rangeId431);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 434:
        	// Paging only, with no filter keys read.
        	Integer pageNo433 = (Integer) params.get("pageNo");
			Integer pageSize433 = (Integer) params.get("pageSize");
			result = new Result();
	        try {
	           	result = service.getBookTrustList(context, pageNo433, pageSize433);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        case 435:
        	// submitBinding reads its own keys, calls the service and posts its own message with
        	// what 435, so this case does nothing else.
        	submitBinding();
		    break;
        case 436:
        	// trustId is read as a String and passed to confirmTrust.
        	String trustId434 = (String) params.get("trustId");
			result = new Result();
	        try {
	           	result = service.confirmTrust(context, trustId434);
	        } catch (CodedException e) {
	           	result = this.toResult(e);
	        }
	        result.setRequestId(requestId);
	        msg = new Message();
	        msg.what = taskId;
	        msg.obj = result;
	        msg.arg1 = extra;
	        handler.sendMessage(msg);
	        break;
        // An unknown taskId sends no message at all, so a caller waiting on the handler receives
        // no reply for it.
        default:
        	break;
		}
		
	}
}
