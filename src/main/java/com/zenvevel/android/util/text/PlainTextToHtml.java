/*
 * Turns plain text into HTML line breaks. removeUnusedTag first strips "&nbsp;", tabs and space
 * pairs. toHtml then walks the characters with a ReadState machine that drops repeated newlines
 * and spaces. Each newline that remains becomes "<br/>".
 */
package com.zenvevel.android.util.text;

public final class PlainTextToHtml {

	/**
	 * 合并文本中的空行（包括全部是空格的空行），但保留一个空行
	 * 
	 */
	public static String toHtml(final String plainText) {
		String removedTxt = removeUnusedTag(plainText);
		char[] textChars = {};
		if (removedTxt != null) {
			textChars = removedTxt.toCharArray();
		} else {
			return "";
		}
		StringBuffer result = new StringBuffer();
		ReadState eState = ReadState.READ_NORMAL_DATA;
		char cCurrentChar;
		int iTextLength = textChars.length - 1;
		for (int iPos = 0; iPos <= iTextLength;) {
			switch (eState) {
			case READ_NORMAL_DATA:
				cCurrentChar = textChars[iPos];
				switch (cCurrentChar) {
				case '\n':

					eState = ReadState.READ_LINE_BREAK;
					// A newline at position 0, or one right after another newline in the result,
					// is not copied, so leading and repeated breaks vanish.
					if (iPos != 0 && result.length() > 0 && '\n' != result.charAt(result.length() - 1)) {
						result.append("\n");
					}
					iPos++;
					break;

				case ' ':
					eState = ReadState.READ_EMPTY;
					result.append(textChars[iPos]);
					iPos++;
					break;

				// Character 160, the non-breaking space, is dropped in normal text.
				case (char) 160:
					iPos++;
					break;
				default: {
					result.append(textChars[iPos]);
					iPos++;
					break;
				}
				}
				break;

			case READ_LINE_BREAK: {
				// After a break, newlines, spaces and character 160 are skipped until a visible
				// character. "a\n\n  b" reaches here as "a\n\nb" and comes out as "a<br/>b".
				if ('\n' != textChars[iPos] && (char) 160 != textChars[iPos] && ' ' != textChars[iPos]) {
					eState = ReadState.READ_NORMAL_DATA;
					result.append(textChars[iPos]);
				}
				iPos++;
				break;
			}
			case READ_EMPTY: {
				// Only further spaces are skipped; any other character, a newline included, is
				// copied and the scan returns to the normal state.
				if (' ' != textChars[iPos]) {
					eState = ReadState.READ_NORMAL_DATA;
					result.append(textChars[iPos]);
				}
				iPos++;
				break;
			}
			case READ_END_OF_STRING: {
				// Do nothing
				break;
			}
			}
		}

		return result.toString().replace("\n", "<br/>");
	}

	/**
	 * "&nbsp;" and tabs are removed. Each pair of spaces is deleted, so an odd run leaves one
	 * space. CRLF becomes LF, and a lone CR is kept.
	 */
	static String removeUnusedTag(final String target) {
		String content = "";
		if (target != null) {
			content = target.replaceAll("&nbsp;", "");
			content = content.replaceAll("\t", "");
			content = content.replaceAll("  ", "");
			content = content.replaceAll("\r\n", "\n");
		}

		return content;
	}
}
