/*
 * start() finds the requested screen among the app's launcher activities by class-name suffix and
 * builds it with that same launcher intent. After five seconds of main-looper time it prints the
 * title and each visible clickable text view, in the window and in any showing dialog. Both are
 * then drawn into one bitmap saved as PNG. printButtons walks the view tree depth-first to find
 * those labels.
 */
package com.alledor.lunathemes.owl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches a launcher screen of the app under Robolectric, as the launcher would, lets
 * the clock run until the logo has filled, prints what the screen shows and writes a screenshot
 * to target/SCREEN.png. Kept out of the default test run; see the README:
 * mvn test -Dtest=StartScreen -Dscreen=MainActivity (or MainActivityWall)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
	@Test
	public void start() throws Exception {
		String screen = System.getProperty("screen", "MainActivity");
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo entry = null;
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0)) {
			// Matching "." plus the name keeps MainActivity from matching MainActivityWall; if
			// several entries match, the last one wins.
			if (info.activityInfo.name.endsWith("." + screen)) {
				entry = info;
			}
		}
		if (entry == null) {
			throw new IllegalArgumentException("no launcher entry named " + screen);
		}
		// The class is set on the same intent, so the activity receives the launcher action and
		// category it was resolved by.
		launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launcher)
				.setup().get();
		// Five seconds is the span that the fade-in check in Screens waits before the buttons must
		// be fully visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		System.out.println("Screen: " + activity.getTitle());
		printButtons(activity.getWindow().getDecorView());
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		root.draw(canvas);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle());
			System.out.println("  " + shadowOf(dialog).getMessage());
			View dialogRoot = dialog.getWindow().getDecorView();
			printButtons(dialogRoot);
			// The dialog is drawn centred by shifting the canvas half the size difference, e.g. a
			// 1080 wide root and 900 wide dialog give an x offset of 90.
			canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f,
					(root.getHeight() - dialogRoot.getHeight()) / 2f);
			dialogRoot.draw(canvas);
		}
		String file = "target/" + screen + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}

	private static void printButtons(View view) {
		// Only leaves are checked, so a clickable ViewGroup is never printed itself.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && view.isClickable() && view.isShown()) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		}
	}
}
