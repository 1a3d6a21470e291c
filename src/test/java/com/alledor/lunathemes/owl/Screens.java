package com.alledor.lunathemes.owl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Starts screens as the launcher does, and lets the clock run. */
public final class Screens {
	private static final long FRAME_MILLIS = 10;

	private Screens() {
	}

	static <T extends Activity> T launch(Class<T> screen) {
		return Robolectric.buildActivity(screen,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	/**
	 * Runs the clock a frame at a time, as a paused Choreographer needs: an animation frame sees
	 * the time at which its idle step began.
	 */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idle();
		for (long run = 0; run < millis; run += FRAME_MILLIS) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
		}
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
