/*
 * Robolectric tests of the SetWallpaper picker, with a paused Choreographer so animations advance
 * only as Screens.idle steps the clock. The gallery replaces the logo after a delay, and tapping
 * an item loads a preview. Apply sets the selected drawable as wallpaper, shows a toast and
 * finishes.
 */
package com.alledor.lunathemes.owl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperTest {
	/** The logo starts 500 ms in and its fill starts 1500 ms later. */
	private static final long FILL_STARTS = 2000;

	private SetWallpaper open() {
		ShadowChoreographer.setPaused(true);
		return Robolectric.buildActivity(SetWallpaper.class).setup().get();
	}

	@Test
	public void galleryOfSixReplacesTheLogoTwoSecondsAfterTheFillStarts() {
		SetWallpaper picker = open();
		Gallery gallery = (Gallery) picker.findViewById(R.id.Gallery01);
		// At 3800 ms, 200 ms short of two seconds after the fill begins at 2000, the logo must
		// still show; 400 ms more reaches 4200, past the switch.
		Screens.idle(FILL_STARTS + 1800);
		assertEquals(View.GONE, gallery.getVisibility());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.logo_relative_layout).getVisibility());
		Screens.idle(400);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(View.GONE, picker.findViewById(R.id.logo_relative_layout).getVisibility());
		assertEquals(View.GONE, picker.findViewById(R.id.bgprotection).getVisibility());
		assertEquals(6, gallery.getAdapter().getCount());
	}

	@Test
	public void tappingAWallpaperPreviewsIt() {
		SetWallpaper picker = open();
		Gallery gallery = (Gallery) picker.findViewById(R.id.Gallery01);
		// Position 4 is the fifth item, so its preview HTML must reference wallpaper5.jpg; the
		// trailing space keeps the check from matching a longer name.
		gallery.performItemClick(null, 4, 4);
		WebView preview = (WebView) picker.findViewById(R.id.background1);
		assertEquals("file:///android_res/drawable/",
				shadowOf(preview).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(shadowOf(preview).getLastLoadDataWithBaseURL().data
				.contains("src=wallpaper5.jpg "));
	}

	@Test
	public void applySetsTheSelectedWallpaperAndCloses() {
		SetWallpaper picker = open();
		Screens.idle(FILL_STARTS + 2500);
		Gallery gallery = (Gallery) picker.findViewById(R.id.Gallery01);
		// Selection index 2 is the third item, whose drawable, wallpaper3, apply must hand to the
		// WallpaperManager.
		gallery.setSelection(2);
		picker.findViewById(R.id.apply_wallpaper).performClick();
		Screens.idle(100);
		WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(wallpapers.hasResourceWallpaper(R.drawable.wallpaper3));
		assertEquals(picker.getString(R.string.wallpMSG), ShadowToast.getTextOfLatestToast());
		assertTrue(picker.isFinishing());
	}
}
