/*
 * Runs one hall API call on the current thread and posts the Result to the handler. execute picks
 * the call from the request code; each branch reads its arguments from params, turns a
 * CodedException into a Result through toResult, stamps the request id, and sends a Message with
 * what set to the code and arg1 set to extra. A code with no branch sends nothing, so a waiting
 * receiver gets no reply.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.servicehall.ActivateForm;
import com.zenvevel.android.service.impl.ServiceHallApiImpl;

/**
 * 招才服务异步操作Task类
 * 
 */
public final class ServiceHallTask extends BaseServiceTask 
{
	/** 访问招才服务API接口 */
	private ServiceHallApi hallService = new ServiceHallApiImpl();
	
	/**
	 * 初始化招才服务异步Task
	 */
	public ServiceHallTask (Context context,
			Handler handler,
			int requestId,
			int extra
	) {
		// Only context, handler, id and extra are set here; setRequestCode, and setParams for
		// codes that read params, must be called before run.
		this.context = context;
		this.handler = handler;
		this.requestId = requestId;
		this.extra = extra;
	}
	
	@Override
	protected final void execute(short requestCode)
	{
		switch(requestCode) {
			case 218:
			{
				// Only CodedException is converted; any other exception from the API ends the
				// thread without a Message.
				Result result = new Result();
				try
				{
					result = hallService.getMyServiceHall(context);
				}
				catch(CodedException e)
				{
					result = toResult(e);
				}
				// The request id is set after either outcome, so the receiver can match both
				// success and error results.
				result.setRequestId(requestId);

				Message msg = new Message();
				msg.what = requestCode;
				msg.obj = result;
				msg.arg1 = extra;
				// arg1 returns extra unchanged, letting a receiver that shares this handler
				// separate replies from different callers.
				handler.sendMessage(msg);
				
				break;
			}
			case 221:
			{
				// The values are cast without checks: "pageNo" and "pageSize" must be Integers and
				// "name" a String, or a ClassCastException ends the task before any Message is
				// sent.
				String msgarId = (String) params.get("name");
				Integer catetype = (Integer) params.get("pageNo");
				Integer ranged = (Integer) params.get("pageSize");
				
				Result result = new Result();
				try
				{
					result = hallService.getServiceHall(context, msgarId, catetype, ranged);
				}
				catch(CodedException e)
				{
					result = toResult(e);
				}
				result.setRequestId(requestId);

				Message msg = new Message();
				msg.what = requestCode;
				msg.obj = result;
				msg.arg1 = extra;
				handler.sendMessage(msg);
				
				break;
			}
			case 223:
			{
				ActivateForm activateForm = (ActivateForm) params.get("activateForm");
				
				Result result = new Result();
				try
				{
					result = hallService.activateService(context, activateForm);
				}
				catch(CodedException e)
				{
					result = toResult(e);
				}
				
				result.setRequestId(requestId);

				Message msg = new Message();
				msg.what = requestCode;
				msg.obj = result;
				msg.arg1 = extra;
				handler.sendMessage(msg);
				
				break;
			}
			
            case 224:
            {
                Result result = new Result();
                try
                {
                    result = hallService.getMainFunctions(context);
                }
                catch(CodedException e)
                {
                    result = toResult(e);
                }
                
                result.setRequestId(requestId);

                Message msg = new Message();
                msg.what = requestCode;
                msg.obj = result;
                msg.arg1 = extra;
                handler.sendMessage(msg);
                
                break;
            }
            
            // 刮刮招首页
            case 520:
            {
                // 获取参数
                String keywordQry = (String) params.get("keyword");
                // Eleven values come from params; "publishDate", "type", "pageNo" and "pageSize"
                // must hold Integers, and a missing key passes null to the API.
                String functionFlags = (String) params.get("functions");
                Integer publishStartTime = (Integer) params.get("publishDate");
                String activeProv = (String) params.get("province");
                String activeCity = (String) params.get("city");
                String requireFlags = (String) params.get("requireTypes");
                String certTypes = (String) params.get("cardTypes");
                String certLevels = (String) params.get("cards");
                Integer sortType = (Integer) params.get("type");
                Integer pageNum = (Integer) params.get("pageNo");
				Integer pageSize = (Integer) params.get("pageSize");
				
				// 初始化返回参数
                Result result = new Result();
                
                // 发送请求request
                try
                {
                    result = hallService.getHarborIndexInfo(context, keywordQry, functionFlags, publishStartTime, activeProv, activeCity, requireFlags, certTypes, certLevels, sortType, pageNum, pageSize);
                }
                catch(CodedException e)
                {
                    result = toResult(e);
                }
                // 设置请求ID
                result.setRequestId(requestId);

                // 设置返回参数为handler的接收内容
                Message msg = new Message();
                msg.what = requestCode;
                msg.obj = result;
                msg.arg1 = extra;
                handler.sendMessage(msg);
                break;
            }
            
            // 其他常量信息
            case 521:
            {
                // 获取参数
                String flag = (String) params.get("requireFlag");
                
                // 初始化返回参数
                Result result = new Result();
                
                // 发送请求request
                try
                {
                    // requireFlag may be absent, in which case null is passed.
                    result = hallService.getHarborConstantInfo(context, flag);
                }
                catch(CodedException e)
                {
                    result = toResult(e);
                }
                // 设置请求ID
                result.setRequestId(requestId);

                // 设置返回参数为handler的接收内容
                Message msg = new Message();
                msg.what = requestCode;
                msg.obj = result;
                msg.arg1 = extra;
                handler.sendMessage(msg);
                break;
            }
            
            // 需求的状态信息
            case 522:
            {
                // 获取参数
                Long memberId = (Long) params.get("memberId");

                // 初始化返回参数
                Result result = new Result();
                
                // 发送请求request
                try
                {
                    // memberId must have been stored as a Long, not an Integer, for the cast above
                    // to succeed.
                    result = hallService.getHarborStatusInfo(context, memberId);
                }
                catch(CodedException e)
                {
                    result = toResult(e);
                }
                // 设置请求ID
                result.setRequestId(requestId);

                // 设置返回参数为handler的接收内容
                Message msg = new Message();
                msg.what = requestCode;
                msg.obj = result;
                msg.arg1 = extra;
                handler.sendMessage(msg);
                break;
            }
		}
	}

}
