/*
 * Tells other components that the app-name font changed and saves FontManager's current font name
 * through FontUtils.setDefaultFont. LocalDefaultClickListener runs it in the background only after
 * it sets that name to the default font.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.Intent;

import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class ApplyFontBroadcastRunnable implements Runnable {
	final LocalDefaultClickListener listener;

	ApplyFontBroadcastRunnable(LocalDefaultClickListener clickListener) {
		listener = clickListener;
	}

	public final void run() {
		Intent intent = new Intent("nd.panda.action.internal.ACTION_MODIFY_APP_NAME_FONT");
		intent.putExtra("fontStylePath", "");
		listener.activity.sendBroadcast(intent);
		FontUtils.setDefaultFont(listener.activity,
				FontManager.getInstance().currentFont);
	}
}
