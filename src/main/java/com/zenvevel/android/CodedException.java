package com.zenvevel.android;

/**
 * Customized exception for possible errors in app.
 * <p>
 * @category Exception
 */
public final class CodedException extends RuntimeException {
	/** Error code, 6 unless given */
	private int errorCode = 6;

	/** Constructor with default error code */
	public CodedException() {
		super();
	}

	/**
	 * Constructor with default error code
	 * <p>
	 * @param msg: message for error
	 */
	public CodedException(String msg) {
		super(msg);
	}

	/**
	 * Public constructor for given error code.
	 * <p>
	 * @param errorCode: code for error
	 * @param msg: explanation for error
	 */
	public CodedException(int errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}

	/**
	 * Retrieve code for this error.
	 * <p>
	 * @return error code
	 */
	public final int getErrorCode() {
		return errorCode;
	}
}
