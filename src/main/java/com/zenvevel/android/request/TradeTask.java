/*
 * Runs one trade-related service request chosen by a numeric id and delivers the outcome to an
 * Android Handler as a Message. The constructor stores the context, handler, request id and an
 * extra int in inherited fields. execute then reads typed arguments from the inherited params
 * lookup and calls the matching FinancingServiceImpl method. A CodedException is turned into a
 * Result through toResult, the Result is stamped with the request id, and it is sent with what set
 * to the case label and arg1 set to the extra. Every case repeats this sequence, so params must be
 * filled before execute runs.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.service.impl.FinancingServiceImpl;

public final class TradeTask extends BaseServiceTask {

	/**
	 * One service instance is created with each task and shared by every case, so a task never
	 * swaps implementations after construction.
	 */
	FinancingService service = new FinancingServiceImpl();

	/**
	 * The value given as what is stored as requestId and later written into every Result this task
	 * produces, while extra is returned untouched in arg1 of the reply message.
	 */
	public TradeTask(Context context, Handler handler, int what, int extra) {
		super.context = context;
		super.handler = handler;
		super.requestId = what;
		super.extra = extra;
	}

	/**
	 * Dispatch uses the requestId argument, but each Result is stamped with the requestId field
	 * set in the constructor. Only CodedException is caught, so a cast failure while reading
	 * params propagates out of execute and no message reaches the handler.
	 */
	@Override
	protected final void execute(short requestId) {
		// Each request id calls its service method and posts the result to the handler
		switch (requestId) {
		case 280:{
			// The cast requires params to hold a String under productId; any other type throws
			// ClassCastException before the service is called.
			String productId=(String)params.get("productId");				
			Result result=new Result();
			try{
			     result=service.getTransferState(context,productId);
				}catch (CodedException ce) {
					// Converting the exception into a Result means the handler receives a reply
					// whether or not the service call failed.
					result=toResult(ce);
				}
				// The id comes from the field, not the switch argument: a task built with what 305
				// but executed with 280 sends a message whose what is 280 and whose Result carries
				// 305.
				result.setRequestId(this.requestId);
				Message msg = new Message();
				// Setting what to the case label lets one handler tell replies apart, and arg1
				// echoes the constructor's extra.
				msg.what = 280;
				msg.obj = result;
				msg.arg1=extra;
				handler.sendMessage(msg);
		}	
			break;

		// This fee request expects boxed numeric types: an int stored by the caller autoboxes to
		// Integer and passes, but a String stored under trustCount would fail the cast.
		case 305:{			
			String trustSelleeId=(String)params.get("trustSelleeId");
			Integer tradeType=(Integer)params.get("tradeType");
			Integer trustCount=(Integer)params.get("trustCount");
			Double trustPrice=(Double)params.get("trustPrice");
			Result result =new Result();
			try{
		    result=service.calculateFeeDetailed(context,trustSelleeId,tradeType,trustCount,trustPrice);
			}catch (CodedException ce) {
				result=toResult(ce);
			}
			result.setRequestId(this.requestId);
			Message msg = new Message();
			msg.what = 305;
			msg.obj = result;
			msg.arg1=extra;
			handler.sendMessage(msg);
		}
			break;
		case 307:{
				
			// Unlike case 305, price and count are read here as Strings, so callers must store
			// them as text for this id.
			String productId=(String)params.get("productId");
			String trustPrice=(String)params.get("trustPrice");
			String trustCount=(String)params.get("trustCount");
			String trustBlossomId=(String)params.get("trustBlossomId");
			String passwd =(String)params.get("passwd");
			Result result=new Result();
			try{
			 result=service.submitTransfer(context,productId,trustPrice,trustCount,trustBlossomId,passwd);
				}catch (CodedException ce) {
					result=toResult(ce);
				}
			result.setRequestId(this.requestId);
			Message msg = new Message();
			msg.what = 307;
			msg.obj = result;
			msg.arg1=extra;
			handler.sendMessage(msg);
		}	
			break;
		case 308:{		
			String trustId=(String)params.get("trustId");
			// The params key is trustsellId with a lowercase s, so the caller has to store the
			// value under that exact spelling or the service receives whatever the lookup returns
			// for a missing key.
			String trustSellId=(String)params.get("trustsellId");
			String trustPrice=(String)params.get("trustPrice");
			String trustCount=(String)params.get("trustCount");
			String trustBlossomId=(String)params.get("trustBlossomId");
			String passwd =(String)params.get("passwd");		
			// tradeType is read as a String here, while case 305 reads a key of the same name as
			// an Integer, so the type stored must match the id being executed.
			String tradeType=(String)params.get("tradeType");
			Result result=new Result();
			try{
			      result=service.submitTransferDetails(context,trustId,trustSellId,trustPrice,trustCount,trustBlossomId,passwd,tradeType);
				}catch (CodedException ce) {
					result=toResult(ce);
				}
				result.setRequestId(this.requestId);
				Message msg = new Message();
				msg.what = 308;
				msg.obj = result;
				msg.arg1=extra;
				handler.sendMessage(msg);			
		}
			break;
		// Same shape as case 308, except the target is described by equityId, equityType and
		// subType instead of trust ids.
		case 311:{				
			String equityId=(String)params.get("equityId");
			String equityType=(String)params.get("equityType");
			String subType=(String)params.get("subType");
			String trustPrice=(String)params.get("trustPrice");
			String trustCount=(String)params.get("trustCount");
			String trustBlossomId=(String)params.get("trustBlossomId");
			String passwd =(String)params.get("passwd");
			String tradeType=(String)params.get("tradeType");
			Result result=new Result();
			try{
			     result=service.submitTransferOrder(context,equityId,equityType,subType,trustPrice,trustCount,trustBlossomId,passwd,tradeType);
				}catch (CodedException ce) {
					result=toResult(ce);
				}
			result.setRequestId(this.requestId);
			Message msg = new Message();
			msg.what = 311;
			msg.obj = result;
			msg.arg1=extra;
			handler.sendMessage(msg);
		}
		break;	
		// Takes every argument of case 311 plus selleeMemberInfoList, which arrives as one String
		// and is passed through without parsing.
		case 312:{
		
				String equityId=(String)params.get("equityId");
				String equityType=(String)params.get("equityType");
				String subType=(String)params.get("subType");
				String trustPrice=(String)params.get("trustPrice");
			    String trustCount=(String)params.get("trustCount");
			    String trustBlossomId=(String)params.get("trustBlossomId");
			    String passwd =(String)params.get("passwd");
			    String tradeType=(String)params.get("tradeType");
			    String selleeMemberInfoList=(String)params.get("selleeMemberInfoList");
			Result result=new Result();
				try{
				     result=service.submitTransferFull(context,equityId,equityType,subType,trustPrice,trustCount,trustBlossomId,passwd,tradeType,selleeMemberInfoList);
					}catch (CodedException ce) {
						result=toResult(ce);
					}
				result.setRequestId(this.requestId);
				Message msg = new Message();
				msg.what = 312;
				msg.obj = result;
				msg.arg1=extra;
				handler.sendMessage(msg);
		}
		break;
		// Cases 306, 309, 310, 330 and 331 share this three-argument shape of productId, Integer
		// count and Double price, and differ only in which service method computes the fee.
		case 306:{
			
			String productId=(String)params.get("productId");			
			Integer trustCount=(Integer)params.get("trustCount");
			Double trustPrice=(Double)params.get("trustPrice");			
			Result result=new Result();
			try{
				 result=service.calculateFee(context,productId,trustCount,trustPrice);
				}catch (CodedException ce) {
					result=toResult(ce);
				}
			result.setRequestId(this.requestId);
				Message msg = new Message();
				msg.what = 306;
				msg.obj = result;
				msg.arg1=extra;
				handler.sendMessage(msg);
		}
		break;
		case 309:{
			
			String productId=(String)params.get("productId");			
			Integer trustCount=(Integer)params.get("trustCount");
			Double trustPrice=(Double)params.get("trustPrice");
			
			Result result=new Result();
			try{
				result=service.calculateDirectFee(context,productId,trustCount,trustPrice);
				}catch (CodedException ce) {
					result=toResult(ce);
				}
			result.setRequestId(this.requestId);
				Message msg = new Message();
				msg.what = 309;
				msg.obj = result;
				msg.arg1=extra;
				handler.sendMessage(msg);
		}
		break;
		case 310:{
			
			String productId=(String)params.get("productId");			
			Integer trustCount=(Integer)params.get("trustCount");
			Double trustPrice=(Double)params.get("trustPrice");
			
			Result result=new Result();
			try{
			     result=service.calculateRegistrationFee(context,productId,trustCount,trustPrice);
				}catch (CodedException ce) {
					result=toResult(ce);
				}
			result.setRequestId(this.requestId);
				Message msg = new Message();
				msg.what = 310;
				msg.obj = result;
				msg.arg1=extra;
				handler.sendMessage(msg);
		}
		break;
		
		// searchTxt is forwarded unchanged to the member lookup, so any trimming or validation has
		// to happen before it is placed in params.
		case 314:{
			String searchTxt=(String)params.get("searchTxt");
			Result result=new Result();
			try {
			      result=service.getMemberInfo(context,searchTxt);
				}catch (CodedException ce) {
					result=toResult(ce);
				}
				result.setRequestId(this.requestId);
				Message msg = new Message();
				msg.what = 314;
				msg.obj = result;
				msg.arg1=extra;
				handler.sendMessage(msg);
			
			}
			break;
		// Only productId is needed to fetch the ranking for one product.
		case 303:{
			String productId=(String)params.get("productId");			
			Result result=new Result();
			try {
			      result=service.getTransferRankList(context,productId);
				}catch (CodedException ce) {
					result=toResult(ce);
				}
				result.setRequestId(this.requestId);
				Message msg = new Message();
				msg.what = 303;
				msg.obj = result;
				msg.arg1=extra;
				handler.sendMessage(msg);
			}
			break;
		
		// All three cancel arguments are Strings, including tradeType, in line with cases 308, 311
		// and 312.
		case 317:{							
			String trustId=(String)params.get("trustId");
			String tradeType=(String)params.get("tradeType");
			String tradeDirection=(String)params.get("tradeDirection");
			Result result=new Result();
			try {
			    result=service.cancelDeal(context,trustId,tradeType,tradeDirection);
			}catch (CodedException ce) {
				result=toResult(ce);
			}
				result.setRequestId(this.requestId);
				Message msg = new Message();
				msg.what = 317;
				msg.obj = result;
				msg.arg1=extra;
				handler.sendMessage(msg);	
		}
			break;
		// Follows the common pattern, with differently named locals for the Result and the
		// Message.
		case 313:{
				
			String productId=(String)params.get("productId");			
			Result resultTransfer=new Result();
			try {
			      resultTransfer=service.getPriorityPhase(context,productId);
				}catch (CodedException ce) {
					resultTransfer=toResult(ce);
				}
				resultTransfer.setRequestId(this.requestId);
				Message msgTransfer = new Message();
				msgTransfer.what = 313;
				msgTransfer.obj = resultTransfer;
				msgTransfer.arg1=extra;
				handler.sendMessage(msgTransfer);
		}
			break;
		// Paging values are cast to Integer and passed as boxed objects, so the service receives
		// the exact objects stored by the caller.
		case 301:{
			String searchTxt=(String)params.get("searchTxt");
			Integer pageNo=(Integer)params.get("pageNo");
			Integer pageSize=(Integer)params.get("pageSize");
			    
			Result result =new Result();
			try{
				result=service.listAllTransfers(context,searchTxt, pageNo, pageSize);
			}catch (CodedException ce) {
				result=toResult(ce);
				}
				result.setRequestId(this.requestId);
				Message msg = new Message();
				msg.what=301;
				msg.obj = result;
				msg.arg1=extra;
				handler.sendMessage(msg);	
		}
			break;
		// Reads the same three keys as case 301 but calls the listing for direct transfers.
		case 302:{
			String searchTxt=(String)params.get("searchTxt");
			Integer pageNo=(Integer)params.get("pageNo");
			Integer pageSize=(Integer)params.get("pageSize");
			    
			Result resultDirect =new Result();
			try{
				resultDirect=service.listDirectTransfers(context,searchTxt, pageNo, pageSize);
			}catch (CodedException ce) {
				resultDirect=toResult(ce);
				}
			resultDirect.setRequestId(this.requestId);
				Message msg = new Message();
				msg.what=302;
				msg.obj = resultDirect;
				msg.arg1=extra;
				handler.sendMessage(msg);	
		}
			break;
		// The phone number is read from the mobile key; cases 437 and 438 read the same key.
		case 373:{
			String mobile=(String)params.get("mobile");
			Result resultInfo=new Result();
			try {
			    resultInfo=service.getInviteFriendForm(context,mobile);
				}catch (CodedException ce) {
					resultInfo=toResult(ce);
				}
				resultInfo.setRequestId(this.requestId);
				Message msgInfo= new Message();
				msgInfo.what = 373;
				msgInfo.obj = resultInfo;
				msgInfo.arg1=extra;
				handler.sendMessage(msgInfo);	
		}
			break;
		case 437:{
				   
			// The variable is named mobileFriend, but the value is still read from the plain
			// mobile key.
			String mobileFriend=(String)params.get("mobile");							
			Result resultFriend=new Result();
			try {
			    resultFriend=service.confirmTransfer(context,mobileFriend);
			}catch (CodedException ce) {
				resultFriend=toResult(ce);
			}
			resultFriend.setRequestId(this.requestId);
				Message msgFriend = new Message();
				msgFriend.what = 437;
				msgFriend.obj = resultFriend;
				msgFriend.arg1=extra;
				handler.sendMessage(msgFriend);	
		}
			break;
		case 438:{
			String mobile=(String)params.get("mobile");
			Result result=new Result();
			try {
			    result=service.getMemberDetails(context,mobile);
				}catch (CodedException ce) {
					result=toResult(ce);
				}
				result.setRequestId(this.requestId);
				Message msg = new Message();
				msg.what = 438;
				msg.obj = result;
				msg.arg1=extra;
				handler.sendMessage(msg);	
			}
			break;
        // Same argument layout as case 306, sent to the transfer fee calculation.
        case 330:{
	
			String productId=(String)params.get("productId");			
			Integer trustCount=(Integer)params.get("trustCount");
			Double trustPrice=(Double)params.get("trustPrice");
			Result result=new Result();
			try{
			    result=service.calculateTransferFee(context,productId,trustCount,trustPrice);
				}catch (CodedException ce) {
					result=toResult(ce);
				}
			result.setRequestId(this.requestId);
				Message msg = new Message();
				msg.what = 330;
				msg.obj = result;
				msg.arg1=extra;
				handler.sendMessage(msg);
        }    		
			break;
		// Same argument layout as case 330, sent to the service fee calculation.
		case 331:{
			
			String productId=(String)params.get("productId");			
			Integer trustCount=(Integer)params.get("trustCount");
			Double trustPrice=(Double)params.get("trustPrice");
			Result result= new Result();
			try{
			     result=service.calculateServiceFee(context,productId,trustCount,trustPrice);
				}catch (CodedException ce) {
					result=toResult(ce);
				}
			result.setRequestId(this.requestId);
				Message msg = new Message();
				msg.what = 331;
				msg.obj = result;
				msg.arg1=extra;
				handler.sendMessage(msg);
			}
			break;
		// An id without a case sends nothing, so a handler waiting for a reply to an unknown id
		// never receives one.
		default:
			break;
		}

	}
}
