/*
 * Matches packets whose from address equals the stored to value and that are instances of the
 * given class or a subclass of it.
 */
package xmpp.filter;

import xmpp.packet.Packet;

/**
 * to与类名匹配的 过滤器
 * 
 */
public final class ToTypeFilter implements PacketFilter {

    private String to;
    private Class<?> packetClass;

    public ToTypeFilter(String to, Class<?> clazz) {
        // Null is rejected so accept can compare with equals on the stored value.
        if (to == null) {
            throw new NullPointerException("To cannot be null.");
        }
        this.to = to;
        this.packetClass = clazz;
    }

    @Override
    public final boolean accept(Packet packet) {
        // 两个过滤条件---发送方跟类名匹配
        return to.equals(packet.getFrom())
                && packetClass.isInstance(packet);
    }

    @Override
    public final String toString() {
        return "ToTypeFilter by to: " + to;
    }

}
