/*
 * Receives the font.need.load.local.action broadcast that FontMainActivity registers. It turns the
 * broadcast's state extra into messages on the activity's handler.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FontLoadReceiver extends BroadcastReceiver {
	final FontMainActivity activity;

	FontLoadReceiver(FontMainActivity fontMainActivity) {
		super();
		activity = fontMainActivity;
	}

	public final void onReceive(Context context, Intent intent) {
		// A missing extra counts as 55. A broadcast with no state, such as RefreshFontRunnable's,
		// therefore sends only message 200, and a state such as 7 sends both 200 and 555.
		final int state = intent.getIntExtra("state", 55);
		if (state == 55) {
			activity.handler.sendEmptyMessage(200);
		} else if (state == 555) {
			activity.handler.sendEmptyMessage(555);
		} else {
			activity.handler.sendEmptyMessage(200);
			activity.handler.sendEmptyMessage(555);
		}
	}
}
