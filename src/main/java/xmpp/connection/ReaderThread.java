/*
 * Reads the XMPP stream from the reader's pull parser and routes each top-level element. Stanzas
 * are parsed into packets and offered to the connection's collectors, and presences that no
 * collector accepts go to PresenceManager. Stream-level elements drive the connection: the stream
 * header records the stream ID, SASL success restarts the stream and wakes the authenticator, and
 * SASL failure passes its condition to the authenticator. A closed stream, a stream error or a
 * parse exception is reported through notifyConnectionError, guarded by the reader's done flag so
 * it is reported once.
 */
package xmpp.connection;

import com.zenvevel.android.manager.PresenceManager;

import org.xmlpull.v1.XmlPullParser;

import xmpp.packet.Failure;
import xmpp.packet.Presence;
import xmpp.util.PacketParser;
import xmpp.util.XmlStreamParser;

/**
 * Parse top-level packets in order to process them further.
 * 
 */
final class ReaderThread extends Thread {
    final PacketReader reader;

    ReaderThread(PacketReader reader) {
        this.reader = reader;
    }

    @Override
    public final void run() {
        try {
            int eventType;
            String elementName;
            // The cast requires the parser created in PacketReader.init to be an XmlStreamParser.
            XmlStreamParser parser= (XmlStreamParser) reader.parser;
            eventType = parser.getEventType();
            reader.LOG.debug("parsePackets", "eventType="
                    + eventType);
            // The loop stops when done is set, the document ends, or this thread is no longer the
            // reader's current thread, which both stop and init bring about.
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    elementName = parser.getName();
                    if (elementName.equals("message")) {
                        reader.dispatch(PacketParser.parseMessage(parser));
                    } else if (elementName.equals("iq")) {
                        reader.dispatch(PacketParser.parseIQ(parser, reader.connection));
                    } else if (elementName.equals("presence")) {
                        Presence presence = PacketParser
                                .parsePresence(parser);
                            reader.LOG.debug("Presence", "");
                        // dispatch returns true when at least one collector accepted the presence.
                        boolean received=reader.dispatch(presence);
                        if(!received)//不是正常消息
                        {
                            // Unclaimed presences are queued for PresenceManager unless parsing
                            // returned null or the type is error.
                            if(presence!=null&&presence.getType()!=Presence.Type.error){//解析正常
                                PresenceManager.enqueue(presence); 
                            }
                        }
                    } else if (elementName.equals("stream")) {
                        // The stream ID from the header's id attribute is stored on the connection
                        // before it is told the stream is open.
                        String id=parser.getAttributeValue("", "id");
                        reader.connection.setConnectionId(id);
                        reader.connection.onStreamOpened();
                    } else if (elementName.equals("error")) {
                        reader.LOG.logError("error", "服务器返回error标签");
                        // A stream error ends reading; the catch below turns it into a connection
                        // error.
                        throw new XMPPException(
                                PacketParser.parseStreamError(parser));
                    } else if (elementName.equals("features")) {
                        // parseFeatures reads up to the closing features tag, so its children
                        // never reach this loop.
                        reader.parseFeatures(parser);
                    } else if (elementName.equals("enabled")) {
                        reader.dispatch(PacketParser.parseEnabled(parser));
                    }else if (elementName.equals("resumed")) {
                        reader.dispatch(PacketParser.parseResumed(parser));
                    } else if (elementName.equals("failure")) {
                        //验证失败
                        String namespace = parser.getNamespace(null);
                        // Failure elements are told apart by namespace: TLS fails the connection,
                        // compression is ignored, and any other is taken as a SASL failure.
                        if ("urn:ietf:params:xml:ns:xmpp-tls"
                                .equals(namespace)) {
                            // TLS negotiation has failed. The server will close the
                            // connection
                            throw new Exception(
                                    "TLS negotiation has failed");
                        } else if ("http://jabber.org/protocol/compress"
                                .equals(namespace)) {

                        } else {
                            Failure fail = PacketParser
                                    .parseFailure(parser);
                            // Wakes the thread waiting in SaslAuthenticator with the failure
                            // condition.
                            reader.connection.saslAuthenticator.onFailure(fail.getCondition());
                        }
                    } else if (elementName.equals("challenge")) {
                    } else if (elementName.equals("success")) {
                        // The stream is restarted before the authenticator is woken, so the
                        // restart is already under way when the login thread goes on to bind.
                        reader.connection.restartStream();
                        reader.connection.saslAuthenticator.onSuccess();
                    } else if (elementName.equals("compressed")) {
                    } else if (elementName.equals("failed")) {
                        String namespace = parser.getNamespace();
                        reader.LOG.warn("failed", namespace);
                    }
                } else if ((eventType == XmlPullParser.END_TAG) && parser.getName().equals("stream")) {
                    // A closing stream tag means the server ended the session; done is set first
                    // so the catch below does not report it a second time.
                    reader.LOG.logError("服务器主动断开连接", "");
                    reader.done = true;
                    reader.connection.notifyConnectionError(new Exception("服务器主动断开连接"));
                }
                eventType = parser.next();
            } while (!reader.done && (eventType != XmlPullParser.END_DOCUMENT) &&(this == reader.readerThread));
            // The stream's end without its closing tag: the socket dropped.
            if (!reader.done && eventType == XmlPullParser.END_DOCUMENT) {
                reader.done = true;
                reader.connection.notifyConnectionError(new Exception("连接已断开"));
            }

        } catch (Exception e) {
            // Checking done keeps an error after stop, or after an already reported disconnect,
            // from being reported again.
            if (!reader.done) {
                    reader.done = true;
                    reader.connection.notifyConnectionError(e);
            }
        }
        reader.LOG.debug("parsePackets", "end");
    }
}
