/*
 * Models a chat message stanza and turns it into XML, adding receipt, addressing and quoted-reply
 * elements. Callers fill fields through setters, then toXML reads them. getCc returns either an
 * explicit comma-separated cc string or one it builds from listAddress and stores. A non-null cc
 * both sends the to attribute to the chat host and makes toXML write an addresses block. Parent
 * links quoted messages into a chain, and toXML writes at most two levels of it. Offline holds
 * counts and times parsed from strings, and Type.fromString maps any unrecognised name to normal.
 */
package xmpp.packet;

import android.util.Log;

import com.zenvevel.android.GlobalState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import xmpp.connection.ConnectionConfig;
import xmpp.util.XmppEscape;

public class Message extends Packet {

	private static final long serialVersionUID = 1646433582292958220L;
	private String id;
	/**
	 * Starts as normal, which toXML leaves out of the type attribute altogether.
	 */
	private Type type = Type.normal;
	private String subject;
	private String body;
	private long createTime = 0;
	private Integer fromRole;
	private Integer code;
	private Parent parent;
	/**
	 * Either set directly or built once by getCc from listAddress and then reused.
	 */
	private String cc;
	/**
	 * Defaults to true, so every message asks for a delivery receipt unless this is cleared.
	 */
	private boolean needFlag = true;
	private String recvId;
	private List<Address> listAddress;
	private List<Offline> listOffline;
	private long dbId;

	public Message() {
	}

	public Message(String to) {
		setTo(to);
	}

	public Message(String to, Type type) {
		this.setTo(to);
		this.type = type;
	}

	/**
	 * Writes one cc address element per comma-separated entry of cc, escaping each; for "a@x,b@x"
	 * it writes two address elements. A cc made only of commas splits into an empty array, so no
	 * addresses block is written. Errors are logged rather than thrown, and whatever was already
	 * appended stays in buf.
	 */
	private void addAddresses(StringBuilder buf) {

		if (cc != null && buf != null) {
			try {

				String[] ccArray = cc.split(",");

				if (ccArray.length > 0) {

					buf.append("<addresses xmlns='http://jabber.org/protocol/address'>");

					for (String s : ccArray) {

						buf.append("<address type='cc' jid='").append(XmppEscape.escape(s)).append("'/>");
					}

					buf.append("</addresses>");
				}

			} catch (Exception e) {

				Log.e("getAddresses", e.toString());
			}
		}
	}

	/**
	 * A null offline entry is ignored, and the list is created on the first entry that is not
	 * null.
	 */
	public void addOffline(Offline offline) {

		if (offline != null) {

			if (listOffline == null) {
				listOffline = new ArrayList<Offline>();
			}
			listOffline.add(offline);
		}
	}

	public String getBody() {
		return body;
	}

