package xmpp.util;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import xmpp.connection.XmppConnection;
import xmpp.packet.Bind;
import xmpp.packet.Enable;
import xmpp.packet.Failure;
import xmpp.packet.IQ;
import xmpp.packet.Message;
import xmpp.packet.Packet;
import xmpp.packet.Presence;
import xmpp.packet.Resume;
import xmpp.packet.StreamError;
import xmpp.packet.XMPPError;
import xmpp.packet.muc.ResultIQ;
import xmpp.packet.muc.RoomConfIQ;
import xmpp.packet.muc.RoomCreateIDIQ;
import xmpp.packet.muc.RoomInfo;
import xmpp.packet.muc.RoomListIQ;
import xmpp.packet.muc.RoomPresence;
import xmpp.packet.muc.RoomRegIQ;
import xmpp.parser.RoomPresenceParser;

/**
 * Turns the stanza under the parser (positioned on its start tag) into a packet object and leaves
 * the parser on its end tag. The class of an IQ follows its child: bind, disco#info (RoomInfo),
 * disco#items (RoomListIQ), jabber:iq:register (RoomRegIQ), muc#unique (RoomCreateIDIQ), muc#owner
 * (RoomConfIQ); a reply with no known child is a ResultIQ (code 200 unless it is an error).
 */
public final class PacketParser {

	private PacketParser() {
	}

	private static String attr(XmlPullParser parser, String name) {
		return parser.getAttributeValue("", name);
	}

