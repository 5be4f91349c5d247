/*
 * Runs on a PacketWriter's keep-alive thread and writes one space whenever nothing has been
 * written for interval ms. It exits once the writer is done or points to a different keep-alive
 * thread, so setThread must be called before run. wakeUp notifies the monitor to end a wait early.
 */
package xmpp.connection;

final class KeepAliveTask implements Runnable {

	public KeepAliveTask(PacketWriter packetWriter, int interval) {
		writer = packetWriter;
		this.interval = interval;
	}

	public final void wakeUp() {
		try {
			synchronized (this) {
				notify();
			}
		} catch (Exception e) {

		}
	}

	protected final void setThread(Thread thread) {
		this.thread = thread;
	}

	public final void run() {
		try {
			synchronized (this) {
				// The first check waits 15000 ms, unless wakeUp ends the wait sooner.
				wait(15000L);
			}
		} catch (InterruptedException e) {
		}
		do {
			if (writer.done || writer.keepAliveThread != thread)
				break;
			synchronized (writer.writer) {
				// For example, with an interval of 30000 and a last write 20000 ms ago, nothing is
				// sent and the check repeats after another interval.
				if (System.currentTimeMillis() - writer.lastWriteTime >= interval) {
					try {
						// A single space keeps the idle stream alive.
						writer.writer.write(" ");
						writer.writer.flush();
						PacketWriter.LOG.info("KeepAliveTask", "");
					} catch (Exception e) {
						PacketWriter.LOG.error("KeepAliveTask", "ReConn\n" + e.toString());
						writer.connection.onWriteError(e);
					}
				}
			}
			try {
				synchronized (this) {
					wait(interval);
				}
			} catch (InterruptedException e) {
			}
		} while (true);
		PacketWriter.LOG.info("KeepAliveTask", "end");
	}

	final PacketWriter writer;
	private Thread thread;
	private int interval;
}
