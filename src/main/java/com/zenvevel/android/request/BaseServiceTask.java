/*
 * Base for tasks that run on a worker thread: callers fill the shared fields through the setters,
 * and run then passes the stored request code to the subclass's execute. toResult turns a
 * CodedException into a Result, which the subclasses post back through the handler.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Result;

import java.util.Map;

/**
 * 异步操作类
 * 
 * 
 */
public abstract class BaseServiceTask implements Runnable
{
	protected Context context;
	protected Handler handler;
	protected Map<?, ?> params;		// 参数
	protected Map<String, String> stringParams;		// 参数
	protected short requestCode;	// 请求码
	protected int	requestId;
	protected int	extra;
	
	/**
	 * 设置参数
	 * @param params
	 */
	public final void setParams(Map<?, ?> params)
	{
		this.params = params;
	}
	
	/**
	 * 设置参数
	 * @param stringParams
	 */
	public final void setStringParams(Map<String, String> stringParams)
	{
		this.stringParams = stringParams;
	}
	
	/**
	 * 设置请求码
	 * @param requestCode
	 */
	public final void setRequestCode(short requestCode)
	{
		this.requestCode = requestCode;
	}
	
	@Override
	public void run()
	{
		execute(requestCode);
	}
	
	/**
	 * 执行操作
	 * 
	 * @param requestCode
	 */
	protected abstract void execute(short requestCode);
	
    /**
     * Error codes 3 through 7 are kept as they are; any other code, for example 9 or 0, matches no
     * case and stays 5. The exception message is copied in either case.
     */
    public static Result toResult (CodedException e) {
        Result result = new Result();
    
        // 未识别的错误码按5处理
        result.setResultCode(5);
        
        switch (e.getErrorCode()) {
        case 3:
            result.setResultCode(3);
            break;
        case 4:
            result.setResultCode(4);
            break;
        case 5:
            result.setResultCode(5);
            break;
        case 6:
            result.setResultCode(6);
            break;
        case 7:
            result.setResultCode(7);
            break;
        }
        result.setMessage(e.getMessage());
        
        return result;
    }
}
