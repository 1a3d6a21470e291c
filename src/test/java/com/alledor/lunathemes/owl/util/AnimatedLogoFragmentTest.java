/*
 * Robolectric tests of AnimatedLogoFragment's fill-started callback, with the Choreographer paused
 * so the 3000 ms animation advances only as Screens.idle steps frames.
 */
package com.alledor.lunathemes.owl.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alledor.lunathemes.owl.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AnimatedLogoFragmentTest {
	private final AtomicInteger fillsStarted = new AtomicInteger();
	private AnimatedLogoFragment logo;

	@Before
	public void showLogo() {
		ShadowChoreographer.setPaused(true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		logo = new AnimatedLogoFragment();
		activity.getFragmentManager().beginTransaction()
				.add(android.R.id.content, logo).commitNow();
		// reset sets progress to 0, so the first update after start counts as tracing and crossing
		// 1 fires the callback.
		logo.reset();
		logo.setOnFillStartedCallback(new Runnable() {
			@Override
			public void run() {
				fillsStarted.incrementAndGet();
			}
		});
	}

	@Test
	public void fillStartsOnlyOnceTheTraceIsOver() {
		Screens.idle(3000);
		assertEquals(0, fillsStarted.get());
		logo.start();
		// The trace takes half of 3000 ms: at 1300 ms no fill has started, and by 1700 ms progress
		// has passed 1 and the callback has run once. Later frames stay above 1 and never fire it
		// again.
		Screens.idle(1300);
		assertEquals(0, fillsStarted.get());
		Screens.idle(400);
		assertEquals(1, fillsStarted.get());
		Screens.idle(3000);
		assertEquals(1, fillsStarted.get());
	}

	@Test
	public void resetDuringTheTraceStopsIt() {
		logo.start();
		Screens.idle(1000);
		logo.reset();
		Screens.idle(3000);
		assertEquals(0, fillsStarted.get());
	}
}
