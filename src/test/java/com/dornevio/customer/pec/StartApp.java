package com.dornevio.customer.pec;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's start under Robolectric, its host here (run with `mvn -B test -Pstart`): launches the manifest's
 * launcher activity with the real MyApplication, lets the looper run past the splash animation, follows each
 * activity the app starts, and for each screen prints its class and visible texts and writes a PNG to
 * target/screens/. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int screen = 1; intent != null && screen <= 10; screen++) {
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
			for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
				ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
				Thread.sleep(50);
			}
			ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
			View root = activity.getWindow().getDecorView();
			StringBuilder texts = new StringBuilder();
			collectTexts(root, texts);
			System.out.println("SCREEN " + screen + ": " + cls.getName() + texts);
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File(dir, screen + "-" + cls.getSimpleName() + ".png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("  -> " + png.getPath());
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  [").append(view.getClass().getSimpleName()).append("] ")
					.append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
