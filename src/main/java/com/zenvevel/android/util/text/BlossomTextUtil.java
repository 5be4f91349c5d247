/*
 * Static text helpers for message display. linkifyUrls and linkifyEmails check their input and
 * then share linkifyMatches, which rewrites each regex match as an HTML anchor. encodeSymbols and
 * hasSymbolCodePoint both use isSymbolCodePoint to choose which code points count as symbols. The
 * two URL parsers split query strings into maps. Apart from the logger and the native library
 * loaded when the class is initialised, the helpers share no state.
 */
package com.zenvevel.android.util.text;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.util.log.Logger;
import xmpp.util.XmppEscape;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers: HTML unescaping, link generation, URL parameter parsing and
 * symbol detection.
 */
public class BlossomTextUtil {

	/**
	 * logger
	 */
	private static final Logger logger = new Logger("BlossomTextUtil");

	static {
		// Loading the library during class initialisation makes the native getBlossomName
		// callable, but a missing library throws UnsatisfiedLinkError on the first use of any
		// member of this class.
		System.loadLibrary("blossom");
	}

	/**
	 * Copies text into a buffer, replacing each accepted match with an anchor. The gap copied
	 * before each match begins at prevStart + prevLength, which is the end of the previous match.
	 * If an exception is thrown, the text built up to that point is returned.
	 */
	@SuppressWarnings("unchecked")
	private static String linkifyMatches(CharSequence text, Pattern pattern, int linkType) {

		// The platform's URL filter is applied to email matches as well as web matches.
		final Linkify.MatchFilter matchFilter = Linkify.sUrlMatchFilter;

		final Matcher matcher = pattern.matcher(text);
		final StringBuffer str = new StringBuffer();

		try {
			int prevLength = 0;
			int prevStart = 0;

			while (matcher.find()) {
				final int start = matcher.start();
				final int end = matcher.end();
				if (null != matchFilter) {
					// Check to see if the match is valid or not
					if (!matchFilter.acceptMatch(text, start, end)) {
						continue;
					}
				}

				String url = matcher.group();

				if ((null == url) || (0 == url.length())) {
					continue;
				}
				Object span = null;

				if (Linkify.WEB_URLS == linkType) {

					if ((null == url) || (0 == url.length())) {
						span = url;
					} else {
						String tempurl = (url.startsWith("http")) ? url : "http://" + url;
						span = "<a href=\"{0}\" target=\"_blank\">{1}</a>".replace("{0}", tempurl);

						// Urls longer than 30 characters are shown as a fixed short-link prefix
						// plus the first six characters of the XMPP-escaped url. The href still
						// holds the full url.
						if ((url.length() > 30)) {
							span = ((String) span).replace("{1}", "http://url.cn/" + XmppEscape.encode(url).substring(0, 6));
						} else {
							span = ((String) span).replace("{1}", url);
						}
					}

				} else if (Linkify.EMAIL_ADDRESSES == linkType) {
					span = (null == url) || (0 == url.length()) ? url : "<a href=\"{0}\" target=\"_blank\">{1}</a>".replace("{0}",
							"mailto:" + url).replace("{1}", url);
				}

				str.append((CharSequence) (((CharSequence) text).subSequence(prevLength + prevStart, start)));

				str.append((CharSequence) span);

				prevLength = url.length();
				prevStart = start;
			}
			// Appends the tail after the last match, or the whole text when there was no match.
			str.append(text.toString().substring((prevStart + prevLength)));
		} catch (Exception e) {
			logger.logError("dealUrl", e.toString());
		}

		return str.toString();
	}

	/**
	 * "&amp;" is replaced last so that "&amp;lt;" becomes "&lt;" and not "<". Null gives "".
	 */
	public static String unescapeHtml(String arg) {

		if (null == arg) {
			return "";
		}
		return arg.replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'").replace("&quot;", "\"").replace("&amp;", "&");
	}

