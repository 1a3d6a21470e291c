/*
 * Broadcast receiver that accepts any delivered intent and does nothing with it.
 */
package com.alledor.lunathemes.owl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeyboardThemeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent intent) {
	}
}
