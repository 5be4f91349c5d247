/*
 * Reads LF-terminated lines from a stream through an 8192-byte buffer and accepts only the
 * Charsets.DEFAULT charset. A line found entirely inside the buffer is decoded straight from it; a
 * line that crosses a refill is gathered in a LineBuffer until its LF arrives. pos and limit bound
 * the unread bytes, and readLine and close both synchronise on the stream. End of stream is
 * reported as an EOFException from fill, even when bytes of an unterminated line are waiting.
 */
package com.zenvevel.android.util.image;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

final class LineReader implements Closeable {
    private byte[] buffer;
    final Charset charset;
    private int limit;
    private int pos;
    private final InputStream stream;

    public LineReader(InputStream in, Charset cs) {
        // The byte argument only selects the private constructor.
        this(in, cs, (byte) 0);
    }

    private LineReader(InputStream in, Charset cs, byte unused) {
        // A null stream or charset throws NullPointerException, and any charset other than
        // Charsets.DEFAULT throws IllegalArgumentException.
        if (in == null || cs == null) {
            throw new NullPointerException();
        } else if (!cs.equals(Charsets.DEFAULT)) {
            throw new IllegalArgumentException("Unsupported encoding");
        } else {
            this.stream = in;
            this.charset = cs;
            this.buffer = new byte[8192];
        }
    }

    @Override
    public final void close() throws IOException {
        // buffer == null marks the reader as closed, so a second close does nothing and the stream
        // is closed only once.
        synchronized (this.stream) {
            if (this.buffer != null) {
                this.buffer = null;
                this.stream.close();
            }
        }
    }

    /**
     * Refills the whole buffer from index 0; -1 becomes EOFException, so callers never see an
     * end-of-stream fill.
     */
    private void fill() throws IOException {
        int result = this.stream.read(this.buffer, 0, this.buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        this.pos = 0;
        this.limit = result;
    }

    // Lines end with LF; a CR directly before it is dropped
    public final String readLine() throws IOException {
        String res;
        synchronized (this.stream) {
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            }
            // Refills only when every buffered byte has been consumed.
            if (this.pos >= this.limit) {
                fill();
            }
            int end = this.pos;
            while (end != this.limit) {
                if (this.buffer[end] == 10) {
                    // A CR is dropped only when it sits in the buffer right before the LF.
                    // Example: with "ab\r\ncd" and pos 0, the LF is at 3, so "ab" is returned and
                    // pos becomes 4.
                    int lineEnd = (end == this.pos || this.buffer[end + -1] != 13) ? end : end - 1;
                    res = new String(this.buffer, this.pos, lineEnd - this.pos, this.charset.name());
                    this.pos = end + 1;
                    return res;
                } else {
                    end++;
                }
            }
            // No LF is left in the buffer, so the rest is copied out with 80 bytes of spare room
            // and the buffer is refilled repeatedly.
            LineBuffer out = new LineBuffer(this, this.limit - this.pos + 80);
            while (true) {
                out.write(this.buffer, this.pos, this.limit - this.pos);
                // limit is set to -1 first, so if fill throws EOFException the buffer counts as
                // empty and the next call refills it.
                this.limit = -1;
                fill();
                end = this.pos;
                while (end != this.limit) {
                    if (this.buffer[end] == 10) {
                        // A CR that ended the previous fill is kept in out, and
                        // LineBuffer.toString strips it, so a CRLF split across fills is handled
                        // too.
                        if (end != this.pos) {
                            out.write(this.buffer, this.pos, end - this.pos);
                        }
                        this.pos = end + 1;
                        res = out.toString();
                        return res;
                    } else {
                        end++;
                    }
                }
            }
        }
    }
}