	/**
	 * Only the first length bytes are read. Tabs and carriage returns are dropped, whitespace at
	 * the start is dropped, and runs of newlines are collapsed to one. Example: "\n a\n\nb \r"
	 * becomes "a\nb". Bytes are decoded with the platform default charset.
	 */
	public static String stripWhitespace(byte[] arg, int length) {

		if ((null == arg) || (0 == arg.length)) {
			return "";
		}
		byte[] bytes = new byte[(length > 1024) ? length : 1024];
		int count = length;

		for (int i = 0; i < length; ++i) {
			// j is the output index: the input index minus the bytes dropped so far.
			int j = i - (length - count);

			switch (arg[i]) {
			case '\r':
			case '\t':
				--count;
				break;
			case '\n':
				if (0 == j) {
					--count;
				} else if (('\n' == bytes[j - 1])) {
					--count;
				} else {
					bytes[j] = arg[i];
				}
				break;
			case ' ':
				if (0 == j) {
					--count;
				} else {
					bytes[j] = arg[i];
				}
				break;
			default:
				bytes[j] = arg[i];
			}
		}

		if (0 == count) {
			return "";
		}

		// Trims trailing spaces and newlines. The first kept byte is never a space or a newline,
		// so this loop always stops by index 0.
		for (int i = count - 1; i >= 0; --i) {
			if (('\n' == bytes[i]) || (' ' == bytes[i])) {
				continue;
			}
			count = i + 1;
			break;
		}

		return new String(bytes, 0, count);
	}

	public static boolean isSymbolCodePoint(int codePoint) {
		// Counts U+2600–U+2B55, U+303D and every supplementary code point as a symbol.
		return ((codePoint >= 0x2600) && (codePoint <= 0x2b55)) || (0x303d == codePoint) || (codePoint > 0xffff);
	}

	/**
	 * When fewer than min bytes are free after len, the buffer is doubled and its first len bytes
	 * are kept. Example: length 1024, len 1023, min 3 gives 2048.
	 */
	private static byte[] ensureCapacity(int min, byte[] src, int len) {

		int v = src.length;
		int leastValue = len + min;

		if (v < leastValue) {
			return ByteArrays.copyOf(src, len, v << 1);
		}

		return src;
	}

	/**
	 * Replaces 4-byte UTF-8 sequences and 3-byte symbol code points with their
	 * hexadecimal code point in square brackets.
	 */
	public static String encodeSymbols(String arg) {

		if ((null == arg) || (0 == arg.length())) {
			return arg;
		}

		byte[] cache = arg.getBytes();
		byte[] buf = new byte[1024];
		byte[] temp = null;

		int end = 0;

		for (int begin = 0; begin < cache.length; ++begin) {

			// The high nibble of each byte picks its UTF-8 role. A nibble of 0x70 or below is
			// ASCII. The nibbles 0x80–0xB0 mark continuation bytes, which match no branch and are
			// skipped.
			int high = cache[begin] & 0xf0;

			if (127 >= high) {
				buf = ensureCapacity(1, buf, end);
				buf[end++] = cache[begin];
			}

			else if (0xf0 == high) {
				// Decodes a 4-byte sequence. Example: F0 9F 98 80 gives 0x1F600, which is written
				// as "[1f600]".
				int i = (cache[begin] << 18) + ((cache[begin + 1] & 0x3f) << 12) + ((cache[begin + 2] & 0x3f) << 6) + (cache[begin + 3] & 0x3f);
				begin += 3;

				// The lead byte is not masked before the shift, so this mask to 22 bits clears its
				// sign extension.
				i &= 0x3fffff;

				temp = Integer.toHexString(i).getBytes();

				buf = ensureCapacity((temp.length + 2), buf, end);
				buf[end++] = '[';

				for (int j = 0; (j < temp.length); ++j) {
					buf[end++] = temp[j];
				}

				buf[end++] = ']';
				Log.w("aaa", Integer.toHexString(i));
			}

			else if (0xe0 == high) {
				// Example: E2 98 80 gives 0x2600, which is a symbol and is written as "[2600]".
				int i = ((cache[begin] & 0x1f) << 12) + ((cache[begin + 1] & 0x3f) << 6) + (cache[begin + 2] & 0x3f);

				i &= 0x1ffff;

				if ((isSymbolCodePoint(i))) {
					temp = Integer.toHexString(i).getBytes();

					buf = ensureCapacity((temp.length + 2), buf, end);
					buf[end++] = '[';

					for (int j = 0; (j < temp.length); ++j) {
						buf[end++] = temp[j];
					}

					buf[end++] = ']';
					// the continuation bytes are skipped by the following iterations
					Log.w("aaa", Integer.toHexString(i));
				} else {
					// Non-symbol 3-byte characters are copied as they are, and begin moves past
					// their continuation bytes.
					buf = ensureCapacity(3, buf, end);
					buf[end++] = cache[begin++];
					buf[end++] = cache[begin++];
					buf[end++] = cache[begin];
				}
			}

			else if ((0xc0 == high) || (0xd0 == high)) {
				buf = ensureCapacity(2, buf, end);
				buf[end++] = cache[begin++];
				buf[end++] = cache[begin];
			}
		}
		return new String(buf, 0, end);
	}

