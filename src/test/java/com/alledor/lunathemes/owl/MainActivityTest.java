/*
 * Robolectric tests of the main screen, each launching it as the launcher does through Screens.
 * They cover the buttons fading in with the logo and a consent dialog that returns on every start
 * until OK is pressed and recorded in shared preferences. They also cover the store links behind
 * more-apps and rate, and apply-theme going to Install or to the launcher's theming activity
 * depending on whether a launcher package is installed. A last case checks that taps made after
 * coming online, with no ad loaded, still reach their targets.
 */
package com.alledor.lunathemes.owl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startsAndFadesInItsButtonsWhenTheLogoFills() {
		Screens.assertButtonsFadeInWhenTheLogoFills(MainActivity.class, R.id.more_apps,
				R.id.apply_theme, R.id.rate);
	}

	@Test
	public void consentDialogShowsOnEveryStartUntilOk() {
		MainActivity activity = Screens.launch(MainActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// The OK button carries a check icon as its left compound drawable, compared by the
		// resource it was created from.
		assertEquals(R.drawable.ic_yes,
				shadowOf(ok.getCompoundDrawables()[0]).getCreatedFromResId());

		// The neutral button only opens the privacy policy; the relaunch below still shows the
		// dialog, so this click must not record consent.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Screens.idle(0);
		Intent privacy = Screens.nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals("http://www.themesite.example/#!privacypolicy/c1t44",
				privacy.getDataString());

		Screens.launch(MainActivity.class);
		// Two dialogs in total: the first launch's and this relaunch's, since OK has not been
		// pressed yet.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		Screens.idle(0);
		// Pressing OK stores isFirstRun as false; true is the default read here, so a missing key
		// fails this check.
		assertFalse(RuntimeEnvironment.getApplication()
				.getSharedPreferences("localPreferences", Context.MODE_PRIVATE)
				.getBoolean("isFirstRun", true));

		Screens.launch(MainActivity.class);
		// The count stays at 2: with the flag stored, the third launch shows no dialog.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void moreAppsAndRateOpenTheStore() {
		MainActivity activity = Screens.launch(MainActivity.class);
		activity.findViewById(R.id.more_apps).performClick();
		assertEquals("market://search?q=pub:Example Studio",
				Screens.nextStarted(activity).getDataString());
		activity.findViewById(R.id.rate).performClick();
		assertEquals("market://details?id=com.alledor.lunathemes.owl",
				Screens.nextStarted(activity).getDataString());
		Screens.idle(100);
	}

	@Test
	public void applyThemeStartsTheLauncherOrTheInstallScreen() {
		MainActivity activity = Screens.launch(MainActivity.class);
		activity.findViewById(R.id.apply_theme).performClick();
		// No launcher package is installed yet, so apply_theme falls back to the Install screen.
		assertEquals(Install.class.getName(),
				Screens.nextStarted(activity).getComponent().getClassName());

		PackageInfo launcher = new PackageInfo();
		// Once a package of this name is installed, the same tap targets its theming activity
		// directly.
		launcher.packageName = "org.adw.launcher.one";
		shadowOf(activity.getPackageManager()).installPackage(launcher);
		activity.findViewById(R.id.apply_theme).performClick();
		assertEquals("org.adw.launcher.one/org.adw.theming.ThemingActivity",
				Screens.nextStarted(activity).getComponent().flattenToString());
	}

	@Test
	public void tapAfterComingOnlineSkipsTheAdThatWasNotLoaded() {
		MainActivity activity = Screens.launchOfflineThenComeOnline(MainActivity.class);
		activity.findViewById(R.id.more_apps).performClick();
		activity.findViewById(R.id.apply_theme).performClick();
		activity.findViewById(R.id.rate).performClick();
		// getNextStartedActivity hands back the most recent intent first, so the three taps are
		// checked in reverse order: rate, apply-theme, more-apps.
		Screens.idle(100);
		assertEquals("market://details?id=com.alledor.lunathemes.owl",
				Screens.nextStarted(activity).getDataString());
		assertEquals(Install.class.getName(),
				Screens.nextStarted(activity).getComponent().getClassName());
		assertEquals("market://search?q=pub:Example Studio",
				Screens.nextStarted(activity).getDataString());
	}
}
