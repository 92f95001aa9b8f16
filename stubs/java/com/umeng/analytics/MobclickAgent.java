// Stand-in for the Umeng analytics SDK (not served by any registry): session reporting is not
// played, so both calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
