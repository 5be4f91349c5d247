package xmpp.connection;

import com.zenvevel.android.util.log.Logger;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import xmpp.packet.Packet;
import xmpp.util.XmlStreamParser;

/**
 * This class is responsible for reading and parsing the data from the connected server. Each
 * received packet is offered to the packet collectors registered with the connection.
 * 
 *
 */
public final class PacketReader {

    static final Logger        LOG         = new Logger("PacketReader");

    Thread                     readerThread;

    XmlPullParser              parser;
    boolean                    done;

    XmppConnection connection;

    /**
     * Creates a new packet reader with the specified connection to read packets from.
     * 
     * @param connection
     *            the connection.
     */
    public PacketReader(XmppConnection connection) {
        this.connection = connection;
        init();
    }

   /**
    * Initializes the reader in order to be used. The reader is initialized during the first
    * connection and when reconnecting due to an abruptly disconnection.
    */
   protected final void init() {
          
           done = false;
           readerThread = new ReaderThread(this);
           readerThread.setName("XMPP Reader");
           readerThread.setDaemon(true);
            try {
                    parser = new XmlStreamParser();
                    parser .setFeature(
                    XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                    parser .setInput(connection.reader);
            } catch (XmlPullParserException e) {
                    e.printStackTrace();
            }
           
   }

    /**
     * Starts the packet reader thread.
     */
    public final void start() {
        readerThread.start();
    }

    /**
     * Shuts the packet reader down.
     */
    public final void stop() {
        done = true;
        if (readerThread != null) {
            readerThread.interrupt();
            readerThread = null;
        }
    }
    
    static void parseFeatures(XmlPullParser parser) throws IOException,XmlPullParserException {
        boolean featuresEnded = false; 
            while (!featuresEnded) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("starttls")) {
                      
                    }
                    else if (parser.getName().equals("mechanisms")) {
                        LOG.debug("mechanisms", "thread=" + Thread.currentThread().getId());
                        // 使用SASL验证
                        } else if (parser.getName().equals("bind")) {
                        // 服务器支持resource绑定
                      } else if (parser.getName().equals("ver")) {
                          
                      }
                      else if (parser.getName().equals("c")) {
                          
                      } else if (parser.getName().equals("session")) {
                    } else if (parser.getName().equals("compression")) {
                        // 服务器端支持的压缩协议
                    }else if (parser.getName().equals("register")) {
                    } else if (parser.getName().equals("sm")) {
                            String namespace = parser.getNamespace();
                            LOG.info("parseFeatures", "sm xmls="+ namespace);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("features")) {
                        featuresEnded = true;
                    }
                }
            }
    }

    boolean dispatch(Packet p) {
        if (p == null) {
            return false;
        }

        boolean received = false;// 是否已经有一个结果收集器接收了这个包
        for (PacketCollector c : connection.getPacketCollectors()) {
            received |= c.offer(p);
        }

        return received;
    }

}
