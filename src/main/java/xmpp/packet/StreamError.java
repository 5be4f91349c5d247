package xmpp.packet;

/**
 * A stream-level error (stream:error), e.g. conflict when the same resource logs in elsewhere.
 */
public class StreamError {

	private String code;
	private String text;

	public StreamError(String code, String text) {
		this.code = code;
		this.text = text;
	}

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return "stream:error (" + code + ")" + (text == null ? "" : " text: " + text);
	}
}
