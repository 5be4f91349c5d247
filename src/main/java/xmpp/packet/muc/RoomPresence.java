/*
 * Presence stanza for multi-user chat rooms whose child is the muc x element, marked type='create'
 * when the create flag is set. Beside that flag it carries room event details through plain
 * accessors: target jid, reason, action number, role, affiliation, an optional code, a transfer
 * flag and a destroy flag.
 */
package xmpp.packet.muc;

import xmpp.packet.Presence;
import xmpp.packet.muc.RoomRole.Affiliation;
import xmpp.packet.muc.RoomRole.Role;

public class RoomPresence extends Presence {
	private static final long serialVersionUID = 1581602989356916236L;
	private String jid;
	private String reason;
	private boolean create;
	private int action;
	private Role role;
	private Affiliation affiliation;
	/**
	 * Kept as wrappers, so a null code or isTransfer means the value was never set, as distinct
	 * from 0 or false.
	 */
	private Integer code=null;
	private Boolean isTransfer;
	private boolean isDestory;

	public RoomPresence() {
		super();
		// Only the no-argument constructor calls setX(true); the typed constructor does not call
		// it.
		setX(true);
	}

	public RoomPresence(Type type) {
		super(type);
	}

	public int getAction() {
		return action;
	}

	public Affiliation getAffiliation() {
		return affiliation;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder childBuilder = new StringBuilder();
		// The flag is read when the stanza is written, so setCreate must be called before
		// serialization to take effect.
		if (create) {
			childBuilder
					.append("<x xmlns='http://jabber.org/protocol/muc' type='create'/>");
		} else {
			childBuilder.append("<x xmlns='http://jabber.org/protocol/muc'/>");
		}
		return childBuilder.toString();
	}

	public Integer getCode() {
		return code;
	}

	public Boolean getIsTransfer() {
		return isTransfer;
	}

	public String getJid() {
		return jid;
	}

	public String getReason() {
		return reason;
	}

	public Role getRole() {
		return role;
	}

	public boolean isCreate() {
		return create;
	}

	public boolean isDestory() {
		return isDestory;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setAffiliation(Affiliation affiliation) {
		this.affiliation = affiliation;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	public void setDestory(boolean isDestory) {
		this.isDestory = isDestory;
	}

	public void setIsTransfer(Boolean isTransfer) {
		this.isTransfer = isTransfer;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	@Override
	public String toString() {
		return "RoomJoinPresence:" + super.toString();
	}

}
