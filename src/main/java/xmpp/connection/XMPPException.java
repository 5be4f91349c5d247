/*
 * Carries an XMPPError, a StreamError, a nested Throwable or a plain message, plus an optional
 * data object. getMessage falls back to the error descriptions, and toString joins all parts. The
 * printStackTrace overrides add the nested throwable's trace, because it sits in a private field
 * and is never passed to the superclass.
 */
package xmpp.connection;

import java.io.PrintStream;
import java.io.PrintWriter;

import xmpp.packet.StreamError;
import xmpp.packet.XMPPError;

public final class XMPPException extends Exception {

	public XMPPException() {
		streamError = null;
		xmppError = null;
		cause = null;
	}

	public XMPPException(XMPPError error) {
		streamError = null;
		xmppError = null;
		cause = null;
		xmppError = error;
	}

	public XMPPException(XMPPError error, Object data) {
		streamError = null;
		xmppError = null;
		cause = null;
		xmppError = error;
		this.data = data;
	}

	public XMPPException(String s) {
		super(s);
		streamError = null;
		xmppError = null;
		cause = null;
	}

	public XMPPException(String s, Throwable throwable) {
		super(s);
		streamError = null;
		xmppError = null;
		cause = null;
		cause = throwable;
	}

	public XMPPException(StreamError streamError) {
		this.streamError = null;
		xmppError = null;
		cause = null;
		this.streamError = streamError;
	}

	public final Object getData() {
		return data;
	}

	/**
	 * Order of choice: the superclass message, then xmppError, then streamError, then the empty
	 * string, so the result is never null.
	 */
	public final String getMessage() {
		String s = super.getMessage();
		if (s == null && xmppError != null)
			s = xmppError.toString();
		else if (s == null && streamError != null)
			s = streamError.toString();
		else if (s == null)
			s = "";
		return s;
	}

	public final void printStackTrace() {
		printStackTrace(System.err);
	}

	/**
	 * printStackTrace() with no arguments lands here with System.err. The nested trace follows its
	 * own label.
	 */
	public final void printStackTrace(PrintStream printstream) {
		super.printStackTrace(printstream);
		if (cause != null) {
			printstream.println("Nested Exception: ");
			cause.printStackTrace(printstream);
		}
	}

	public final void printStackTrace(PrintWriter printwriter) {
		super.printStackTrace(printwriter);
		if (cause != null) {
			printwriter.println("Nested Exception: ");
			cause.printStackTrace(printwriter);
		}
	}

	/**
	 * Uses super.getMessage so the error text is not repeated. For example, the message "login
	 * failed" with an XMPPError gives "login failed: " followed by the error, and a cause adds "\n
	 * -- caused by: " and the cause.
	 */
	public final String toString() {
		StringBuilder stringbuilder = new StringBuilder();
		String s = super.getMessage();
		if (s != null)
			stringbuilder.append(s).append(": ");
		if (xmppError != null)
			stringbuilder.append(xmppError);
		if (streamError != null)
			stringbuilder.append(streamError);
		if (cause != null)
			stringbuilder.append("\n  -- caused by: ").append(cause);
		return stringbuilder.toString();
	}

	private StreamError streamError;
	private XMPPError xmppError;
	/**
	 * Kept apart from Throwable's own cause, so the inherited getCause() returns null. Only
	 * toString and the printStackTrace overrides here show this cause.
	 */
	private Throwable cause;
	private Object data;
}
