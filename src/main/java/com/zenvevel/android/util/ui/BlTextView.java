/*
 * Lays out and draws a TextView's text itself, so plain characters, image spans and clickable
 * spans can flow across wrapped lines with custom spacing. setRichText splits the text into
 * pieces: one String per code point and one TextSpanInfo per span. onMeasure packs those pieces
 * into TextLineInfo lines, using the line-building fields together with finishLine. onDraw paints
 * each line item by item and records clickable bounds, which onTouchEvent hit-tests on finger up.
 * Layout runs again only after setRichText resets totalHeight, and touches need a prior onDraw to
 * have filled the bounds.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.util.BeanCopier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 自定义的文字渲染器
 * 
 * 除了单纯的文字绘制，还可以绘制一些不可编辑的消息
 */
public class BlTextView extends TextView {

	/**
	 * Shared by measuring and drawing, so the text size set in onMeasure is the one onDraw paints
	 * with.
	 */
	private Paint paint = new Paint();

	private float density;
	private int textColor = 0xFF000000;
	private int linkColor = 0xFFD97474;

	/**
	 * Gap between lines in dp, converted once to lineSpacing in each constructor.
	 */
	private int spacingDp = 3;

	/**
	 * -1 for multi-line text. Otherwise it holds the single line's width plus horizontal padding,
	 * which also makes onDraw center that line vertically.
	 */
	private int fixedWidth = -1;
	private float maxLineWidth = -1;

	/**
	 * Ordered layout input built by setRichText: single-code-point Strings and whole spans.
	 */
	private ArrayList<Object> pieces = new ArrayList<Object>();
	/**
	 * Spans sorted by start, plus the tail half of any clickable span split across lines during
	 * measuring. onTouchEvent scans this list.
	 */
	private ArrayList<TextSpanInfo> links = new ArrayList<TextSpanInfo>();

	private boolean useDefaultDraw = false;
	ArrayList<TextLineInfo> lines = new ArrayList<TextLineInfo>();

	private CharSequence text = "";
	/**
	 * Kind of the piece just measured: 0 plain character, 1 image, 2 clickable, 3 other span.
	 */
	private int lastSpanType = -1;
	private float totalHeight = 0;

	/**
	 * In-progress line state shared by onMeasure and finishLine. lineWidth is the width so far,
	 * lineTextHeight is the width of the characters still in lineBuffer, and currentLine is the
	 * line being filled.
	 */
	float lineWidth = 0;
	float lineTextHeight = 0;
	StringBuffer lineBuffer = new StringBuffer();
	TextLineInfo currentLine = new TextLineInfo(this);
	private float lineSpacing;
	private int maxWidth;
	private int minHeight;

	public BlTextView(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		paint.setAntiAlias(true);
		lineSpacing = dpToPx(spacingDp);
		// Default floor on the measured height, 30 dp; density 2 gives 60 px.
		minHeight = dpToPx(30);
	}

	public BlTextView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		density = context.getResources().getDisplayMetrics().density;
		paint.setAntiAlias(true);
		lineSpacing = dpToPx(spacingDp);
		minHeight = dpToPx(30);

		// Re-read here because field initializers run after the TextView constructor and would
		// otherwise leave the default colors.
		textColor = this.getTextColors().getDefaultColor();
		linkColor = this.getLinkTextColors().getDefaultColor();

