// Stand-in for the Umeng update SDK (not served by any registry): there is no update server, so
// the check finds no new version and shows nothing. The app sets no listener.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void update(Context context) {
	}
}
