package com.alledor.lunathemes.owl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** Starts screens as the launcher does, lets the clock run, and checks what the screens share. */
public final class Screens {
	/**
	 * idle(millis) moves the clock in steps of this size; idle(5) runs one 10 ms step and idle(0)
	 * none.
	 */
	private static final long FRAME_MILLIS = 10;

	private Screens() {
	}

	static <T extends Activity> T launch(Class<T> screen) {
		// With the launcher's action and category, each screen sees the intent that a start from
		// the home screen gives it.
		return Robolectric.buildActivity(screen,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	/** Starts the screen offline, then brings the device online. */
	static <T extends Activity> T launchOfflineThenComeOnline(Class<T> screen) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A null active network reads as offline; the saved network is put back after the launch.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		T activity = launch(screen);
		shadowOf(connectivity).setActiveNetworkInfo(online);
		return activity;
	}

	/** Checks that the screen's buttons start transparent and show once the logo has filled. */
	static void assertButtonsFadeInWhenTheLogoFills(Class<? extends Activity> screen,
			int... buttons) {
		// With a paused Choreographer, animation frames run only as idle moves the clock, so the
		// buttons can be seen at alpha 0 right after launch.
		ShadowChoreographer.setPaused(true);
		Activity activity = launch(screen);
		for (int id : buttons) {
			assertEquals(0f, activity.findViewById(id).getAlpha(), 0f);
		}
		// 5 s is long past the logo's fill on these screens.
		idle(5000);
		for (int id : buttons) {
			assertEquals(1f, activity.findViewById(id).getAlpha(), 0f);
			// A visible button must also have a label.
			assertFalse(((TextView) activity.findViewById(id)).getText().toString().isEmpty());
		}
	}

	/**
	 * Runs the clock a frame at a time, as a paused Choreographer needs: an animation frame sees
	 * the time at which its idle step began.
	 */
	public static void idle(long millis) {
		// Runs what is already due before the clock moves; for idle(0) this is all it does.
		shadowOf(Looper.getMainLooper()).idle();
		for (long run = 0; run < millis; run += FRAME_MILLIS) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
		}
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
