// Stand-in for AChartEngine (not served by any registry): the point marks a series can draw.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
