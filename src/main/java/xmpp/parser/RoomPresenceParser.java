/*
 * Reads the children of a room presence x element from a pull parser into a RoomPresence, and
 * returns when the first x end tag is reached. An item element gives affiliation, role, jid and an
 * integer action, where action is 0 when absent. The status, destroy, transfer and reason elements
 * set the matching fields.
 */
package xmpp.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import xmpp.packet.muc.RoomPresence;
import xmpp.packet.muc.RoomRole;

public final class RoomPresenceParser {
		
	public static RoomPresence parse(XmlPullParser parser)throws IOException, XmlPullParserException {
		
		boolean done = false;
		RoomPresence roomPresence = new RoomPresence();
		while (!done) {
			
			int eventType = parser.next();
			String tag = parser.getName();
			
			if (eventType == XmlPullParser.START_TAG) {
				
				if (tag.equals("item")) {
					String affiliation = parser.getAttributeValue("", "affiliation");
					String role = parser.getAttributeValue("", "role");
					// valueOf needs the exact enum name, so a missing or unknown affiliation or
					// role throws, as does a non-numeric action, and the exception passes out of
					// parse.
					roomPresence.setAffiliation(RoomRole.Affiliation.valueOf(affiliation));
					roomPresence.setRole(RoomRole.Role.valueOf(role));
				
					String jid = parser.getAttributeValue("", "jid");
					roomPresence.setJid(jid);
					
					String action = parser.getAttributeValue("", "action");
					int value = action == null ? 0 : Integer.valueOf(action);
					roomPresence.setAction(value);
					
				} else if (tag.equals("status")) {
					String code = parser.getAttributeValue("", "code");
					roomPresence.setStatus(code);
				} else if(tag.equals("destroy")){
					
					roomPresence.setDestory(true);
				}else if(tag.equals("transfer")){
					
					roomPresence.setIsTransfer(true);
				}else if(tag.equals("reason")){
					// nextText reads up to the reason end tag, so the loop picks up after it.
					String reason=parser.nextText();
					roomPresence.setReason(reason);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (tag.equals("x")) {
					done = true;
				} 
			} 
		}
	
		return roomPresence;

	}
}