	public static boolean hasSymbolCodePoint(String arg) {

		if (null == arg) {
			return false;
		}

		int lmt = arg.length();

		for (int i = 0; i < lmt; ++i) {

			int cp = (int) arg.charAt(i);

			// A high surrogate is joined with the char after it. If the high surrogate is the last
			// char, charAt throws.
			if ((cp >= 0xd800) && (cp <= 0xdbff)) {

				char s = arg.charAt(++i);
				// The plane is the high surrogate's bits 6–9 plus one. Example: D83D DE00 gives
				// 0x1F600. Any pair decodes above 0xFFFF, so every surrogate pair makes this
				// return true.
				int n = ((((cp & 0x7c0) >>> 6) + 1) << 16) + ((cp & 0x3f) << 10) + (s & 0x3ff);

				if ((isSymbolCodePoint(n))) {
					return true;
				}

				continue;
			}

			if ((isSymbolCodePoint(cp))) {
				return true;
			}
		}

		return false;
	}

	public static String linkifyUrls(String arg) {

		if (null == arg) {
			return null;
		}
		// Text that already contains "<a" is returned untouched, so links are not added twice.
		if (-1 != arg.indexOf("<a")) {
			return arg;
		}

		arg = arg.replace("&amp;", "&");
		// Matches an http(s) or www-prefixed run of url characters, or a bare host ending in a 2–4
		// letter suffix drawn from a fixed letter set.
		final Pattern p = Pattern.compile("(((http|https|Http|Https)://?|www[\\d]?\\.)[\\(\\)A-Za-z\\d!;_\\-\\.\\?\\:#%&@\\+&=/]+)|[a-zA-Z\\d][a-zA-Z\\.\\d]{2,}\\.[acengkmnorjpus]{2,4}");

		try {
			arg = linkifyMatches(arg, p, Linkify.WEB_URLS);
		} catch (Exception e) {
			logger.logError("makeUrlShorter", e.getMessage());
		}

		return arg;
	}

	public static String linkifyEmails(String arg) {

		if (null == arg) {
			return null;
		}
		if (-1 != arg.indexOf("<a")) {
			return arg;
		}

		arg = arg.replace("&amp;", "&");

		final Pattern p = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

		try {
			arg = linkifyMatches(arg, p, Linkify.EMAIL_ADDRESSES);
		} catch (Exception e) {
			logger.logError("makeEmailLink", e.getMessage());
		}

		return arg;
	}

	public static SpannableStringBuilder fromHtmlToSpans(String arg) {

		if (null == arg) {
			return null;
		}
		// Html.fromHtml turns anchors into URLSpans. A result that is not Spannable gives null.
		CharSequence text = Html.fromHtml(arg);

		if (!(text instanceof Spannable)) {
			return null;
		}
		int end = text.length();
		Spannable s = (Spannable) text;
		URLSpan[] us = s.getSpans(0, end, URLSpan.class);
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);

		// Clears every span, including bold and colour. Only the links are added back, as
		// UrlClickSpans over their original ranges.
		ssb.clearSpans();

