package com.zenvevel.android.thirdparty.html;

import java.util.HashMap;

final class HtmlTokenizer {
	private final HtmlHandler handler;

	public HtmlTokenizer(HtmlHandler handler, String htmlStr) {
		this.handler = handler;
		this.html = htmlStr;
	}

	private static ByteBuilder intern(HashMap<ByteBuilder, ByteBuilder> map,
			ByteBuilder token) {
		ByteBuilder normalized = map.get(token);
		if (normalized == null) {
			normalized = new ByteBuilder(token);
			map.put(normalized, normalized);
		}
		token.reset();
		return normalized;
	}

	private static void emitEndTag(HtmlHandler handler, ByteBuilder tag) {
		handler.endTag(tag.toString());
	}

	private static void emitStartTag(HtmlHandler handler, ByteBuilder tag,
			TagAttributes atts) {
		handler.startTag(tag.toString(), atts);
		atts.clear();
	}

	private static final int SKIP_TO_TAG_OPEN = 0;
	private static final int TEXT = 3;
	private static final int TAG_OPEN = 7;
	private static final int END_TAG = 2;
	private static final int TAG_NAME = 1;
	private static final int BEFORE_ATTRIBUTE_NAME = 8;
	private static final int SELF_CLOSING_START_TAG = 12;
	private static final int ATTRIBUTE_NAME = 13;
	private static final int AFTER_ATTRIBUTE_NAME = 10;
	private static final int BEFORE_ATTRIBUTE_VALUE = 11;
	private static final int ATTRIBUTE_VALUE_SINGLE = 14;
	private static final int ATTRIBUTE_VALUE_DOUBLE = 18;
	private static final int ATTRIBUTE_VALUE_UNQUOTED = 15;
	private static final int AFTER_END_TAG_NAME = 9;
	private static final int MARKUP_DECLARATION_OPEN = 6;
	private static final int COMMENT = 17;
	private static final int CHARACTER_REFERENCE = 20;
	private static final int SCRIPT = 19;
	private String html = null;

