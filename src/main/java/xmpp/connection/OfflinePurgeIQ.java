/*
 * IQ of type set that asks the server to purge all offline messages.
 */
package xmpp.connection;

import xmpp.packet.IQ;

/**
 * 删除离线消息
 * <iq type="set"><offline xmlns="http://jabber.org/protocol/offline"><purge/></offline></iq>
 */
public final class OfflinePurgeIQ extends IQ {

    
    public OfflinePurgeIQ() {
        setType(Type.SET);
    }
    
    @Override
    public final String getChildElementXML() {
        // Fixed child element; each request differs only in what IQ itself supplies.
        return "<offline xmlns='http://jabber.org/protocol/offline'><purge/></offline>";
    }
    

}
