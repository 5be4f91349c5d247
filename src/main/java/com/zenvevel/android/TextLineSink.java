package com.zenvevel.android;

import com.zenvevel.android.thirdparty.html.TextListener;
import com.zenvevel.android.util.text.BlossomTextUtil;

/**
 * Listener which appends each received text as a line to a buffer.
 * <p>
 * @category Sink
 */
final class TextLineSink implements TextListener {
    /** Buffer to hold extracted text */
	private final StringBuffer buffer;

    /**
     * Constructor to initialize buffer
     * <p>
     * @param buffer: buffer to hold text
     */
    TextLineSink(StringBuffer buffer) {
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
        	buffer.append(BlossomTextUtil.unescapeHtml(text));
        	buffer.append("\n");
        }
    }
}