	private static long toLong(String s, long def) {
		try {
			return s == null ? def : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Skips the element the parser is on, with its children. */
	private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
		int depth = 1;
		while (depth > 0) {
			int e = parser.next();
			if (e == XmlPullParser.START_TAG) {
				depth++;
			} else if (e == XmlPullParser.END_TAG) {
				depth--;
			} else if (e == XmlPullParser.END_DOCUMENT) {
				return;
			}
		}
	}

	public static Message parseMessage(XmlPullParser parser) throws XmlPullParserException, IOException {
		Message message = new Message();
		String id = attr(parser, "id");
		message.setId(id);
		message.setPacketID(id);
		message.setTo(attr(parser, "to"));
		message.setFrom(attr(parser, "from"));
		message.setType(attr(parser, "type"));
		message.setNeedFlag(false);
		boolean done = false;
		while (!done) {
			int e = parser.next();
			if (e == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("fchtml".equals(name)) {
					message.setBody(parser.nextText());
				} else if ("body".equals(name)) {
					String body = parser.nextText();
					if (message.getBody() == null && body != null && body.length() > 0) {
						message.setBody(body);
					}
				} else if ("subject".equals(name)) {
					message.setSubject(parser.nextText());
				} else if ("parent".equals(name)) {
					message.setParent(parseParent(parser));
				} else if ("stamp".equals(name)) {
					message.setCreateTime(toLong(attr(parser, "createTime"), 0));
					message.setDbId(toLong(attr(parser, "dbId"), 0));
					String role = attr(parser, "fromRole");
					if (role != null) {
						message.setFromRole((int) toLong(role, 0));
					}
					skip(parser);
				} else if ("request".equals(name)) {
					message.setNeedFlag(true);
					skip(parser);
				} else if ("received".equals(name)) {
					message.setRecvId(attr(parser, "id"));
					skip(parser);
				} else if ("address".equals(name)) {
					if (message.getListAddress() == null) {
						message.setListAddress(new java.util.ArrayList<Message.Address>());
					}
					message.getListAddress().add(new Message.Address(attr(parser, "type"), attr(parser, "jid")));
					skip(parser);
				} else if ("offline".equals(name)) {
					String node = attr(parser, "node");
					if (node != null) {
						message.addOffline(new Message.Offline(node, Message.Type.fromString(attr(parser, "type")),
								attr(parser, "count"), attr(parser, "starttime"), attr(parser, "endtime"),
								attr(parser, "serviceId")));
					}
					skip(parser);
				} else if ("delay".equals(name)) {
					if (message.getCreateTime() == 0) {
						message.setCreateTime(parseStamp(attr(parser, "stamp")));
					}
					skip(parser);
				} else if ("error".equals(name)) {
					XMPPError error = parseError(parser);
					message.setError(error);
					message.setCode(error.getCode());
				} else if ("addresses".equals(name) || "x".equals(name)) {
					// children are read in this loop
				} else {
					skip(parser);
				}
			} else if (e == XmlPullParser.END_TAG && "message".equals(parser.getName())) {
				done = true;
			} else if (e == XmlPullParser.END_DOCUMENT) {
				done = true;
			}
		}
		return message;
	}

	private static long parseStamp(String stamp) {
		if (stamp == null) {
			return 0;
		}
		try {
			java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
			f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
			return f.parse(stamp).getTime();
		} catch (Exception e) {
			try {
				java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
				f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
				return f.parse(stamp).getTime();
			} catch (Exception e2) {
				return 0;
			}
		}
	}

	private static Message.Parent parseParent(XmlPullParser parser) throws XmlPullParserException, IOException {
		Message.Parent parent = new Message.Parent();
		String action = attr(parser, "action");
		if (action != null) {
			parent.setAction((int) toLong(action, 0));
		}
		parent.setFrom(attr(parser, "from"));
		parent.setId(toLong(attr(parser, "id"), 0));
		parent.setTimestamp(toLong(attr(parser, "timestamp"), 0));
		String role = attr(parser, "fromRole");
		if (role != null) {
			parent.setFromRole((int) toLong(role, 0));
		}
		while (true) {
			int e = parser.next();
			if (e == XmlPullParser.START_TAG) {
				if ("fchtml".equals(parser.getName())) {
					parent.setBody(parser.nextText());
				} else if ("parent".equals(parser.getName())) {
					parent.setParent(parseParent(parser));
				} else {
					skip(parser);
				}
			} else if (e == XmlPullParser.END_TAG && "parent".equals(parser.getName())) {
				return parent;
			} else if (e == XmlPullParser.END_DOCUMENT) {
				return parent;
			}
		}
	}

	public static XMPPError parseError(XmlPullParser parser) throws XmlPullParserException, IOException {
		int code = (int) toLong(attr(parser, "code"), 500);
		String type = attr(parser, "type");
		String condition = null;
		String text = null;
		while (true) {
			int e = parser.next();
			if (e == XmlPullParser.START_TAG) {
				if ("text".equals(parser.getName())) {
					text = parser.nextText();
				} else {
					condition = parser.getName();
					skip(parser);
				}
			} else if (e == XmlPullParser.END_TAG && "error".equals(parser.getName())) {
				break;
			} else if (e == XmlPullParser.END_DOCUMENT) {
				break;
			}
		}
		return new XMPPError(code, type, condition, text);
	}

	public static Presence parsePresence(XmlPullParser parser) throws XmlPullParserException, IOException {
		String id = attr(parser, "id");
		String to = attr(parser, "to");
		String from = attr(parser, "from");
		Presence.Type type = Presence.Type.fromString(attr(parser, "type"));
		Presence presence = null;
		String status = null;
		int priority = Integer.MIN_VALUE;
		XMPPError error = null;
		while (true) {
			int e = parser.next();
			if (e == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("x".equals(name) && "http://jabber.org/protocol/muc#user".equals(parser.getNamespace())) {
					presence = RoomPresenceParser.parse(parser);
				} else if ("status".equals(name)) {
					status = parser.nextText();
				} else if ("priority".equals(name)) {
					priority = (int) toLong(parser.nextText(), 0);
				} else if ("error".equals(name)) {
					error = parseError(parser);
				} else {
					skip(parser);
				}
			} else if (e == XmlPullParser.END_TAG && "presence".equals(parser.getName())) {
				break;
			} else if (e == XmlPullParser.END_DOCUMENT) {
				break;
			}
		}
		if (presence == null) {
			presence = new Presence(type);
			presence.setStatus(status);
		} else {
			presence.setType(type);
		}
		presence.setPacketID(id);
		presence.setTo(to);
		presence.setFrom(from);
		if (priority != Integer.MIN_VALUE) {
			presence.setPriority(priority);
		}
		if (error != null) {
			presence.setError(error);
			if (presence instanceof RoomPresence) {
				((RoomPresence) presence).setCode(error.getCode());
			}
		}
		return presence;
	}

	public static IQ parseIQ(XmlPullParser parser, XmppConnection connection) throws XmlPullParserException, IOException {
		String id = attr(parser, "id");
		String to = attr(parser, "to");
		String from = attr(parser, "from");
		IQ.Type type = IQ.Type.fromString(attr(parser, "type"));
		IQ iq = null;
		XMPPError error = null;
		while (true) {
			int e = parser.next();
			if (e == XmlPullParser.START_TAG) {
				String name = parser.getName();
				String ns = parser.getNamespace();
				if ("error".equals(name)) {
					error = parseError(parser);
				} else if ("bind".equals(name)) {
					iq = parseBind(parser);
				} else if ("unique".equals(name)) {
					RoomCreateIDIQ unique = new RoomCreateIDIQ();
					unique.setRoomId(toLong(parser.nextText(), -1L));
					iq = unique;
				} else if ("query".equals(name) && "http://jabber.org/protocol/disco#info".equals(ns)) {
					iq = parseRoomInfo(parser);
				} else if ("query".equals(name) && "http://jabber.org/protocol/disco#items".equals(ns)) {
					iq = parseRoomList(parser);
				} else if ("query".equals(name) && "jabber:iq:register".equals(ns)) {
					iq = parseRegister(parser);
				} else if ("query".equals(name) && "http://jabber.org/protocol/muc#owner".equals(ns)) {
					iq = parseRoomConf(parser);
				} else {
					skip(parser);
				}
			} else if (e == XmlPullParser.END_TAG && "iq".equals(parser.getName())) {
				break;
			} else if (e == XmlPullParser.END_DOCUMENT) {
				break;
			}
		}
		if (iq == null) {
			ResultIQ result = new ResultIQ();
			if (error == null) {
				result.setCode(200);
			}
			iq = result;
		}
		iq.setPacketID(id);
		iq.setTo(to);
		iq.setFrom(from);
		iq.setType(type);
		if (error != null) {
			iq.setError(error);
			iq.setType(IQ.Type.ERROR);
			if (iq instanceof ResultIQ) {
				((ResultIQ) iq).setCode(error.getCode());
			} else if (iq instanceof RoomInfo) {
				((RoomInfo) iq).setCode(error.getCode());
			} else if (iq instanceof RoomListIQ) {
				((RoomListIQ) iq).setCode(error.getCode());
			} else if (iq instanceof RoomRegIQ) {
				((RoomRegIQ) iq).setCode(error.getCode());
			}
		}
		return iq;
	}

	private static Bind parseBind(XmlPullParser parser) throws XmlPullParserException, IOException {
		Bind bind = new Bind();
		while (true) {
			int e = parser.next();
			if (e == XmlPullParser.START_TAG) {
				if ("jid".equals(parser.getName())) {
					bind.setJid(parser.nextText());
				} else if ("resource".equals(parser.getName())) {
					bind.setResource(parser.nextText());
				} else {
					skip(parser);
				}
			} else if (e == XmlPullParser.END_TAG && "bind".equals(parser.getName())) {
				return bind;
			} else if (e == XmlPullParser.END_DOCUMENT) {
				return bind;
			}
		}
	}

	/** Reads jabber:x:data fields into (var, first value) calls until the end of the query. */
	private interface FieldSink {
		void field(String var, String value);
	}

	private static void parseForm(XmlPullParser parser, String endTag, FieldSink sink) throws XmlPullParserException, IOException {
		String var = null;
		String value = null;
		while (true) {
			int e = parser.next();
			if (e == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("field".equals(name)) {
					var = attr(parser, "var");
					value = null;
				} else if ("value".equals(name)) {
					String v = parser.nextText();
					if (value == null) {
						value = v;
					}
				} else if ("identity".equals(name) || "item".equals(name) || "x".equals(name)) {
					sink.field("@" + name, null);
					if ("identity".equals(name)) {
						sink.field("@name", attr(parser, "name"));
					} else if ("item".equals(name)) {
						sink.field("@item", attr(parser, "jid") + "\u0000" + attr(parser, "name") + "\u0000"
								+ attr(parser, "creator_nick") + "\u0000" + attr(parser, "subject"));
					}
				} else if ("registered".equals(name) || "instructions".equals(name) || "required".equals(name)) {
					skip(parser);
				}
			} else if (e == XmlPullParser.END_TAG) {
				String name = parser.getName();
				if ("field".equals(name)) {
					sink.field(var, value);
					var = null;
				} else if (endTag.equals(name)) {
					return;
				}
			} else if (e == XmlPullParser.END_DOCUMENT) {
				return;
			}
		}
	}

	private static RoomInfo parseRoomInfo(XmlPullParser parser) throws XmlPullParserException, IOException {
		final RoomInfo info = new RoomInfo();
		parseForm(parser, "query", new FieldSink() {
			@Override
			public void field(String var, String value) {
				if ("@name".equals(var)) {
					info.setName(value);
				} else if ("muc#roominfo_subject".equals(var)) {
					info.setSubject(value);
				} else {
					info.setField(var, value);
				}
			}
		});
		return info;
	}

	private static RoomListIQ parseRoomList(XmlPullParser parser) throws XmlPullParserException, IOException {
		final RoomListIQ list = new RoomListIQ();
		parseForm(parser, "query", new FieldSink() {
			@Override
			public void field(String var, String value) {
				if ("@item".equals(var) && value != null) {
					String[] p = value.split("\u0000", -1);
					try {
						list.addItem(p[0], "null".equals(p[1]) ? null : p[1], p[2], "null".equals(p[3]) ? null : p[3]);
					} catch (Exception e) {
						// an item without a numeric creator (a room's member list) is not a room
					}
				}
			}
		});
		return list;
	}

	private static RoomRegIQ parseRegister(XmlPullParser parser) throws XmlPullParserException, IOException {
		final RoomRegIQ reg = new RoomRegIQ();
		parseForm(parser, "query", new FieldSink() {
			@Override
			public void field(String var, String value) {
				if (var != null && !var.startsWith("@")) {
					reg.addField(var);
				}
			}
		});
		return reg;
	}

	private static RoomConfIQ parseRoomConf(XmlPullParser parser) throws XmlPullParserException, IOException {
		final RoomConfIQ conf = new RoomConfIQ();
		parseForm(parser, "query", new FieldSink() {
			@Override
			public void field(String var, String value) {
				if (value == null) {
					return;
				}
				try {
					if ("muc#roomconfig_roomname".equals(var)) {
						conf.setRoomName(value);
					} else if ("muc#roomconfig_subject".equals(var)) {
						conf.setSubject(value);
					} else if ("muc#roomconfig_roomdesc".equals(var)) {
						conf.setDesc(value);
					} else if ("muc#roomconfig_allowinvites".equals(var)) {
						conf.setAllowInvites(Integer.valueOf(value.trim()));
					} else if ("muc#roomconfig_registration".equals(var)) {
						conf.setRegistration(Integer.valueOf(value.trim()));
					} else if ("muc#roomconfig_allowjoin".equals(var)) {
						conf.setAllowJoin(Integer.valueOf(value.trim()));
					}
				} catch (NumberFormatException e) {
					// a malformed number is left unset
				}
			}
		});
		return conf;
	}

	public static StreamError parseStreamError(XmlPullParser parser) throws XmlPullParserException, IOException {
		String code = null;
		String text = null;
		while (true) {
			int e = parser.next();
			if (e == XmlPullParser.START_TAG) {
				if ("text".equals(parser.getName())) {
					text = parser.nextText();
				} else {
					code = parser.getName();
					skip(parser);
				}
			} else if (e == XmlPullParser.END_TAG && "error".equals(parser.getName())) {
				break;
			} else if (e == XmlPullParser.END_DOCUMENT) {
				break;
			}
		}
		return new StreamError(code, text);
	}

	public static Failure parseFailure(XmlPullParser parser) throws XmlPullParserException, IOException {
		String condition = null;
		while (true) {
			int e = parser.next();
			if (e == XmlPullParser.START_TAG) {
				if (condition == null && !"text".equals(parser.getName())) {
					condition = parser.getName();
				}
				skip(parser);
			} else if (e == XmlPullParser.END_TAG && "failure".equals(parser.getName())) {
				break;
			} else if (e == XmlPullParser.END_DOCUMENT) {
				break;
			}
		}
		return new Failure(condition);
	}

	public static Packet parseEnabled(XmlPullParser parser) throws XmlPullParserException, IOException {
		Enable enable = new Enable();
		enable.setId(attr(parser, "id"));
		enable.setResume(attr(parser, "resume"));
		enable.setMax(attr(parser, "max"));
		enable.setLocation(attr(parser, "location"));
		skip(parser);
		return enable;
	}

	public static Packet parseResumed(XmlPullParser parser) throws XmlPullParserException, IOException {
		Resume resume = new Resume((int) toLong(attr(parser, "h"), 0), attr(parser, "previd"));
		skip(parser);
		return resume;
	}
}
