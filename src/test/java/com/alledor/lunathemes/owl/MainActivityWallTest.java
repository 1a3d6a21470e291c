/*
 * Robolectric tests of the wallpaper main screen: its set-wallpaper, more-apps and rate buttons
 * fade in with the logo and lead to the SetWallpaper picker and to store pages. They must still do
 * so when tapped after the device comes online with no ad loaded.
 */
package com.alledor.lunathemes.owl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWallTest {
	@Test
	public void startsAndFadesInItsButtonsWhenTheLogoFills() {
		Screens.assertButtonsFadeInWhenTheLogoFills(MainActivityWall.class, R.id.set_wall,
				R.id.more_apps, R.id.rate);
	}

	@Test
	public void buttonsOpenThePickerAndTheStore() {
		MainActivityWall activity = Screens.launch(MainActivityWall.class);
		activity.findViewById(R.id.set_wall).performClick();
		assertEquals(SetWallpaper.class.getName(),
				Screens.nextStarted(activity).getComponent().getClassName());
		activity.findViewById(R.id.more_apps).performClick();
		// The publisher search query here differs from MainActivity's, so each screen carries its
		// own store query.
		assertEquals("market://search?q=pub:Example Publisher",
				Screens.nextStarted(activity).getDataString());
		activity.findViewById(R.id.rate).performClick();
		assertEquals("market://details?id=com.alledor.lunathemes.owl",
				Screens.nextStarted(activity).getDataString());
		Screens.idle(100);
	}

	@Test
	public void tapAfterComingOnlineSkipsTheAdThatWasNotLoaded() {
		MainActivityWall activity = Screens.launchOfflineThenComeOnline(MainActivityWall.class);
		activity.findViewById(R.id.set_wall).performClick();
		activity.findViewById(R.id.more_apps).performClick();
		activity.findViewById(R.id.rate).performClick();
		// After idling, intents come back most recent first, so rate, more-apps and set-wallpaper
		// are checked in reverse of their taps.
		Screens.idle(100);
		assertEquals("market://details?id=com.alledor.lunathemes.owl",
				Screens.nextStarted(activity).getDataString());
		assertEquals("market://search?q=pub:Example Publisher",
				Screens.nextStarted(activity).getDataString());
		assertEquals(SetWallpaper.class.getName(),
				Screens.nextStarted(activity).getComponent().getClassName());
	}
}
