package com.alledor.lunathemes.owl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWallTest {
	@Test
	public void startsAndFadesInItsButtonsWhenTheLogoFills() {
		ShadowChoreographer.setPaused(true);
		MainActivityWall activity = Screens.launch(MainActivityWall.class);
		int[] buttons = { R.id.set_wall, R.id.more_apps, R.id.rate };
		for (int id : buttons) {
			assertEquals(0f, activity.findViewById(id).getAlpha(), 0f);
		}
		Screens.idle(4000);
		for (int id : buttons) {
			assertEquals(1f, activity.findViewById(id).getAlpha(), 0f);
			assertFalse(((TextView) activity.findViewById(id)).getText().toString().isEmpty());
		}
	}

	@Test
	public void buttonsOpenThePickerAndTheStore() {
		MainActivityWall activity = Screens.launch(MainActivityWall.class);
		activity.findViewById(R.id.set_wall).performClick();
		assertEquals(SetWallpaper.class.getName(),
				Screens.nextStarted(activity).getComponent().getClassName());
		activity.findViewById(R.id.more_apps).performClick();
		assertEquals("market://search?q=pub:Example Publisher",
				Screens.nextStarted(activity).getDataString());
		activity.findViewById(R.id.rate).performClick();
		assertEquals("market://details?id=com.alledor.lunathemes.owl",
				Screens.nextStarted(activity).getDataString());
		Screens.idle(100);
	}

	@Test
	public void tapAfterComingOnlineSkipsTheAdThatWasNotLoaded() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivityWall activity = Screens.launch(MainActivityWall.class);
		shadowOf(connectivity).setActiveNetworkInfo(online);
		activity.findViewById(R.id.set_wall).performClick();
		Screens.idle(100);
		assertEquals(SetWallpaper.class.getName(),
				Screens.nextStarted(activity).getComponent().getClassName());
	}
}
