package com.dornevio.customer.pec;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

/**
 * Host part: Robolectric replaces TabHost with a list of tabs that shows no content, and cannot launch the
 * activities that a LocalActivityManager embeds (MainActivity's tabs). With the two nested shadows the platform's
 * own TabHost and TabSpec code runs, and this class runs the embedded activities as the platform does: each tab's activity is created and resumed from its intent the first
 * time its tab is shown, paused when another tab is shown, handed the intent again and resumed when its tab
 * comes back, and its window is what the TabHost shows; the shown one is paused and resumed with its host, and all
 * end with it. Registered for every test in robolectric.properties.
 */
@Implements(LocalActivityManager.class)
public class HostTabActivities {
	private final Map<String, ActivityController<? extends Activity>> started = new HashMap<String, ActivityController<? extends Activity>>();
	private String current;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> controller = started.get(id);
		if (id.equals(current)) {
			return controller.get().getWindow();
		}
		if (current != null) {
			started.get(current).pause();
		}
		if (controller == null) {
			try {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				controller = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			started.put(id, controller);
		} else {
			controller.newIntent(intent).resume();
		}
		current = id;
		return controller.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = started.get(id);
		return controller == null ? null : controller.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return getActivity(current);
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected void dispatchResume() {
		if (current != null && started.get(current).get().isFinishing() == false) {
			try {
				started.get(current).resume();
			} catch (IllegalStateException alreadyResumed) {
			}
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (current != null) {
			try {
				started.get(current).pause();
			} catch (IllegalStateException alreadyPaused) {
			}
		}
	}

	@Implementation
	protected void dispatchStop() {
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		dispatchPause(finishing);
		for (ActivityController<? extends Activity> controller : started.values()) {
			controller.stop().destroy();
		}
		started.clear();
		current = null;
	}

	/** Lets the platform's TabHost run instead of Robolectric's stand-in for it. */
	@Implements(TabHost.class)
	public static class PlatformTabHost extends ShadowViewGroup {
	}

	/** Lets the platform's TabSpec run, so that tabs get their indicator and content strategies. */
	@Implements(TabHost.TabSpec.class)
	public static class PlatformTabSpec {
	}
}
