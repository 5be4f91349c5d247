/*
 * Queues outgoing packets for a single writer thread that sends them over the connection's writer.
 * sendPacket puts a packet into a bounded queue and notifies the queue's monitor; nextPacket, run
 * by the writer thread, takes packets or waits on that monitor until one arrives or done is set.
 * init must run before start, and again before any restart, since a Java thread can be started
 * only once. shutdown sets done, wakes and drops the keep-alive task, and either wakes or
 * interrupts the writer thread so it can drain and exit.
 */
package xmpp.connection;

import com.zenvevel.android.util.log.Logger;

import java.io.IOException;
import java.io.Writer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import xmpp.packet.Packet;

/**
 * 发送xmpp包
  *该类负责写包并且向连接服务器写数据。维护一个包队列 把所有要写的包储存起来，由write线程拿出来发送。
 * 
 */
public final class PacketWriter {

    static final Logger  LOG            = new Logger("PacketWriter");

    /**
     * A fair queue of up to 500 packets; when it is full, senders block in put until the writer
     * thread takes one.
     */
    final BlockingQueue<Packet> queue;

    /**
     * Taken from the connection at init time, so a new connection writer needs init to run again.
     */
    Writer               writer;

    /**
     * 可靠传输
     */
    Thread               keepAliveThread;
    /**
     * WriterThread compares this field with itself, so replacing or nulling it makes the old
     * thread's loop exit.
     */
    Thread               writerThread;

    /**
     * 可靠发送处理类
     */
    KeepAliveTask        keepAlive;


    /**
     * Once true, sendPacket drops new packets and nextPacket returns null.
     */
    boolean              done;

    /**
     * Time of the last write, used by the writer thread to keep writes about 20 ms apart.
     */
    long lastWriteTime;

    XmppConnection connection;

    protected PacketWriter(XmppConnection connection) {
        this.queue = new ArrayBlockingQueue<Packet>(500, true);
        this.lastWriteTime = System.currentTimeMillis();
        this.connection = connection;
        init();
    }

    /**
     * 获取要发送的下一个包。 这次的发送只有在从连接线程的阻塞队列中找到一个包的时候，即有包进来要发送。
     * 
     * @return
     */
    final Packet nextPacket() {
        Packet packet = null;

        // Returns null only when done is set; interrupts are ignored and the loop re-checks.
        while (!done && (packet == null)) {
            packet = queue.poll();
            if (packet == null) {
                try {
                        // sendPacket notifies under this same monitor, so the emptiness re-check
                        // here cannot miss a packet added after the poll.
                        synchronized (queue) {
                                // a packet put after the poll above has notified already
                                if (queue.isEmpty()) {
                                        queue.wait();
                                }
                        }
                } catch (InterruptedException ie) {
                    // Do nothing
                }
            }
        }
        return packet;
    }

    protected final void init() {

        writer = connection.writer;
        done = false;

        // The thread is created here but not started; start launches it.
        writerThread = new WriterThread(this);
        writerThread.setName("XMPP Writer");
        writerThread.setDaemon(true);
    }

    /**
     * 发送一个包到服务器
     * 
     * @param packet
     *            这将会异步发送。即，在packet进入队列到它真实被发送出去之间，会有一段延迟时间
     */
    public final void sendPacket(Packet packet) {
        // After shutdown, packets are silently discarded.
        if (!done) {
            try {
                queue.put(packet);
            } catch (InterruptedException e) {
                // On interrupt the packet is dropped and the interrupt flag is restored for the
                // caller.
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
            synchronized (queue) {
                queue.notifyAll();// 当队列有包进入时，通知WriterThread
            }
        }
    }

    public final void start() {
        writerThread.start();
    }

    final void startKeepAlive() {
        // The read timeout doubles as the keep-alive interval; zero or less disables keep-alive.
        int keepAliveDuration = ConnectionConfig.getReadTimeout();
        if (keepAliveDuration <= 0) {
            return;
        }
        // The task gets a reference to its own thread before that thread starts.
        keepAlive = new KeepAliveTask(this, keepAliveDuration);
        keepAliveThread = new Thread(keepAlive);
        keepAlive.setThread(keepAliveThread);
        keepAliveThread.setDaemon(true);
        keepAliveThread.setName("XMPP Keep Alive");
        keepAliveThread.start();
    }

    /**
     * Shuts down the packet writer. Once this method has been called, no further packets will be
     * written to the server.
     */
    public final void shutdown() {
        done = true;
        if (keepAliveThread != null) {

            keepAliveThread = null;
        }
        if (keepAlive != null) {
            keepAlive.wakeUp();
            keepAlive = null;
        }
        synchronized (queue) {
            // With packets still queued, the writer is only woken so it can flush them; with an
            // empty queue its thread is interrupted and cleared, which also ends its loop.
            if ((writerThread == null) || !queue.isEmpty()) {
                queue.notifyAll();// 唤醒wait在它上面的线程
            } else {
                writerThread.interrupt();
                writerThread = null;
            }
        }
    }

    public final void closeStream() {
        try {
            // Written straight to the writer, bypassing the queue; an IOException is printed and
            // not rethrown.
            writer.write("</stream:stream>");
            writer.flush();
            LOG.debug("closeStream", "</stream:stream>");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