	/**
	 * Once cc is set it is returned as is. Otherwise the jids of listAddress are joined with
	 * commas and stored in cc, so later changes to listAddress are not reflected. When the list is
	 * empty, cc stays null.
	 */
	public String getCc() {

		if (cc != null) {
			return cc;
		} else {

			try {

				StringBuffer buffer = new StringBuffer();
				
				if(!GlobalState.isListEmpty(listAddress)){
				
					for (Address address : listAddress) {

						buffer.append(address.getJid()).append(",");
					}

					cc = buffer.toString();
					// Drops the trailing comma, so jids a@x and b@x give "a@x,b@x".
					cc = cc.substring(0, cc.length() - 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return cc;
		}
	}

	public Integer getCode() {
		return code;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getDbId() {
		return dbId;
	}

	public Integer getFromRole() {
		return fromRole;
	}

	public String getId() {
		return id;
	}

	public List<Address> getListAddress() {
		return listAddress;
	}

	public List<Offline> getListOffline() {
		return listOffline;
	}

	public Parent getParent() {
		return parent;
	}

	public String getRecvId() {
		return recvId;
	}

	public String getSubject() {
		return subject;
	}

	public Type getType() {
		return type;
	}

	public boolean isNeedFlag() {
		return needFlag;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDbId(long dbId) {
		this.dbId = dbId;
	}

	public void setFromRole(Integer fromRole) {
		this.fromRole = fromRole;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setListAddress(List<Address> listAddress) {
		this.listAddress = listAddress;
	}

	public void setListOffline(List<Offline> listOffline) {
		this.listOffline = listOffline;
	}

	public void setNeedFlag(boolean needFlag) {
		this.needFlag = needFlag;
	}

	public void setParent(Parent parent) {
		this.parent = parent;
	}

	public void setRecvId(String recvId) {
		this.recvId = recvId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * A null name leaves the current type unchanged. Any other name goes through Type.fromString,
	 * which is case-sensitive, so "Chat" becomes normal.
	 */
	public void setType(String type) {
		if (type != null) {
			this.type = Type.fromString(type);
		}
	}

	@Override
	public String toString() {
		return "Message [id=" + id + ", type=" + type + ", createTime="
				+ createTime + ", cc=" + cc + ", needFlag=" + needFlag
				+ ", recvId=" + recvId + ", body=" + body + ", listAddress="
				+ listAddress + ", listOffline=" + listOffline + ", parent="
				+ parent + "]";
	}

	@Override
	public String toXML() {

		StringBuilder buf = new StringBuilder();

		buf.append("<message");
		if (getXmlns() != null) {
			buf.append(" xmlns='").append(getXmlns()).append("'");
		}
		if (getId() != null) {
			buf.append(" id='").append(XmppEscape.escape(getId())).append("'");
		}
		// With a cc present, the recipients are carried in the addresses block and to names the
		// chat host instead. Calling getCc here may also build and store cc from listAddress.
		if (getTo() != null && getCc() == null) {
			buf.append(" to='").append(XmppEscape.escape(getTo()))
					.append("'");
		} else if (getTo() != null && getCc() != null) {
			buf.append(" to='").append(ConnectionConfig.getChatHost()).append("'");
		}
		if (getFrom() != null) {
			buf.append(" from='").append(XmppEscape.escape(getFrom()))
					.append("'");
		}
		
		// Normal is written with no type attribute at all.
		if (type != Type.normal) {
			
			// A report message goes on the wire as type groupchat.
			if (Type.report == type) {
				buf.append(" type='groupchat'");
			} else {
				buf.append(" type='").append(type).append("'");
			}
		}
		buf.append(">");

		// The body is sent as an empty body element followed by the escaped text inside fchtml.
		if (body != null) {
			buf.append("<body/>");
			buf.append("<fchtml>").append(XmppEscape.escape(body))
					.append("</fchtml>");
		}
		if (subject != null) {
			buf.append("<subject>").append(XmppEscape.escape(subject)).append("</subject>");
		}

		// curPt is the quoted message and parent is the one it quotes in turn. Only these two
		// levels are written, so any older ancestors in the chain are dropped.
		Parent curPt = getParent();
		Parent parent = null;
		if (curPt != null) {
			parent = curPt.getParent();
		}

		if (curPt != null) {
			buf.append("<parent ");

			if (curPt.getAction() != null) {
				buf.append("action='").append(curPt.getAction()).append("' ");
			}

			// String.valueOf turns a null from into the literal text null.
			buf.append("from='").append(XmppEscape.escape(String.valueOf(curPt.getFrom())))
					.append("' ");

			// The id is written only when it is positive, so 0 counts as absent.
			if (curPt.getId() > 0)
				buf.append("id='").append(curPt.getId()).append("' ");

			buf.append("timestamp='").append(curPt.getTimestamp())
					.append("'>");

			if (curPt.getBody() != null) {
				buf.append("<fchtml>")
						.append(XmppEscape
								.escape(curPt.getBody().toString()))
						.append("</fchtml>");
			}

			if (parent != null) {
				buf.append("<parent ");

				if (parent.getAction() != null) {
					buf.append("action='").append(parent.getAction())
							.append("' ");
				}

				if (parent.getId() > 0)
					buf.append("id='").append(parent.getId()).append("' ");

				buf.append("from='").append(XmppEscape.escape(String.valueOf(parent.getFrom())))
						.append("' ");

				buf.append("timestamp='").append(parent.getTimestamp())
						.append("'>");

				if (parent.getBody() != null) {
					buf.append("<fchtml>")
							.append(XmppEscape
									.escape(parent.getBody().toString()))
							.append("</fchtml>");
				}
				buf.append("</parent>");
			}
			buf.append("</parent>");
		}

		// Adds the addresses block, which lists each cc jid.
		if (getCc() != null) {
			addAddresses(buf);
		}

		if (needFlag) {
			buf.append("<request xmlns='urn:xmpp:receipts'/>");
		}

		// Acknowledges a received message by its id.
		if (recvId != null)
			buf.append("<received xmlns='urn:xmpp:receipts' id='")
					.append(XmppEscape.escape(recvId)).append("'/>");

		// The error element is written only for error-type messages, even if an error is set on
		// another type.
		if (type == Type.error) {

			XMPPError error = getError();
			if (error != null) {
				buf.append(error.toXML());
			}
		}

		buf.append("</message>");

		return buf.toString();
	}

	public static class Address{

		String type;
		String jid;
		
		public Address(String type,String jid) {
			
			this.type=type;
			this.jid=jid;
		}
		
		public String getJid() {
			return jid;
		}
		public String getType() {
			return type;
		}
		public void setJid(String jid) {
			this.jid = jid;
		}
		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * Holds counts and time bounds parsed from the string arguments given to its constructor.
	 */
	public static class Offline {

		String node;
		Type type;
		int count;
		long starttime;
		long endtime;
		int serviceId;

		public Offline(String node,Type type,String count,String startime,
				String endtime,String serviceId) {
			this.node=node;
			this.type=type;
			// Parsing runs in order, and the first null or non-numeric value stops it. The fields
			// still to come keep their default of 0.
			try {
				this.count = Integer.valueOf(count);
				starttime = Long.valueOf(startime);
				this.endtime = Long.valueOf(endtime);
				this.serviceId=serviceId==null? null :Integer.valueOf(serviceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public int getCount() {
			return count;
		}

		public long getEndtime() {
			return endtime;
		}

		public String getNode() {
			return node;
		}

		public Integer getServiceId() {
			return serviceId;
		}

		public long getStarttime() {
			return starttime;
		}

		public Type getType() {
			return type;
		}

		@Override
		public String toString() {
			return "Offline [node=" + node + ", type=" + type + ", count=" + count
					+ ", starttime=" + starttime + ", endtime=" + endtime
					+ ", serviceId=" + serviceId + "]";
		}
	}

	/**
	 * A quoted message that may point to another Parent through its parent field, which forms a
	 * chain.
	 */
	public static class Parent implements Serializable {

		private static final long serialVersionUID = 4217130512891640063L;

		Integer action;
		long id;
		String from;

		Parent parent;

		long timestamp;

		String body;
		Integer fromRole;

		public Parent() {

		}

		public Parent(Integer action, long id, String from,
				long timestamp, String body,Integer fromRole) {
			this.action = action;
			this.id = id;
			this.from = from;
			this.timestamp = timestamp;
			this.body = body;
			this.fromRole=fromRole;
		}

		public Integer getAction() {
			return action;
		}

		public String getBody() {
			return body;
		}

		public String getFrom() {
			return from;
		}

		public Integer getFromRole() {
			return fromRole;
		}

		public long getId() {
			return id;
		}

		public Parent getParent() {
			return parent;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public void setAction(Integer action) {
			this.action = action;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public void setFrom(String from) {
			this.from = from;
		}

		public void setFromRole(Integer fromRole) {
			this.fromRole = fromRole;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setParent(Parent parent) {
			this.parent = parent;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

		@Override
		public String toString() {
			return "Parent [action=" + action + ", id=" + id + ", from=" + from
					+ ", timestamp=" + timestamp + ", body=" + body + "]";
		}
	}

	/**
	 * The type of message. 
	 */
	public enum Type {

	    normal,
	    receipt,
	    chat,
	    groupchat,
	    report,
	    headline,
	    offline,
	    subject,
	    error;

	    /**
	     * Converts a String into the corresponding types.
	     *
	     * @param type the String type.
	     * @return the corresponding Type.
	     */
	    public static Type fromString(String type) {
	    	
	        // valueOf needs the exact constant name. A null or unknown string throws, and that is
	        // caught and mapped to normal.
	        try {
				return Type.valueOf(type);
			} catch (Exception e) {
				return Type.normal;
			}
	    }
	}
}
