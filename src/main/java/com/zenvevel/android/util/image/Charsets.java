package com.zenvevel.android.util.image;

import java.nio.charset.Charset;

/**
 * The charset LineReader reads its lines in.
 */
final class Charsets {
    static final Charset DEFAULT = Charset.forName("US-ASCII");

    private Charsets() {
    }
}
