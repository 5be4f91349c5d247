package xmpp.packet.muc;

import xmpp.packet.IQ;

/**
 * A room IQ reply without a payload: an empty result (code 200) or a failed step that carries the
 * error and its code.
 */
public class ResultIQ extends IQ {

	private static final long serialVersionUID = 2392817093719587424L;

	private Integer code = null;

	public ResultIQ() {
		setType(Type.RESULT);
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	@Override
	public String getChildElementXML() {
		return null;
	}
}
