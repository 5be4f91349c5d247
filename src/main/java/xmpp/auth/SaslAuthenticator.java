/*
 * Runs a SASL login over an XMPP connection, either PLAIN with encoded credentials or ANONYMOUS.
 * The calling thread sends the auth packet. It then waits on this object's monitor until the
 * reader thread reports the server's answer through onSuccess or onFailure, or until the connect
 * timeout passes. On success it binds a resource with an IQ request matched by packet ID and
 * returns the JID the server assigns; the PLAIN path also announces availability. The two result
 * flags are shared between threads and are cleared only by reset, which must run before the object
 * is reused for another login.
 */
package xmpp.auth;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XMPPException;
import xmpp.connection.XmppConnection;
import xmpp.filter.IdTypeFilter;
import xmpp.filter.PacketFilter;
import xmpp.packet.AuthMechanism;
import xmpp.packet.Bind;
import xmpp.packet.IQ;
import xmpp.packet.Presence;
import xmpp.util.Base64Encoder;

/**
 * sasl验证类
 * 
 *
 */
public final class SaslAuthenticator {

    private XmppConnection connection;
    /**
     * Result flags written under this object's monitor by the reader thread; either one ends the
     * wait in the login methods.
     */
    private boolean saslFailed;
    private boolean saslSucceeded;
    /**
     * sasl验证失败的消息
     */
    private String failureMessage;

    public SaslAuthenticator(XmppConnection connection) {
        this.connection = connection;
        reset();
    }

    /**
     * sasl验证成功
     */
    public final void onSuccess() {
        // notify wakes the login thread waiting in authenticate or authenticateAnonymous.
        synchronized (this) {
            saslSucceeded = true;
            notify();
        }
    }
    
    /**
     * Without this, flags from an earlier attempt would end a new wait at once with the old
     * outcome.
     */
    public final void reset() {
        saslSucceeded = false;
        saslFailed = false;
        failureMessage = null;
    }

    /**
     * sasl验证失败
     * 
     * @param detail
     */
    public final void onFailure(String detail) {
        synchronized (this) {
            saslFailed = true;
            // The server's failure condition becomes the exception message thrown by authenticate.
            failureMessage = detail;
            notify();
        }
    }
    
    /**
     * Unlike authenticate, this binds a fixed resource name, sends no presence, and lets
     * exceptions from binding pass through without wrapping.
     */
    public final String authenticateAnonymous() throws XMPPException {
        AuthMechanism mechanism = new AuthMechanism("ANONYMOUS", null);
        // The packet is sent before the monitor is taken; an answer that arrives early only sets a
        // flag, which the loop checks before it waits, so it is not missed.
        connection.sendPacket(mechanism);
        synchronized (this) {
                try {
                        long deadline = System.currentTimeMillis() + ConnectionConfig.getConnectTimeout();
                        long remaining = deadline - System.currentTimeMillis();
                        // An interrupt leaves the loop early and falls through to the checks
                        // below, which report a timeout unless a flag was already set.
                        while (!saslSucceeded && !saslFailed && remaining > 0) {
                                wait(remaining);
                                remaining = deadline - System.currentTimeMillis();
                        }
                } catch (InterruptedException e) {
                        // Ignore
                }
        }
        // Failure is checked first, so if both flags were set the call still throws.
        if (saslFailed) {
                // SASL authentication failed and the server may have closed the connection
                // so throw an exception
                throw new XMPPException("sasl fail");
        }
        if (saslSucceeded) {
                 return bindResource("V2_android_888");
        }
        // We timeout if we have not received a successful or failed response from the server
        throw new XMPPException("SASL auth timout");
    }

    public final String authenticate(String username, String password, String resource) throws XMPPException {
        try {
        // The PLAIN message bytes are Base64-encoded into the text of the auth element.
        SaslPlainEncoder plainEncoder = new SaslPlainEncoder(username, password);
        byte[] plainBytes = plainEncoder.encode();
        String auth = Base64Encoder.encode(plainBytes);
        AuthMechanism mechanism = new AuthMechanism("PLAIN", auth);
        connection.sendPacket(mechanism);
        synchronized (this) {
            try {
                long deadline = System.currentTimeMillis() + ConnectionConfig.getConnectTimeout();
                long remaining = deadline - System.currentTimeMillis();
                // Each pass recomputes the time left: with a 10000 ms timeout and a wakeup after
                // 4000 ms with no flag set, it waits the remaining 6000 ms.
                while (!saslSucceeded && !saslFailed && remaining > 0) {
                    wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            } catch (InterruptedException e) {
                // Ignore
            }
        }
        if (saslFailed) {
            // SASL authentication failed and the server may have closed the
            // connection
            // so throw an exception
            if (failureMessage != null) {
                    throw new XMPPException(failureMessage);
            } else {
                throw new XMPPException("sasl failed");
            }
        }
        if (saslSucceeded) {
            // SASL authentication was a success. Bind resource
            String jid = bindResource(resource);
            // Send initial available presence
            Presence presence = new Presence(Presence.Type.available);
            // The initial available presence carries priority 1.
            presence.setPriority(1);
            connection.sendPacket(presence);

            return jid;
        }
        // We timeout if we have not received a successful or failed response
        // from the server
        throw new XMPPException("sasl timeout");
        }catch(XMPPException e) {
                // XMPPExceptions are rethrown unchanged; any other exception, such as one from
                // encoding or from the cast in bindResource, is printed and wrapped into an
                // XMPPException with its toString as the message.
                throw e;
        } catch(Exception e) {
                e.printStackTrace();
                throw new XMPPException(e.toString());
        }
    }
    
    private String bindResource(String resource) throws XMPPException {
        // Now bind the resource
        Bind bindRequest = new Bind();
        bindRequest.setResource(resource);
        String packetID = bindRequest.getPacketID();
        // The filter matches only IQ packets carrying this request's ID, so unrelated traffic is
        // ignored.
        PacketFilter filter = new IdTypeFilter(packetID, IQ.class);
        // The collector is registered before the request is sent, so a fast reply cannot slip past
        // it.
        PacketCollector collector = connection.createPacketCollector(filter);
        collector.setPacketId("Bind");
        // Send the bind request
        connection.sendPacket(bindRequest);
        // Wait for the server's reply to the binding
        Bind bind = (Bind) collector.nextPacket(ConnectionConfig.getConnectTimeout());
        // Cancelling unregisters the collector from the connection, so it stops receiving packets.
        collector.cancel();
        if (bind == null) {
                throw new XMPPException("Bind No response");
        } else if (bind.getType() == IQ.Type.ERROR) {
                throw new XMPPException(bind.getError());
        }
        // The JID assigned by the server in the bind reply becomes the login result.
        return bind.getJid();
    }
}
