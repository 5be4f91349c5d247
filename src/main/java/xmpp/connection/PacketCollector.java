package xmpp.connection;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import xmpp.filter.PacketFilter;
import xmpp.packet.Packet;

public class PacketCollector {

    private String packetId;

    private XmppConnection conn;

    private final static int MAX_PACKETS = 65536;

    /**
     * A queue collection that stores a certain number of the most recent results. The queue is
     * bounded so that a thread stuck processing packets from this collector will never block the
     * reader thread since new packets will automatically replace old packets.
     */
    private LinkedBlockingQueue<Packet> queue;

    /**
     * The packet filter to use.
     */
    private PacketFilter filter;

    private boolean cancelled = false;

    protected PacketCollector(XmppConnection conn, PacketFilter packetFilter) {
        this.conn = conn;
        this.filter = packetFilter;

        this.queue = new LinkedBlockingQueue<Packet>(MAX_PACKETS);
    }

    /**
     * 获取返回的包
     * 
     * @param timeout
     */
    public final Packet nextPacket(long timeout) {
        Packet p = null;
        long endTime = System.currentTimeMillis() + timeout;
        boolean interrupted = false;
        do {
            try {
                p = queue.poll(endTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                interrupted = true;
                if (System.currentTimeMillis() < endTime) {
                    continue;
                }
            }
            break;
        } while (true);
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return p;
    }

    /**
     * 停止接收该返回值
     */
    public final void cancel() {
        if (!cancelled) {
            conn.removePacketCollector(this);
            cancelled = true;
        }

    }

    /**
     * 给这个结果收集器一个id
     * @param id
     */
    public final void setPacketId(String id) {
        this.packetId = id;
    }

    protected synchronized boolean offer(Packet p) {
        if ((p == null) || ((filter != null) && !filter.accept(p))) {
            return false;// 不处理
        }

        while (!queue.offer(p)) {
            queue.poll();// 队列满了,就抛出最开头的包,放进去新的
        }
        return true;
    }

    public final PacketFilter getFilter() {
        return filter;
    }

}
