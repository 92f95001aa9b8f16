// Stand-in for AChartEngine (not served by any registry): the app only adds plain (x, y) points
// to it, so it is drawn like any other series.
package org.achartengine.model;

public class XYValueSeries extends XYSeries {

	public XYValueSeries(String title) {
		super(title);
	}
}
