// Stand-in for AChartEngine (not served by any registry): one line of (x, y) points and the
// texts written beside it. A y of Double.MAX_VALUE marks a gap in the line.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

	private final String mTitle;
	private final List<double[]> mPoints = new ArrayList<double[]>();
	private final List<String> mAnnotations = new ArrayList<String>();
	private final List<double[]> mAnnotationPoints = new ArrayList<double[]>();

	public XYSeries(String title) {
		mTitle = title;
	}

	public synchronized void add(double x, double y) {
		mPoints.add(new double[] { x, y });
	}

	public synchronized int getItemCount() {
		return mPoints.size();
	}

	public synchronized double getX(int index) {
		return mPoints.get(index)[0];
	}

	public synchronized double getY(int index) {
		return mPoints.get(index)[1];
	}

	public synchronized void addAnnotation(String annotation, double x, double y) {
		mAnnotations.add(annotation);
		mAnnotationPoints.add(new double[] { x, y });
	}

	public synchronized int getAnnotationCount() {
		return mAnnotations.size();
	}

	public synchronized String getAnnotationAt(int index) {
		return mAnnotations.get(index);
	}

	public synchronized double getAnnotationX(int index) {
		return mAnnotationPoints.get(index)[0];
	}

	public synchronized double getAnnotationY(int index) {
		return mAnnotationPoints.get(index)[1];
	}
}