	public final void tokenize() {
		byte[] htmlBytes = html.getBytes();
		int textStart = 0;
		int state = TEXT;
		HtmlHandler handler = this.handler;

		int c = -1;
		// 1 while inside a script element, whose content is not tokenized
		int state2 = 0;

		ByteBuilder text = new ByteBuilder();
		ByteBuilder attributeName = new ByteBuilder();
		ByteBuilder attributeValue = new ByteBuilder();
		ByteBuilder characterReference = new ByteBuilder();

		HashMap<ByteBuilder, ByteBuilder> internMap = new HashMap<>();
		TagAttributes atts = new TagAttributes();
		int strLen = htmlBytes.length;
		if (strLen > 0) {
			try {
				parse:
				while (true) {
					switch (state) {
					case SKIP_TO_TAG_OPEN:
						while (true) {
							c++;
							if (htmlBytes[c] == '<') {
								state = TAG_OPEN;
								continue parse;
							}
						}

					case TEXT:
						while (true) {
							c++;
							switch (htmlBytes[c]) {
							case '<':

								if (c > textStart) {
									handler.text(htmlBytes, textStart, c
											- textStart);
								}
								state = TAG_OPEN;
								continue parse;
							}
						}

					case TAG_OPEN:
						c++;
						switch (htmlBytes[c]) {
						case '!':
							c++;
							state = MARKUP_DECLARATION_OPEN;
							switch (htmlBytes[c]) {
							case '-':
								state = COMMENT;
								break;
							}
							break;
						case '/':
							state = END_TAG;
							textStart = c + 1;
							break;
						case '?':
							state = MARKUP_DECLARATION_OPEN;
							break;
						default:
							state = TAG_NAME;
							textStart = c;
						}
						break;
					case END_TAG:
						while (true) {
							c++;
							switch (htmlBytes[c]) {
							case '\b':
							case '\t':
							case '\n':
							case '\u000B':
							case '\f':
							case '\r':
							case ' ':
								state = AFTER_END_TAG_NAME;
								int textlen = (c - textStart);
								text.append(htmlBytes, textStart, textlen);
								continue parse;
							case '>':

								state = TEXT;
								textlen = (c - textStart);
								text.append(htmlBytes, textStart, textlen);
								ByteBuilder tag = intern(internMap, text);
								emitEndTag(handler, tag);
								if (tag.equalsLower("script")) {
									state2 = 0;
								}

								if (state2 == 0) {
									textStart = c + 1;
								} else {
									state = SCRIPT;
								}
								continue parse;
							}
						}

					case TAG_NAME:
						while (true) {
							c++;
							switch (htmlBytes[c]) {
							case '\b':
							case '\t':
							case '\n':
							case '\u000B':
							case '\f':
							case '\r':
							case ' ':
								state = BEFORE_ATTRIBUTE_NAME;
								int textlen = c - textStart;
								text.append(htmlBytes, textStart, textlen);
								continue parse;
							case '/':
								state = SELF_CLOSING_START_TAG;
								textlen = c - textStart;
								text.append(htmlBytes, textStart, textlen);
								continue parse;
							case '>':

								state = TEXT;
								textlen = c - textStart;
								text.append(htmlBytes, textStart, textlen);
								ByteBuilder tag = intern(internMap, text);
								emitStartTag(handler, tag, atts);
								if (tag.equalsLower("script")) {
									state2 = 1;
									state = SCRIPT;
								} else {
									textStart = c + 1;
								}
								continue parse;
							}
						}

					case BEFORE_ATTRIBUTE_NAME:
						while (true) {
							c++;
							switch (htmlBytes[c]) {
							case '/':
								state = SELF_CLOSING_START_TAG;
								continue parse;
							case '>':
								ByteBuilder tag = intern(internMap, text);
								emitStartTag(handler, tag, atts);
								if (tag.equalsLower("script")) {
									state2 = 1;
									state = SCRIPT;
								} else {
									state = TEXT;
									textStart = c + 1;
								}
								continue parse;
							case '\b':
							case '\t':
							case '\n':
							case '\u000B':
							case '\f':
							case '\r':
							case ' ':
								break;
							default:
								state = ATTRIBUTE_NAME;
								textStart = c;
								continue parse;
							}
						}

					case ATTRIBUTE_NAME:
						while (true) {
							c++;
							switch (htmlBytes[c]) {
							case '=':
								state = BEFORE_ATTRIBUTE_VALUE;
								int textlen = c - textStart;
								attributeName.append(htmlBytes, textStart,
										textlen);
								continue parse;
							case '\b':
							case '\t':
							case '\n':
							case '\u000B':
							case '\f':
							case '\r':
							case ' ':
								state = AFTER_ATTRIBUTE_NAME;
								textlen = c - textStart;
								attributeName.append(htmlBytes, textStart,
										textlen);
								continue parse;
							case '>':
								textlen = c - textStart;
								attributeName.append(htmlBytes, textStart,
										textlen);
								atts.add(intern(internMap, attributeName),
										new ByteBuilder(attributeValue));
								ByteBuilder tag = intern(internMap, text);
								emitStartTag(handler, tag, atts);
								if (tag.equalsLower("script")) {
									state2 = 1;
									state = SCRIPT;
								} else {
									state = TEXT;
									textStart = c + 1;
								}
								continue parse;
							}
						}

					case BEFORE_ATTRIBUTE_VALUE:
						while (true) {
							c++;
							switch (htmlBytes[c]) {
							case '"':
								state = ATTRIBUTE_VALUE_DOUBLE;
								textStart = c + 1;
								continue parse;
							case '\'':
								state = ATTRIBUTE_VALUE_SINGLE;
								textStart = c + 1;
								continue parse;
							case '\t':
							case '\n':
							case ' ':
								break;
							default:
								state = ATTRIBUTE_VALUE_UNQUOTED;
								textStart = c;
								continue parse;
							}
						}

					case ATTRIBUTE_VALUE_DOUBLE:
						while (true) {
							c++;
							switch (htmlBytes[c]) {
							case '"':
								int textlen = c - textStart;
								attributeValue.append(htmlBytes, textStart,
										textlen);
								state = BEFORE_ATTRIBUTE_NAME;

								atts.add(intern(internMap, attributeName),
										new ByteBuilder(attributeValue));
								attributeValue.reset();
								continue parse;
							}
						}

					case ATTRIBUTE_VALUE_SINGLE:
						while (true) {
							c++;
							switch (htmlBytes[c]) {
							case '\'':
								int textlen = c - textStart;
								attributeValue.append(htmlBytes, textStart,
										textlen);
								state = BEFORE_ATTRIBUTE_NAME;

								atts.add(intern(internMap, attributeName),
										new ByteBuilder(attributeValue));
								attributeValue.reset();
								continue parse;
							}
						}

					case ATTRIBUTE_VALUE_UNQUOTED:
						while (true) {
							c++;
							if ((htmlBytes[c] == ' ')
									|| (htmlBytes[c] == '\'')
									|| (htmlBytes[c] == '"')
									|| (htmlBytes[c] == '>')) {
								int textlen = c - textStart;
								attributeValue.append(htmlBytes, textStart,
										textlen);

								atts.add(intern(internMap, attributeName),
										new ByteBuilder(attributeValue));
								attributeValue.reset();
							}
							switch (htmlBytes[c]) {
							case ' ':
							case '"':
							case '\'':
								state = BEFORE_ATTRIBUTE_NAME;
								continue parse;
							case '/':
								state = SELF_CLOSING_START_TAG;
								continue parse;
							case '>':
								ByteBuilder tag = intern(internMap, text);
								emitStartTag(handler, tag, atts);
								if (tag.equalsLower("script")) {
									state2 = 1;
									state = SCRIPT;
								} else {
									state = TEXT;
									textStart = c + 1;
								}
								continue parse;
							}
						}

					case AFTER_END_TAG_NAME:
						while (true) {
							c++;
							switch (htmlBytes[c]) {
							case '>':
								ByteBuilder tag = intern(internMap, text);
								emitEndTag(handler, tag);
								if (tag.equalsLower("script")) {
									state2 = 0;
								}

								if (state2 != 0) {
									state = SCRIPT;
								} else {
									state = TEXT;
									textStart = c + 1;
								}
								continue parse;
							}
						}

					case SELF_CLOSING_START_TAG:
						while (true) {
							c++;
							switch (htmlBytes[c]) {
							case ' ':
								break;
							case '>':
								String name = intern(internMap, text)
										.toString();
								handler.startTag(name, atts);
								handler.endTag(name);
								atts.clear();
								state = TEXT;
								textStart = c + 1;
								continue parse;
							default:
								state = ATTRIBUTE_VALUE_UNQUOTED;
								continue parse;
							}
						}

					case AFTER_ATTRIBUTE_NAME:
						while (true) {
							c++;
							switch (htmlBytes[c]) {
							case '=':
								state = BEFORE_ATTRIBUTE_VALUE;
								continue parse;
							}
						}

					case COMMENT:
						int dashes = 0;
						while (dashes != 2) {
							c++;
							switch (htmlBytes[c]) {
							case '-':
								dashes++;
								break;
							default:
								dashes = 0;
							}
						}
						c++;
						switch (htmlBytes[c]) {
						case '>':
							state = TEXT;
							textStart = c + 1;
							continue parse;
						}
						// no '>' right after "--": skip to the next '>'
					case MARKUP_DECLARATION_OPEN:
						while (true) {
							c++;
							switch (htmlBytes[c]) {
							case '>':
								state = TEXT;
								textStart = c + 1;
								continue parse;
							}
						}

					case SCRIPT:
						while (true) {
							c++;
							if (htmlBytes[c] == '<') {
								c++;
								if (htmlBytes[c] == '/') {
									state = END_TAG;
									textStart = c + 1;
									continue parse;
								}
							}
						}
					case CHARACTER_REFERENCE:
						while (true) {
							c++;
							if (htmlBytes[c] == ';') {
								int textlen = c - textStart;
								characterReference.append(htmlBytes,
										textStart, textlen);
								state = TEXT;
								textStart = c + 1;

								intern(internMap, characterReference)
										.toString();

								characterReference.reset();
								continue parse;
							}
							if ((htmlBytes[c] != '#')
									&& (!Character.isLetterOrDigit(htmlBytes[c]))) {
								break;
							}
						}
						characterReference.append(htmlBytes, textStart,
								c - textStart);
						state = TEXT;
						handler.text(new byte[] { '&' }, 0, 1);
						handler.text(characterReference.data, 0,
								characterReference.length);
						characterReference.reset();
						textStart = c;
						break;
					}
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// the scan ends by running past the last byte
			}
			switch (state) {
			case TAG_NAME:
			case END_TAG:
				text.append(htmlBytes, textStart, strLen - textStart);
				break;
			case TEXT:
				handler.text(htmlBytes, textStart, strLen - textStart);
				break;
			case CHARACTER_REFERENCE:
				characterReference.append(htmlBytes, textStart, strLen
						- textStart);
				break;
			case ATTRIBUTE_VALUE_SINGLE:
			case ATTRIBUTE_VALUE_DOUBLE:
				attributeValue.append(htmlBytes, textStart, strLen - textStart);
				break;
			case ATTRIBUTE_NAME:
				attributeName.append(htmlBytes, textStart, strLen - textStart);
			}
		}
	}
}
