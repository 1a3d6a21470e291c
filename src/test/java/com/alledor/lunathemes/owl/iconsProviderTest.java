/*
 * Robolectric tests of the icons content provider. A URI whose last segment is a drawable resource
 * id must yield that resource's raw bytes. A name in place of a number, or an id with no resource,
 * must yield null.
 */
package com.alledor.lunathemes.owl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class iconsProviderTest {
	private static final String AUTHORITY = "content://com.alledor.lunathemes.owl.iconsProvider/";
	private final ContentResolver resolver = RuntimeEnvironment.getApplication()
			.getContentResolver();

	@Test
	public void opensTheResourceNamedByItsId() throws Exception {
		AssetFileDescriptor file = resolver.openAssetFileDescriptor(
				Uri.parse(AUTHORITY + R.drawable.wallpaper3), "r");
		byte[] expected = read(RuntimeEnvironment.getApplication().getResources()
				.openRawResource(R.drawable.wallpaper3));
		assertArrayEquals(expected, read(file.createInputStream()));
	}

	@Test
	public void nonNumericOrUnknownIdGivesNull() throws Exception {
		assertNull(resolver.openAssetFileDescriptor(Uri.parse(AUTHORITY + "wallpaper3"), "r"));
		assertNull(resolver.openAssetFileDescriptor(Uri.parse(AUTHORITY + "12345"), "r"));
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies in 4096-byte chunks until read reports end of stream with -1.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		// Closes the stream it was given, so callers pass streams they will not read again.
		in.close();
		return out.toByteArray();
	}
}
