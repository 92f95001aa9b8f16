// Stand-in for AChartEngine (not served by any registry): how one series is drawn.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

import android.graphics.Color;
import android.graphics.Paint;

public class XYSeriesRenderer {

	private int mColor = Color.BLUE;
	private PointStyle mPointStyle;
	private boolean mFillPoints;
	private int mAnnotationsColor = Color.BLACK;
	private float mAnnotationsTextSize = 10;
	private Paint.Align mAnnotationsTextAlign = Paint.Align.CENTER;

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public PointStyle getPointStyle() {
		return mPointStyle;
	}

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public boolean isFillPoints() {
		return mFillPoints;
	}

	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}

	public int getAnnotationsColor() {
		return mAnnotationsColor;
	}

	public void setAnnotationsColor(int color) {
		mAnnotationsColor = color;
	}

	public float getAnnotationsTextSize() {
		return mAnnotationsTextSize;
	}

	public void setAnnotationsTextSize(float textSize) {
		mAnnotationsTextSize = textSize;
	}

	public Paint.Align getAnnotationsTextAlign() {
		return mAnnotationsTextAlign;
	}

	public void setAnnotationsTextAlign(Paint.Align align) {
		mAnnotationsTextAlign = align;
	}
}
