/*
 * Checks that KeyboardThemeReceiver is declared in the manifest by asking the package manager for
 * its receiver info; for an undeclared receiver getReceiverInfo throws NameNotFoundException,
 * which fails the test.
 */
package com.alledor.lunathemes.owl;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardThemeReceiverTest {
	@Test
	public void isRegisteredInTheManifest() throws Exception {
		ComponentName receiver = new ComponentName(RuntimeEnvironment.getApplication(),
				KeyboardThemeReceiver.class);
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getReceiverInfo(receiver, 0);
		assertEquals(KeyboardThemeReceiver.class.getName(), info.name);
	}
}
