/*
 * States of the character scan in PlainTextToHtml.toHtml.
 */
package com.zenvevel.android.util.text;

enum ReadState {
	READ_NORMAL_DATA, READ_LINE_BREAK, READ_EMPTY, READ_END_OF_STRING

}
