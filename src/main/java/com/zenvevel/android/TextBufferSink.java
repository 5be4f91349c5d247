package com.zenvevel.android;

import com.zenvevel.android.thirdparty.html.TextListener;

/**
 * Listener which appends received text to a buffer.
 * <p>
 * @category Sink
 */
final class TextBufferSink implements TextListener {
    /** Buffer to hold extracted text */
	private final StringBuffer buffer;

    /**
     * Constructor to initialize buffer
     * <p>
     * @param buffer: buffer to hold text
     */
    TextBufferSink(StringBuffer buffer) {
        this.buffer = buffer;
    }

	/**
	 * Delegate method invoked when text is found.
	 * <p>
	 * @param text: text value found
	 */
    @Override
    public final void onText(String text) {
        if (text != null) {
        	buffer.append(text);
        }
    }
}
