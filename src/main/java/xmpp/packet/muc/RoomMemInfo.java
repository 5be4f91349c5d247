/*
 * Serializable record of one room member. The two-argument constructor fills jid and nick, the
 * three-argument one fills jid, showName and role, and any field a constructor skips stays null
 * until its setter is called.
 */
package xmpp.packet.muc;

import java.io.Serializable;

import xmpp.packet.muc.RoomRole.Role;

public class RoomMemInfo implements Serializable {
	private static final long serialVersionUID = 5003029873275146212L;
	String jid;
	String showName;
	String nick;
	Role role;
	
	public RoomMemInfo(String jid, String nick) {
		this.jid = jid;
		this.nick = nick;
	}
	
	public RoomMemInfo(String jid, String showName, Role role) {
		this.jid = jid;
		this.showName = showName;
		this.role = role;
	}
	
	public String getJid() {
		return jid;
	}
	public String getNick() {
		return nick;
	}
	public Role getRole() {
		return role;
	}
	public String getShowName() {
		return showName;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setRole(Role role) {
		this.role = role;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}

}
