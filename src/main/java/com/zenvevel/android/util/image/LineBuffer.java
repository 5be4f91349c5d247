/*
 * Collects the bytes of a line that spans several LineReader buffer fills and turns them into a
 * String in the reader's charset, dropping one trailing CR (byte 13).
 */
package com.zenvevel.android.util.image;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

final class LineBuffer extends ByteArrayOutputStream {
    final LineReader reader;

    LineBuffer(LineReader r, int size) {
        super(size);
        this.reader = r;
    }

    @Override
    public final String toString() {
        // Example: the bytes 'a', 'b', 13 with count 3 give length 2 and "ab"; an empty buffer
        // gives "".
        int length = (this.count <= 0 || this.buf[this.count + -1] != 13) ? this.count : this.count - 1;
        try {
            return new String(this.buf, 0, length, this.reader.charset.name());
        } catch (UnsupportedEncodingException e) {
            // The charset comes from a Charset object, so looking up its name is not expected to
            // fail.
            throw new AssertionError(e);
        }
    }
}
