package com.dornevio.customer.pec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a grey ring with a coloured arc for progress/max and three text lines centred
 * inside (label, percentage, value).
 */
public class CircleBar extends View {

	private int max;
	private int progress;
	private String textTop = "";
	private String textMid = "";
	private String textBottom = "";

	private Paint trackPaint;
	private Paint arcPaint;
	private Paint smallTextPaint;
	private Paint bigTextPaint;
	private RectF arcRect = new RectF();
	private float density;

	public CircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setColor(Color.parseColor("#E0E0E0"));
		trackPaint.setStrokeWidth(12 * density);
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(Color.parseColor("#1087C4"));
		arcPaint.setStrokeWidth(12 * density);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		smallTextPaint.setColor(Color.parseColor("#8A8A8A"));
		smallTextPaint.setTextAlign(Paint.Align.CENTER);
		smallTextPaint.setTextSize(16 * density);
		bigTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bigTextPaint.setColor(Color.parseColor("#272727"));
		bigTextPaint.setTextAlign(Paint.Align.CENTER);
		bigTextPaint.setTextSize(32 * density);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	/**
	 * A progress above max shows a full ring.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setCircleText(String top, String mid, String bottom) {
		this.textTop = top;
		this.textMid = mid;
		this.textBottom = bottom;
		invalidate();
	}

	public void setCircleMidText(String mid) {
		this.textMid = mid;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (200 * density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = trackPaint.getStrokeWidth();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - stroke;
		if (radius <= 0) {
			return;
		}
		arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawCircle(cx, cy, radius, trackPaint);
		float fraction = 0;
		if (max > 0 && progress > 0) {
			fraction = Math.min(1f, progress / (float) max);
		}
		if (fraction > 0) {
			canvas.drawArc(arcRect, -90, 360 * fraction, false, arcPaint);
		}
		float lineGap = bigTextPaint.getTextSize();
		canvas.drawText(textOf(textTop), cx, cy - lineGap, smallTextPaint);
		canvas.drawText(textOf(textMid), cx, cy + bigTextPaint.getTextSize() / 3, bigTextPaint);
		canvas.drawText(textOf(textBottom), cx, cy + lineGap + smallTextPaint.getTextSize() / 2, smallTextPaint);
	}

	private static String textOf(String s) {
		return s == null ? "" : s;
	}
}