		for (URLSpan span : us) {
			ssb.setSpan(new UrlClickSpan(span.getURL()), s.getSpanStart(span), s.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return ssb;
	}

	/**
	 * Reads the part after the first "?". Pairs without "=" or with an empty value are skipped,
	 * and a later duplicate name overwrites an earlier one. Example: "p?x=1&y=&z=%20b" gives x="1"
	 * and z=" b". A null argument gives an empty map.
	 */
	public static Map<String, String> parseQueryParams(String arg) {

		Map<String, String> map = new HashMap<String, String>();

		try {
			int begin = arg.indexOf("?");
			if (-1 == begin) {
				return map;
			}
			begin++;
			arg = arg.substring(begin);

			if (null == arg) {
				return map;
			}
		} catch (Exception e) {
			return map;
		}

		String[] params = arg.split("[&]");

		for (String p : params) {

			int begin = p.indexOf("=");
			if (-1 != begin) {
				String name = p.substring(0, begin);

				if (++begin < p.length()) {
					String value = p.substring(begin);

					if (!TextUtils.isEmpty(value)) {
						try {
							// Values are split at the first "=" only, so "k=a=b" stores "a=b".
							String decode = URLDecoder.decode(value);
							map.put(name, decode);
						} catch (Exception e) {
							logger.logError("getUrlParams", e.toString());
						}
					}
				}
			}
		}
		return map;
	}

	/**
	 * Accepts only urls under the fixed blossomjs path, on http or https. Values are stored
	 * without URL decoding.
	 */
	public static Map<String, String> parseBlossomUrlParams(String arg) {

		Map<String, String> map = new HashMap<String, String>();

		if (TextUtils.isEmpty(arg)) {
			return map;
		}
		try {
			if ((arg.startsWith("http://m.portal.example/blossomjs")) || (arg.startsWith("https://m.portal.example/blossomjs"))) {
				if (arg.startsWith("https://m.portal.example/blossomjs")) {
					// The extra character skipped is the separator after the path. An argument
					// that is exactly the prefix throws here and gives an empty map.
					arg = arg.substring("https://m.portal.example/blossomjs".length() + 1);
				} else {
					arg = arg.substring("http://m.portal.example/blossomjs".length() + 1);
				}
				if (null == arg) {
					return map;
				}
			} else {
				return map;
			}
		} catch (Exception e) {
			return map;
		}

		String[] params = arg.split("[&]");

		for (String p : params) {

			int begin = p.indexOf("=");
			if (-1 != begin) {
				String name = p.substring(0, begin);

				if (++begin < p.length()) {
					String value = p.substring(begin);

					if (!TextUtils.isEmpty(value)) {
						try {
							map.put(name, value);
						} catch (Exception e) {
							logger.logError("getBlossomUrlParams", e.toString());
						}
					}
				}
			}
		}
		return map;
	}

	public static String replaceHostDomain(String arg) {
		// Rewrites hosts only when sessionCount is exactly 1.
		if ((TextUtils.isEmpty(arg)) || (1 != BlossomApp.sessionCount)) {
			return arg;
		}

		// The www host is checked first; the english host is replaced only when the www host is
		// absent. Each replacement changes every occurrence.
		if (-1 != arg.indexOf("http://www.portal.example")) {
			// 如果是www域名
			arg = arg.replace("http://www.portal.example", GlobalState.wwwUrl);
		} else if (-1 != arg.indexOf("http://english.portal.example")) {
			// 如果全球社区域名
			arg = arg.replace("http://english.portal.example", GlobalState.wwwUrl);
		}
		return arg;
	}

	public native static String getBlossomName();

	/**
	 * Encodes the platform-default-charset bytes as zero-padded lowercase hex, so "A\n" gives
	 * "410a". A null argument throws.
	 */
	public static String toHexString(String str) {

		byte[] bytes = str.getBytes();
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < bytes.length; i++) {
			if ((bytes[i] & 0xff) < 0x10) {
				sb.append('0');
			}
			sb.append(Integer.toHexString(bytes[i] & 0xff));
		}

		return sb.toString();
	}
}
