// Stand-in for AChartEngine (not served by any registry): a chart of x/y series with its
// settings, drawn onto the canvas a GraphicalView gives it.
package org.achartengine.chart;

import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class XYChart {

	/** A y value that marks a gap: no line is drawn to or from it. */
	private static final double NULL_VALUE = Double.MAX_VALUE;
	private static final int X_LABELS = 5;

	protected final XYMultipleSeriesDataset mDataset;
	protected final XYMultipleSeriesRenderer mRenderer;

	protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		mDataset = dataset;
		mRenderer = renderer;
	}

	/** Draws the chart into the given rectangle of the canvas. */
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		XYMultipleSeriesRenderer r = mRenderer;
		int[] margins = r.getMargins();
		float left = x + margins[1];
		float top = y + margins[0];
		float right = x + width - margins[3];
		float bottom = y + height - margins[2];
		if (right <= left || bottom <= top) {
			return;
		}
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(r.getMarginsColor());
		canvas.drawRect(x, y, x + width, y + height, paint);

		// Axis ranges: as set, else taken from the data.
		double minX = r.getXAxisMin();
		double maxX = r.getXAxisMax();
		double minY = r.getYAxisMin();
		double maxY = r.getYAxisMax();
		int seriesCount = Math.min(mDataset.getSeriesCount(), r.getSeriesRendererCount());
		for (int s = 0; s < seriesCount; s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				double vx = series.getX(i);
				double vy = series.getY(i);
				if (vy == NULL_VALUE) {
					continue;
				}
				if (Double.isNaN(r.getXAxisMin())) {
					minX = Double.isNaN(minX) ? vx : Math.min(minX, vx);
				}
				if (Double.isNaN(r.getXAxisMax())) {
					maxX = Double.isNaN(maxX) ? vx : Math.max(maxX, vx);
				}
				if (Double.isNaN(r.getYAxisMin())) {
					minY = Double.isNaN(minY) ? vy : Math.min(minY, vy);
				}
				if (Double.isNaN(r.getYAxisMax())) {
					maxY = Double.isNaN(maxY) ? vy : Math.max(maxY, vy);
				}
			}
		}
		if (Double.isNaN(minX) || Double.isNaN(maxX) || Double.isNaN(minY) || Double.isNaN(maxY)) {
			minX = 0;
			maxX = 1;
			minY = 0;
			maxY = 1;
		}
		if (maxX == minX) {
			maxX = minX + 1;
		}
		if (maxY == minY) {
			maxY = minY + 1;
		}
		double xPixels = (right - left) / (maxX - minX);
		double yPixels = (bottom - top) / (maxY - minY);

		// Axes
		paint.setStrokeWidth(1);
		paint.setColor(r.getAxesColor());
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		// Labels
		float textSize = r.getAxisTitleTextSize();
		paint.setTextSize(textSize);
		paint.setColor(r.getXLabelsColor());
		paint.setTextAlign(Paint.Align.CENTER);
		for (int k = 0; k <= X_LABELS; k++) {
			double vx = minX + (maxX - minX) * k / X_LABELS;
			canvas.drawText(format(vx), (float) (left + (vx - minX) * xPixels), bottom + textSize, paint);
		}
		paint.setColor(r.getYLabelsColor());
		paint.setTextAlign(Paint.Align.RIGHT);
		int yLabels = r.getYLabels();
		for (int k = 0; yLabels > 0 && k <= yLabels; k++) {
			double vy = minY + (maxY - minY) * k / yLabels;
			canvas.drawText(format(vy), left - 4, (float) (bottom - (vy - minY) * yPixels) + textSize / 3, paint);
		}
		for (Map.Entry<Double, String> label : r.getYTextLabels().entrySet()) {
			double vy = label.getKey();
			if (vy >= minY && vy <= maxY) {
				canvas.drawText(label.getValue(), left - 4, (float) (bottom - (vy - minY) * yPixels) + textSize / 3, paint);
			}
		}
		paint.setColor(r.getLabelsColor());
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(r.getXTitle(), right, y + height - 2, paint);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(r.getYTitle(), x + 2, top - 4 > y + textSize ? top - 4 : y + textSize, paint);
		if (r.getChartTitle().length() > 0) {
			paint.setTextSize(r.getChartTitleTextSize());
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(r.getChartTitle(), (left + right) / 2, y + r.getChartTitleTextSize(), paint);
		}

		// Series: a polyline broken at gaps, marks on the points, then the annotations.
		canvas.save();
		canvas.clipRect(left - r.getPointSize(), top - r.getPointSize(), right + r.getPointSize(), bottom + r.getPointSize());
		for (int s = 0; s < seriesCount; s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			XYSeriesRenderer sr = r.getSeriesRendererAt(s);
			paint.setColor(sr.getColor());
			paint.setStrokeWidth(2);
			float lastX = 0;
			float lastY = 0;
			boolean hasLast = false;
			for (int i = 0; i < series.getItemCount(); i++) {
				double vy = series.getY(i);
				if (vy == NULL_VALUE) {
					hasLast = false;
					continue;
				}
				float px = (float) (left + (series.getX(i) - minX) * xPixels);
				float py = (float) (bottom - (vy - minY) * yPixels);
				if (hasLast) {
					canvas.drawLine(lastX, lastY, px, py, paint);
				}
				lastX = px;
				lastY = py;
				hasLast = true;
			}
			if (sr.getPointStyle() == PointStyle.CIRCLE && r.getPointSize() > 0) {
				paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
				for (int i = 0; i < series.getItemCount(); i++) {
					double vy = series.getY(i);
					if (vy != NULL_VALUE) {
						canvas.drawCircle((float) (left + (series.getX(i) - minX) * xPixels),
								(float) (bottom - (vy - minY) * yPixels), r.getPointSize(), paint);
					}
				}
				paint.setStyle(Paint.Style.FILL);
			}
			paint.setColor(sr.getAnnotationsColor());
			paint.setTextSize(sr.getAnnotationsTextSize());
			paint.setTextAlign(sr.getAnnotationsTextAlign());
			for (int i = 0; i < series.getAnnotationCount(); i++) {
				canvas.drawText(series.getAnnotationAt(i),
						(float) (left + (series.getAnnotationX(i) - minX) * xPixels),
						(float) (bottom - (series.getAnnotationY(i) - minY) * yPixels), paint);
			}
		}
		canvas.restore();
	}

	private static String format(double value) {
		if (value == Math.rint(value)) {
			return String.valueOf((long) value);
		}
		return String.valueOf(Math.round(value * 10) / 10.0);
	}
}
