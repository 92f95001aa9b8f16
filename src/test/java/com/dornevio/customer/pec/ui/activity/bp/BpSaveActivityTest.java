package com.dornevio.customer.pec.ui.activity.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;

/** Where BpSaveActivity puts the marker on the reference picture for a low, a normal and a high reading. */
@RunWith(RobolectricTestRunner.class)
public class BpSaveActivityTest {

	/** The marker's left and top margins and the reference picture's size, for a reading as BPManualActivity sends it. */
	private static int[] marker(String systolic, String diastolic) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BpSaveActivity.class).putExtra("time",
				"2024-05-06 08:00:00").putExtra("shousuoya", systolic).putExtra("shuzhangya", diastolic)
				.putExtra("maibo", "72").putExtra("content", "");
		BpSaveActivity save = Robolectric.buildActivity(BpSaveActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) save.findViewById(R.id.iv_dingwei).getLayoutParams();
		View tip = save.findViewById(R.id.iv_bottom_tip);
		int red = save.getResources().getColor(R.color.red);
		int sysRed = ((TextView) save.findViewById(R.id.tv_systolic)).getCurrentTextColor() == red ? 1 : 0;
		int diaRed = ((TextView) save.findViewById(R.id.tv_diastolic)).getCurrentTextColor() == red ? 1 : 0;
		return new int[] { p.leftMargin, p.topMargin, tip.getWidth(), tip.getHeight(), sysRed, diaRed };
	}

	@Test
	public void theMarkerSitsLowForALowReadingHigherForNormalAndByTheValuesForAHighOne() {
		float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		int[] low = marker("85", "70");
		int h = low[3];
		int w = low[2];
		assertTrue(h > 0 && w > 0);
		assertEquals(75, low[0]);
		assertEquals(h - (int) (100 * dp + 0.5f), low[1]);

		int[] normal = marker("115", "78");
		assertEquals((int) (w * (8 / 50f) - (int) (4 * dp + 0.5f)), normal[0]);
		assertEquals(h - (int) (140 * dp + 0.5f), normal[1]);
		assertEquals(0, normal[4] + normal[5]);

		int[] high = marker("165", "100");
		assertEquals((int) (w * (30 / 50f) - (int) (4 * dp + 0.5f)), high[0]);
		assertEquals((int) (h - (h * 0.65f + (int) (40 * dp + 0.5f))), high[1]);
		assertEquals(2, high[4] + high[5]);
	}
}
