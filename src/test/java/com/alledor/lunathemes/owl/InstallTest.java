/*
 * Robolectric tests of the Install screen: the download button must raise a confirmation dialog
 * whose positive button sends the user to the launcher's store listing, and the close button must
 * finish the activity.
 */
package com.alledor.lunathemes.owl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
	@Test
	public void downloadAsksThenOpensTheLauncherInTheStoreApp() {
		Install install = Robolectric.buildActivity(Install.class).setup().get();
		install.findViewById(R.id.download).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(install.getString(R.string.popuptitle), shadowOf(dialog).getTitle());
		assertEquals(install.getString(R.string.popupcontent), shadowOf(dialog).getMessage());
		assertEquals(install.getString(R.string.popupok),
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());

		// Idling the main looper lets work posted by the click run before the started intent is
		// read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
		Intent store = Screens.nextStarted(install);
		// Both the data URI and the explicit package must match, which pins the intent to the
		// store app rather than to any handler of market links.
		assertEquals("market://details?id=org.adw.launcher", store.getDataString());
		assertEquals("com.android.vending", store.getPackage());
	}

	@Test
	public void xClosesTheScreen() {
		Install install = Robolectric.buildActivity(Install.class).setup().get();
		install.findViewById(R.id.x).performClick();
		assertTrue(install.isFinishing());
	}
}
