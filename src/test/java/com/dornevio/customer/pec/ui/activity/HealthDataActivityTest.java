package com.dornevio.customer.pec.ui.activity;

import static com.dornevio.customer.pec.TestSupport.click;
import static com.dornevio.customer.pec.ui.activity.bp.BPActivityTest.cards;
import static com.dornevio.customer.pec.ui.activity.bp.BPActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.bp.BPActivityTest;

/** The monitoring dashboard's cards, reordered by dragging and shown or hidden. */
@RunWith(RobolectricTestRunner.class)
public class HealthDataActivityTest {

	private static void touch(ListView list, int action, View at, int dy) {
		int[] l = new int[2];
		int[] v = new int[2];
		list.getLocationInWindow(l);
		at.getLocationInWindow(v);
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v[0] - l[0] + at.getWidth() / 2,
				v[1] - l[1] + at.getHeight() / 2 + dy, 0));
	}

	private static String names(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(text(list.getAdapter().getView(i, null, list), R.id.tv_jiance_name)).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void cardsDraggedAndHiddenStayInTheirOrder() {
		HealthDataActivity dash = BPActivityTest.openDashboard().get();
		ListView list = cards(dash);
		assertEquals("血压监测 血糖监测 体重监测 血氧监测 活动监测 睡眠监测", names(list));

		click(dash, R.id.tv_right);
		assertEquals("完成", text(dash, R.id.tv_right));
		ShadowLooper.idleMainLooper();
		// drag the blood pressure card by its handle onto the third card
		View handle = list.getChildAt(0).findViewById(R.id.drag_handle);
		int dy = list.getChildAt(2).getTop() - list.getChildAt(0).getTop();
		touch(list, MotionEvent.ACTION_DOWN, handle, 0);
		touch(list, MotionEvent.ACTION_MOVE, handle, dy / 2);
		touch(list, MotionEvent.ACTION_UP, handle, dy);
		ShadowLooper.idleMainLooper();
		// untick the weight card, now second
		list.getChildAt(1).findViewById(R.id.cb).performClick();
		click(dash, R.id.tv_right);
		assertEquals("编辑", text(dash, R.id.tv_right));
		assertEquals("血糖监测 血压监测 血氧监测 活动监测 睡眠监测", names(list));

		// the dashboard opened again keeps the order and the hidden card
		HealthDataActivity again = Robolectric.buildActivity(HealthDataActivity.class,
				new Intent(dash, HealthDataActivity.class)).setup().get();
		assertEquals("血糖监测 血压监测 血氧监测 活动监测 睡眠监测", names(cards(again)));
		click(again, R.id.tv_right);
		assertEquals("血糖监测 体重监测 血压监测 血氧监测 活动监测 睡眠监测", names(cards(again)));
		assertFalse(((android.widget.CheckBox) cards(again).getAdapter().getView(1, null, cards(again))
				.findViewById(R.id.cb)).isChecked());
	}
}
