/*
 * Turns bracketed tags in chat text into drawable image spans or HTML markup, using a face table
 * loaded once when the singleton is built. loadFaces fills codeToName with drawable names keyed by
 * the hash of each tag. Faces whose drawable exists go into faces, which is split into pages for a
 * picker. replaceFaces and replaceFacesScaled attach ImageSpans, and toFaceHtml rewrites tags in
 * place. Both paths fall back to hexadecimal symbol code points for tags missing from the table.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.SparseArray;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.ChatFace;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FaceParser {
	private static FaceParser instance;

	private List<ChatFace> faces;

	/**
	 * Keyed by String.hashCode of the full bracketed tag, so tags with equal hashes share one
	 * entry; it also holds tags whose drawable was not found.
	 */
	private SparseArray<String> codeToName;

	public List<List<ChatFace>> pages;

	/**
	 * Read once when the class loads, taking whatever GlobalUtils returns at that moment.
	 */
	private static Context appContext = GlobalUtils.getAppContext();

	private static final Logger logger = new Logger("FaceParser");

	/** 每页表情数（不含删除图标） */
	public static int columnCount = 23;

	private FaceParser() {
		faces = new ArrayList<ChatFace>();
		codeToName = new SparseArray<String>();
		pages = new ArrayList<List<ChatFace>>();
		loadFaces();
	}

	public static FaceParser getInstance() {
		if (instance == null) {
			instance = new FaceParser();
		}
		return instance;
	}

	public SpannableStringBuilder replaceFaces(SpannableStringBuilder in) {
		if (in == null) {
			return null;
		}

		// Matches a '[' followed by one or more non-']' characters and a ']', so "[]" never
		// matches.
		Pattern p = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
		try {
			replaceFaceSpans(in, p, 0, dpForSize(0));
		} catch (Exception e) {
			Log.e("getExpressionString", e.getMessage());
		}
		return in;
	}

	public SpannableStringBuilder replaceFacesScaled(String in, int size) {
		if (in == null) {
			return null;
		}

		SpannableStringBuilder b = new SpannableStringBuilder(in);
		Pattern p = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
		try {
			replaceFaceSpans(b, p, 0, dpForSize(size));
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}
		return b;
	}

	/**
	 * Each match gets a drawable, is sized and is covered by an ImageSpan. After each span the
	 * matcher is rebuilt from the text start, and matches before the last span's end are skipped,
	 * so each tag is handled once.
	 */
	private void replaceFaceSpans(SpannableStringBuilder text, Pattern p, int start, int dp) {
		Matcher m = p.matcher(text);
		while (m.find()) {
			String tag = m.group();
			if (m.start() < start) {
				continue;
			}
			int end = m.start() + tag.length();
			int id = 0;
			String faceName = codeToName.get(tag.hashCode());
			if (faceName == null) {
				// A tag missing from the table tries a drawable named "em_" plus the text between
				// the brackets.
				id = appContext.getResources().getIdentifier("em_" + tag.substring(1, tag.length() - 1), "drawable", appContext.getPackageName());
			} else {
				id = appContext.getResources().getIdentifier(faceName, "drawable", appContext.getPackageName());
			}
			if (id == 0) {
				// special char
				String code = tag.substring(1, tag.length() - 1);
				if (isEmojiCode(code)) {
					// fall back to the generic emoji icon
					id = appContext.getResources().getIdentifier("em_2754", "drawable", appContext.getPackageName());
					if (id == 0) {
						logger.warn("unknow", tag);
					}
				}
			}
			if (id == 0) {
				continue;
			}
			Drawable d = appContext.getResources().getDrawable(id);
			// Bounds shrink by dp in each dimension; for example a 48-pixel drawable with dp 4
			// becomes 44 by 44.
			d.setBounds(0, 0, d.getIntrinsicWidth() - dp, d.getIntrinsicHeight() - dp);
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
			start = end;
			text.setSpan(span, m.start(), start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			if (start >= text.length()) {
				return;
			}
			// scan again from the beginning, skipping what was already handled
			m = p.matcher(text);
		}
	}

	/**
	 * True only when s parses as hexadecimal and BlossomTextUtil accepts the resulting code point;
	 * a parse failure yields false.
	 */
	private static boolean isEmojiCode(String s) {
		boolean res = false;
		try {
			int code = Integer.parseInt(s, 16);
			res = BlossomTextUtil.isSymbolCodePoint(code);
		} catch (Exception e) {
		}
		return res;
	}

	public String getFaceCharacter(int index) {
		// An index at or past the end gives null; a negative index reaches List.get and throws.
		if (index >= faces.size()) {
			return null;
		} else {
			return faces.get(index).getCharacter();
		}
	}

	public String toFaceHtml(String value) {
		if (value == null) {
			return "";
		}

		Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
		byte[] bt = value.getBytes();
		byte[] btList = new byte[bt.length];
		System.arraycopy(bt, 0, btList, 0, bt.length);
		value = new String(btList);
		StringBuffer resultBuffer = new StringBuffer(value);
		try {
			replaceFaceTags(resultBuffer, pattern, 0);
		} catch (Exception e) {
			Log.e("dealExpression", e.toString());
		}
		return resultBuffer.toString();
	}

	private void replaceFaceTags(StringBuffer text, Pattern p, int start) {
		Matcher m = p.matcher(text);
		while (m.find()) {
			String srcValue = m.group();

			if (m.start() < start) {
				continue;
			}
			String faceName = codeToName.get(srcValue.hashCode());
			String srcValueDest = null;

			if (!TextUtils.isEmpty(faceName)) {
				// Drops the first three characters of the drawable name to form the image key; the
				// title keeps the original bracketed tag.
				String emoticonKey = faceName.substring(3);
				String temp = "<img src=\"/communication/images/faceExpressions1/{1}.gif\" type=\"bq\" title=\"{2}\">";
				temp = temp.replace("{1}", emoticonKey);
				srcValueDest = temp.replace("{2}", srcValue);

			} else if (isEmojiCode(srcValue.substring(1, srcValue.length() - 1))) {
				String temp = "<emoji id=\"{1}\" />";
				srcValueDest = temp.replace("{1}", srcValue.substring(1, srcValue.length() - 1));
			}

			if (srcValueDest == null) {
				continue;
			}

			text.replace(m.start(), m.end(), srcValueDest);
			// Resumes after the inserted markup, so the replacement text is never matched again.
			start = m.start() + srcValueDest.length();
			if (start >= text.length()) {
				return;
			}
			// the text changed, so scan again from the beginning
			m = p.matcher(text);
		}
	}

	/**
	 * Sizes 0, 1 and 2 map to 2, 4 and 9 times the screen density, truncated; for example density
	 * 1.5 and size 2 give 13. Negative sizes give 0, and larger ones pass through unchanged.
	 */
	private static int dpForSize(int size) {
		int dp = size;
		switch (size) {
		case 0:
			dp = (int) (2 * BlossomApp.density);
			break;
		case 1:
			dp = (int) (4 * BlossomApp.density);
			break;
		case 2:
			dp = (int) (9 * BlossomApp.density);
			break;
		default:
			if (size < 0) {
				dp = 0;
			}
		}

		return dp;
	}

	private void loadFaces() {
		List<String> codes = GlobalUtils.readFaceList(appContext);
		if (codes == null) {
			return;
		}

		try {
			for (String line : codes) {
				// Each line is "file.ext,tag", and the name is the file part before its last dot.
				// A line with no dot or no comma throws, and the catch below ends loading there,
				// keeping the faces read so far but building no pages.
				String[] info = line.split(",");
				String name = info[0].substring(0, info[0].lastIndexOf("."));
				codeToName.put(info[1].hashCode(), name);
				int faceId = appContext.getResources().getIdentifier(name, "drawable", appContext.getPackageName());
				if (faceId != 0) {
					ChatFace item = new ChatFace();
					item.setId(faceId);
					item.setCharacter(info[1]);
					item.setFaceName(name);
					faces.add(item);
				}
			}
			codes.clear();

			// Every page holds columnCount slots, padded with blank ChatFaces, plus a trailing
			// delete entry; for example 50 faces at 23 per page give 3 pages, the last with 4
			// faces and 19 blanks.
			int pageCount = (int) Math.ceil((float) faces.size() / columnCount);
			for (int i = 0; i < pageCount; i++) {
				List<List<ChatFace>> page = this.pages;
				int start = i * columnCount;
				int end = start + columnCount;
				end = (end > faces.size()) ? faces.size() : end;
				List<ChatFace> list = new ArrayList<ChatFace>();
				list.addAll(faces.subList(start, end));
				if (list.size() < columnCount) {
					for (int j = list.size(); j < columnCount; j++) {
						list.add(new ChatFace());
					}
				}
				if (list.size() == columnCount) {
					ChatFace del = new ChatFace();
					del.setId(getDeleteIconRes());
					list.add(del);
				}
				page.add(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getEmptyIconRes() {
		return R.drawable.empty;
	}

	public static int getDeleteIconRes() {
		return R.drawable.del_btn;
	}

	public List<List<ChatFace>> getPages() {
		return pages;
	}

	/**
	 * Counts table entries, including tags whose drawable was missing, so the result can exceed
	 * the number of faces.
	 */
	public int getCodeCount() {
		return codeToName == null ? 0 : codeToName.size();
	}

	public int getPageCount() {
		return pages == null ? 0 : pages.size();
	}
}
