package com.dornevio.customer.pec.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Text flowing around a picture: the bitmap is drawn at (left, top); text lines beside it wrap in
 * the width left next to it, lines below it use the full width.
 */
public class FloatImageText extends View {

	private String text = "";
	private Bitmap bitmap;
	private int bitmapLeft;
	private int bitmapTop;
	private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	/** Wrapped lines, with each line's start x and top y. */
	private final List<String> lines = new ArrayList<String>();
	private final List<Integer> lineStarts = new ArrayList<Integer>();
	private final List<Integer> lineTops = new ArrayList<Integer>();
	private int laidOutWidth = -1;

	public FloatImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		relayout();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	/**
	 * Size in pixels, used as given.
	 */
	public void setTextSize(float px) {
		textPaint.setTextSize(px);
		relayout();
	}

	public void setImageBitmap(Bitmap bitmap, int left, int top) {
		this.bitmap = bitmap;
		this.bitmapLeft = left;
		this.bitmapTop = top;
		relayout();
	}

	private void relayout() {
		laidOutWidth = -1;
		requestLayout();
		invalidate();
	}

	private int lineHeight() {
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		return fm.descent - fm.ascent + 4;
	}

	/**
	 * Breaks the text into lines for the given content width and returns the text height.
	 */
	private int breakLines(int width) {
		lines.clear();
		lineStarts.clear();
		lineTops.clear();
		laidOutWidth = width;
		if (width <= 0) {
			return 0;
		}
		int lineHeight = lineHeight();
		int bitmapRight = bitmap == null ? 0 : bitmapLeft + bitmap.getWidth();
		int bitmapBottom = bitmap == null ? 0 : bitmapTop + bitmap.getHeight();
		int y = 0;
		int start = 0;
		int length = text.length();
		while (start < length) {
			int lineLeft = 0;
			int lineWidth = width;
			// A line overlapping the bitmap's rows starts right of it.
			if (bitmap != null && y < bitmapBottom && y + lineHeight > bitmapTop) {
				lineLeft = bitmapRight + 8;
				lineWidth = width - lineLeft;
				if (lineWidth < textPaint.getTextSize()) {
					// No room beside the picture: skip to below it.
					y = bitmapBottom;
					continue;
				}
			}
			int newline = text.indexOf('\n', start);
			int end = newline < 0 ? length : newline;
			int count = textPaint.breakText(text, start, end, true, lineWidth, null);
			if (count <= 0 && start < end) {
				count = 1;
			}
			lines.add(text.substring(start, start + count));
			lineStarts.add(lineLeft);
			lineTops.add(y);
			start += count;
			if (start == newline) {
				start++;
			}
			y += lineHeight;
		}
		return y;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int content = width - getPaddingLeft() - getPaddingRight();
		int textHeight = breakLines(content);
		int bitmapBottom = bitmap == null ? 0 : bitmapTop + bitmap.getHeight();
		int height = Math.max(textHeight, bitmapBottom) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int content = getWidth() - getPaddingLeft() - getPaddingRight();
		if (content != laidOutWidth) {
			breakLines(content);
		}
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, getPaddingLeft() + bitmapLeft, getPaddingTop() + bitmapTop, null);
		}
		int ascent = -textPaint.getFontMetricsInt().ascent;
		for (int i = 0; i < lines.size(); i++) {
			canvas.drawText(lines.get(i), getPaddingLeft() + lineStarts.get(i),
					getPaddingTop() + lineTops.get(i) + ascent, textPaint);
		}
	}
}
