/*
 * Plain value holder that RoomTask posts as Message.obj. type repeats the request code, and code
 * is the status: 0 for success or the generic error, or 3, 4 or 6 for mapped failures. message
 * holds the text and data the payload, which may be null.
 */
package xmpp.muc.service;

import java.io.Serializable;

public final class XmppResponse implements Serializable {
	private int code;
	private String message;
	private int type;
	/**
	 * Holds the helper's result, such as a RoomListIQ, RoomInfo, RoomPresence or IQ, or the
	 * exception data in the generic error case; null when the operation returns nothing or fails.
	 */
	private Object data;

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setData(Object object) {
		this.data = object;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getMessage() {
		return message;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getType() {
		return type;
	}

	public final Object getData() {
		return data;
	}
}
