// Stand-in for AChartEngine (not served by any registry): the view that shows a chart. It draws
// the chart over its whole area; panning and zooming are not played.
package org.achartengine;

import org.achartengine.chart.XYChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class GraphicalView extends View {

	private final XYChart mChart;
	private final Paint mPaint = new Paint();

	public GraphicalView(Context context, XYChart chart) {
		super(context);
		mChart = chart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mChart.draw(canvas, 0, 0, getWidth(), getHeight(), mPaint);
	}

	/** Redraws the chart; may be called from any thread. */
	public void repaint() {
		postInvalidate();
	}
}