		setRichText(getText());
	}

	/**
	 * Rounds to the nearest pixel: density 1.5 and 3 dp give 4.5 + 0.5, which is 5 px.
	 */
	private int dpToPx(float dp) {
		return (int) (density * dp + 0.5f);
	}

	/**
	 * Closes the current line. Buffered characters become one String item whose stored entry in
	 * positions is the full lineWidth. The line's height plus lineSpacing is added to totalHeight,
	 * and fresh line state is started.
	 */
	private void finishLine() {
		/** 行宽 */
		maxLineWidth = lineWidth > maxLineWidth ? lineWidth : maxLineWidth;
		if (lineBuffer.length() > 0) {
			currentLine.items.add(lineBuffer.toString());
			currentLine.positions.add((int) lineWidth);
		}

		totalHeight += (currentLine.height + lineSpacing);
		lines.add(currentLine);

		lineWidth = 0;
		lineTextHeight = 0;
		lineBuffer = new StringBuffer();
		currentLine = new TextLineInfo(this);
	}

	/**
	 * Resets totalHeight and maxLineWidth so the next onMeasure rebuilds the lines. Only a
	 * SpannableStringBuilder contributes spans; any other CharSequence is split into characters
	 * only.
	 */
	public final void setRichText(CharSequence text) {
		this.setText(text);
		this.text = text;
		pieces.clear();
		links.clear();
		totalHeight = 0;
		maxLineWidth = -1;
		useDefaultDraw = false;
		if (text instanceof SpannableStringBuilder) {
			SpannableStringBuilder ssb = (SpannableStringBuilder) text;
			Object[] spanObjects = ssb.getSpans(0, ssb.length(), Object.class);
			for (int j = 0; j < spanObjects.length; j++) {
				int start = ssb.getSpanStart(spanObjects[j]);
				int end = ssb.getSpanEnd(spanObjects[j]);
				TextSpanInfo m = new TextSpanInfo(this);
				m.tag = spanObjects[j];
				CharSequence chartext = ssb.subSequence(start, end);
				m.text = chartext.toString();
				m.start = start;
				m.end = end;
				m.bounds = new Rect();

				links.add(m);
			}
			Collections.sort(links, new Comparator<TextSpanInfo>() {
				@Override
				public int compare(TextSpanInfo a, TextSpanInfo b) {
					return a.start - b.start;
				}
			});
		}

		int init = 0;
		int currentSpanIndex = 0;
		String sorceString = text.toString();
		int textLength = text.length();
		// Walks the text once. Characters before the next span become one-code-point Strings. A
		// span starting exactly at the cursor is added whole and skipped over. A span starting
		// before the cursor, which overlaps one already taken, is dropped. Surrogate pairs advance
		// by two chars, so a supplementary character stays one piece.
		while (init < textLength) {
			if (currentSpanIndex < links.size()) {
				TextSpanInfo m = links.get(currentSpanIndex);
				if (init < m.start) {
					int code = sorceString.codePointAt(init);
					if (Character.isSupplementaryCodePoint(code)) {
						init += 2;
					} else {
						init += 1;
					}
					pieces.add(new String(Character.toChars(code)));
				} else if (init > m.start) {
					currentSpanIndex++;
				} else {
					pieces.add(m);
					currentSpanIndex++;
					init = m.end;
				}
			} else {
				int code = sorceString.codePointAt(init);
				if (Character.isSupplementaryCodePoint(code)) {
					init += 2;
				} else {
					init++;
				}
				pieces.add(new String(Character.toChars(code)));
			}
		}
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (useDefaultDraw) {
			super.onDraw(canvas);
		} else {
			try {
				int compoundPaddingLeft = getCompoundPaddingLeft();
				int compoundPaddingTop = getCompoundPaddingTop();

				float startY = 0 + compoundPaddingTop + lineSpacing;
				// A single-line layout is centered vertically in the measured height instead of
				// starting below the top padding.
				if (fixedWidth != -1) {
					startY = getMeasuredHeight() / 2
							- (lines.get(0).height / 2);
				}

				for (int n = 0; n < lines.size(); n++) {
					int startX = 0 + compoundPaddingLeft;
					TextLineInfo m = lines.get(n);

					for (int j = 0; j < m.items.size(); j++) {
						Object item = m.items.get(j);
						int itemWidth = m.positions.get(j);
						if (item instanceof String) {
							paint.setColor(textColor);
							// The text baseline is the line top plus the line height.
							canvas.drawText((String) item, startX, startY
									+ m.height, paint);
							startX += itemWidth;
						} else if (item instanceof TextSpanInfo) {
							TextSpanInfo spanInfo = (TextSpanInfo) item;
							Object span = spanInfo.tag;
							String chartext = spanInfo.text;

							// Images are drawn with their top at the line top. The cast requires
							// the span's drawable to be a BitmapDrawable.
							if (span instanceof ImageSpan) {
								BitmapDrawable drawable = (BitmapDrawable) ((ImageSpan) span)
										.getDrawable();
								canvas.drawBitmap(drawable.getBitmap(), startX,
										(int) startY, paint);
								startX += itemWidth;
							} else if (span instanceof ClickableSpan) {
								float drawSX = startX;
								float drawSY = startY + m.height;
								float drawEX = drawSX + itemWidth;
								float drawEY = drawSY;
								// Touch bounds extend 20 px above the line top and 20 px below the
								// baseline, to make links easier to hit.
								spanInfo.bounds.set((int) drawSX,
										(int) startY - 20, (int) drawEX,
										(int) drawEY + 20);

								paint.setColor(this.linkColor);
								canvas.drawText(chartext, drawSX, drawSY, paint);
								startX += itemWidth;
							} else {
								paint.setColor(textColor);
								canvas.drawText(chartext, startX, startY
										+ m.height, paint);
								startX += itemWidth;
							}
						}
					}
					startY += m.height;
					startY += lineSpacing;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (useDefaultDraw) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Without a width limit, the screen width from GlobalUtils is used, and maxWidth caps
			// it further.
			int wMode = MeasureSpec.getMode(widthMeasureSpec);
			int wSize = MeasureSpec.getSize(widthMeasureSpec);
			if (wMode == MeasureSpec.UNSPECIFIED) {
				wSize = GlobalUtils.getScreenWidth();
			}
			if (maxWidth > 0) {
				wSize = Math.min(wSize, maxWidth);
			}

			paint.setTextSize(getTextSize());
			paint.setColor(textColor);

			// Lines are rebuilt only while totalHeight is not positive, so a later measure with
			// another width reuses the lines from the first pass.
			if (!(totalHeight > 0)) {
				int w = 0;

				int width = wSize;

				float height = getTextSize();
				// 总行高
				totalHeight = lineSpacing;
				int compoundPaddingLeft = getCompoundPaddingLeft();
				int compoundPaddingRight = getCompoundPaddingRight();
				width -= (compoundPaddingLeft + compoundPaddingRight);

				fixedWidth = -1;
				lines.clear();
				float currentSpanWidth = 0;
				for (int i = 0; i < pieces.size(); i++) {
					Object obj = pieces.get(i);
					TextSpanInfo spanInfo = null;
					float currentSpanHeight = 0;
					if (obj instanceof String) {
						lastSpanType = 0;
						String piece = (String) obj;
						if ("\n".equals(piece)) {
							finishLine();
							height = getTextSize();
							continue;
						}
						currentSpanWidth = paint.measureText(piece);
					} else if (obj instanceof TextSpanInfo) {
						spanInfo = (TextSpanInfo) obj;
						Object span = spanInfo.tag;
						// Characters buffered before a span are flushed as their own item, so the
						// span keeps its place in the line's order.
						if (lastSpanType == 0 && lineBuffer.length() > 0) {
							currentLine.items.add(lineBuffer.toString());
							currentLine.positions.add((int) (lineTextHeight));
							lineBuffer = new StringBuffer();
							lineTextHeight = 0;
						}
						if (span instanceof ImageSpan) {
							lastSpanType = 1;
							Drawable d = ((ImageSpan) span).getDrawable();
							Rect r = d.getBounds();
							currentSpanWidth = r.right - r.left;
							float h2 = (r.bottom - r.top);
							currentSpanHeight = h2;
							// height tracks the tallest image on the line and is never less than
							// the text size.
							if (h2 > height) {
								height = h2;
							}
						} else if (span instanceof ClickableSpan) {
							lastSpanType = 2;
							currentSpanWidth = paint
									.measureText(spanInfo.text);
						} else {
							lastSpanType = 3;
							currentSpanWidth = paint
									.measureText(spanInfo.text);
						}
					}

					// A piece that does not fit starts a new line. The exception is a clickable
					// span, which is split so its head fills the rest of this line.
					float lastWidth = width - lineWidth;
					boolean isClickable = false;
					/** 如果本行放的下，则在本行，否则换行 */
					if (lastWidth < currentSpanWidth) {
						if (2 != lastSpanType) {
							finishLine();
							height = Math.max(getTextSize(), currentSpanHeight);
						} else {
							isClickable = true;

							String linkText = spanInfo.text;
							int start = spanInfo.start;
							int end = spanInfo.end;

							// The split point uses an average character width. With lastWidth 50
							// and a 120 px, 10-char link, that is 12 px per char, so 4 chars and
							// 48 px go on this line. The 6-char tail is placed whole on the next
							// line without further splitting.
							float charAverageWidth = currentSpanWidth
									/ linkText.length();
							/** 肯放几个半角字符？ */
							int first = (int) (lastWidth / charAverageWidth);
							w = (int) Math.ceil(first * charAverageWidth);

							spanInfo.text = linkText.substring(0, first);
							spanInfo.end = start + first;

							currentLine.items.add(spanInfo);
							currentLine.positions.add(w);
							currentLine.height = (int) getTextSize();
							lineWidth += w;

							finishLine();
							height = getTextSize();

							String tailText = linkText.substring(first);

							TextSpanInfo tailSpan = new TextSpanInfo(this);
							BeanCopier.copyProperties(spanInfo, tailSpan);
							tailSpan.text = tailText;
							tailSpan.start = spanInfo.end + 1;
							tailSpan.end = end;
							tailSpan.bounds = new Rect();
							float measureText = paint.measureText(tailText);

							currentLine.items.add(tailSpan);
							currentLine.positions.add((int) measureText);
							currentLine.height = (int) getTextSize();
							lineWidth += measureText;

							// The tail is added to links, so touches on either half fire the same
							// ClickableSpan.
							this.links.add(tailSpan);
						}
					}
					if (obj instanceof String) {
						lineBuffer.append((String) obj);
						lineWidth += currentSpanWidth;
						// lineTextHeight grows by width here, so it holds the buffered characters'
						// width, which is used when they are flushed before a span.
						lineTextHeight += currentSpanWidth;
					} else {
						if (!isClickable) {
							lineWidth += currentSpanWidth;
							maxLineWidth = lineWidth > maxLineWidth ? lineWidth
									: maxLineWidth;
							currentLine.items.add(obj);
							currentLine.positions.add((int) (currentSpanWidth));
							currentLine.height = (int) height;
						}
					}
				}

				/** 最后一行放不下时，不满一行的时候 */
				w = (int) lineWidth;
				finishLine();

				// With at most one line, the view measures to exactly that line plus padding.
				if (lines.size() <= 1) {
					fixedWidth = (w + compoundPaddingLeft + compoundPaddingRight);
				}

				totalHeight = (int) totalHeight;
			}

			int compoundPaddingLeft = getCompoundPaddingLeft();
			int compoundPaddingRight = getCompoundPaddingRight();
			int refinedW = Math.min(wSize, compoundPaddingLeft
					+ (int) (maxLineWidth) + compoundPaddingRight);

			// Height is never below minHeight. Width is the single-line width, or else the widest
			// line clamped to the available width.
			int trueWidth = fixedWidth >= 0 ? fixedWidth : refinedW;
			setMeasuredDimension(
					trueWidth,
					Math.max(
							(int) totalHeight
									+ (getCompoundPaddingTop() + getCompoundPaddingBottom()),
							minHeight));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// On finger up, every clickable span whose last drawn bounds contain the point is fired,
		// so overlapping bounds can fire more than one. Links never drawn keep an empty Rect and
		// cannot match. The event then goes on to TextView.
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			for (int n = 0; n < links.size(); n++) {
				TextSpanInfo item = links.get(n);
				if (item.bounds != null) {
					if (item.tag instanceof ClickableSpan) {
						final ClickableSpan span = (ClickableSpan) item.tag;
						if (item.bounds.contains(x, y)) {
							span.onClick(this);
						}
					}

				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Kept in maxWidth because onMeasure caps the available width with this field.
	 */
	@Override
	public void setMaxWidth(int maxpixels) {
		super.setMaxWidth(maxpixels);
		maxWidth = maxpixels;
	}

	/**
	 * Kept in minHeight, which onMeasure uses as the floor on the measured height.
	 */
	@Override
	public void setMinHeight(int minpixels) {
		super.setMinHeight(minpixels);
		minHeight = minpixels;
	}

	/**
	 * Kept in textColor, which onMeasure and onDraw use for plain text and non-clickable spans.
	 */
	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		textColor = color;
	}
}
