package com.zenvevel.android.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回结果基类
 */
public class Result extends BaseData {
	
	private static final long serialVersionUID = -1789074580491277220L;
	
	/**
	 * 正常返回
	 */
	public final static int RESULT_CODE_NORMAL = 0;
	
	/**
	 * 非正常返回
	 */
	public final static int RESULT_CODE_ABNORMAL = 1;
	
	/**
	 * 版本需要强制更新
	 */
	public final static int RESULT_CODE_FORCE_UPDATE = 2;
	
	/**
	 * 调用服务器异常，服务器未返回数据
	 */
	public final static int RESULT_CODE_HTTP_ERROR = 3;
	
	/**
	 * 调用服务器无法连接
	 */
	public final static int RESULT_CODE_NETWORK_ERROR = 4;
	
	/**
	 * 其他错误
	 */
	public final static int RESULT_CODE_OTHER_ERROR = 5;
	
	/**
	 * 用户未登录（从服务器端发现）
	 */
	public final static int RESULT_CODE_NOT_LOGIN = 6;
	
	/**
	 * JGT 用户未登录
	 */
	public final static int EXCEPTION_CODE_JGT_NOT_LOGIN = 7;
	
	/**
	 * Unlike the 0 to 7 codes above, this code uses the value 401.
	 */
	public final static int RESULT_CODE_JGT_LOGIN_TIMEOUT = 401;
	
	/**
	 * Defaults to 0 until setRequestId is called.
	 */
	private int requestId;
	
	/**
	 * 是否正常返回
	 */
	private int resultCode;
	
	/**
	 * 错误信息详情
	 */
	private String message;
	
	/**
	 * 请求返回的信息
	 */
	private String result;
	
	/**
	 * Public and starts as an empty list, so cookies can be added without a null check.
	 */
	public List<String> cookies = new ArrayList<String>();

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the requestId
	 */
	public int getRequestId() {
		return requestId;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @return the resultCode
	 */
	public int getResultCode() {
		// resultCode starts at 0, which equals RESULT_CODE_NORMAL. A Result whose code is never
		// set therefore reads as a normal return.
		return resultCode;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param requestId the requestId to set
	 */
	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * @param resultCode the resultCode to set
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
}
