package com.zenvevel.android.util.log;

/**
 * A LogFlusher thread will write out buffered log messages 
 * to the file every 2 seconds.
 */
final class LogFlusher extends Thread {
	@Override
	public final void run() {
		while (!Logger.stopRequested) {
			Logger.flushBuffer();
			try {
				Thread.sleep(Logger.flushIntervalMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} // while

		// Clearing writerThread lets startWriter create a new thread.
		if (Logger.writerThread != null) {
			Logger.writerThread.interrupt();
			Logger.writerThread = null;
		}

		// More than 10 characters still buffered, e.g. after a skipped flush, starts a fresh
		// writer.
		if (Logger.buffer.length() > 10) {
			Logger.startWriter();
		}
	}
}
