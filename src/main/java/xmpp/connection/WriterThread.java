/*
 * Opens the XMPP stream by writing the stream header, then writes packets taken from the writer's
 * queue until the writer is shut down or replaced. Each write is flushed, spaced about 20 ms from
 * the previous one, and wakes the keep-alive task. On a normal stop it flushes whatever is still
 * queued and closes the underlying writer. An IOException instead reports a connection error once.
 */
package xmpp.connection;

import java.io.IOException;

import xmpp.packet.AuthMechanism;
import xmpp.packet.Packet;
import xmpp.packet.Presence;

/*
 * Thread that opens the stream and writes the queued packets to the server
 */
final class WriterThread extends Thread {

    final PacketWriter writer;

    WriterThread(PacketWriter writer) {
        this.writer = writer;
    }

    @Override
    public final void run() {
        try {

                synchronized (writer) {
                        try {
                                // Short pause of up to 50 ms before the header is sent; an
                                // interrupt ends it early and is ignored.
                                writer.wait(50);
                        } catch (InterruptedException e) {
                        }
                }
                StringBuilder streamHeader = new StringBuilder();
                streamHeader.append("<stream:stream");
                // The header addresses the configured chat host and asks for XMPP 1.0.
                streamHeader.append(" to='" + ConnectionConfig.getChatHost() + "'");
                streamHeader.append(" xmlns='jabber:client'").append(
                                " xmlns:stream='http://etherx.jabber.org/streams'").append(
                                " version='1.0'>");
                writer.LOG.debug("openStream", "send");
                writer.writer.write(streamHeader.toString());
                writer.writer.flush();
            // Checking writerThread == this lets init or shutdown retire this thread by replacing
            // or clearing the field.
            while (!writer.done && (writer.writerThread == this)) {
                // A null here means done was set while waiting.
                Packet packet = writer.nextPacket();
                if (packet != null) {
                    // Writes hold the Writer's monitor, so the final drain below, which takes the
                    // same lock, cannot interleave with them.
                    synchronized (writer.writer) {
                    String xml = packet.toXML();
                    writer.writer.write(xml);
                    writer.writer.flush();
                    long now = System.currentTimeMillis();
                    // Example: last write at 1000 ms and now at 1010 ms gives a 10 ms gap, so the
                    // thread sleeps 20 ms and records 1030 as the last write time; a gap of 20 ms
                    // or more just records now.
                    if (now-writer.lastWriteTime < 20){
                            try {
                                    Thread.sleep(20);
                            } catch (InterruptedException e) {
                                    e.printStackTrace();
                            }
                            writer.lastWriteTime = now+20;
                    }else {
                            writer.lastWriteTime =now;
                    }
                    
                    // Each write resets the keep-alive wait.
                    if (writer.keepAlive != null) {
                        writer.keepAlive.wakeUp(); // 唤醒线程
                    }
                    // Auth packets are logged only up to the first '>', keeping the credential
                    // text out of the log; presences are logged only when ConnectionConfig.state
                    // is 1.
                    if (packet instanceof AuthMechanism) {
                        int tagEnd = xml.indexOf(">");
                        writer.LOG.debug("writePackets", xml.substring(0, tagEnd));
                    }else  if(!(packet instanceof Presence)){
                        writer.LOG.debug("writePackets", xml);
                    } else if (ConnectionConfig.state==1&&packet instanceof Presence){
                        writer.LOG.debug("writePackets", xml);
                    }
                    }
                }
            }
            // Flush out the rest of queue. If queue was shutdown because of an exception
            // then do not flush queue
            try {
                synchronized (writer.writer) {
                        // Packets still queued after the loop are written together and flushed
                        // once.
                        while (!writer.queue.isEmpty()) {
                            Packet packet = writer.queue.remove();
                            writer.writer.write(packet.toXML());
                        }
                        writer.writer.flush();
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
            // Anything that failed to drain is discarded.
            writer.queue.clear();
        
            // Close the stream.
            try {
            	writer.writer.close();
            } catch (Exception e) {
                // Ignore.
            }
        } catch (IOException ioe) {
            // The done check keeps an error after a deliberate shutdown from being reported.
            if (!writer.done) {
                writer.done = true;
                writer.LOG.debug("writePackets", "done queue="
                        + writer.queue.size());
                writer.connection.notifyConnectionError(ioe);
            }
        }
    }
}
