/*
 * Background step for FontDetailActivity. It installs each downloaded zip that has no matching
 * font directory and reloads FontManager's list.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.Intent;

import com.nd.hilauncherdev.common.util.FileUtils;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

import java.util.Iterator;
import java.util.List;

final class RefreshFontRunnable implements Runnable {
	final FontDetailActivity activity;

	RefreshFontRunnable(FontDetailActivity fontDetailActivity) {
		activity = fontDetailActivity;
	}

	public final void run() {
		final List existingFonts = FontUtils.listFontDirs();
		for (final Iterator iterator = FontUtils.listZipFiles(
				FontPaths.downloadDir).iterator(); iterator.hasNext();) {
			final String packageName = (String) iterator.next();
			if (!existingFonts.contains(
					FileUtils.getFileName(packageName,
							false))) {
				FontUtils.installFont(packageName);
			}
		}
		FontManager.getInstance().loadFontList();
		// This broadcast carries no state extra, so FontMainActivity's FontLoadReceiver treats it
		// as state 55 and sends message 200. The downloading flag is cleared only after the
		// reload, and message 0 then goes to the detail activity's handler.
		activity
				.sendBroadcast(new Intent("font.need.load.local.action"));
		FontManager.downloading = false;
		activity.handler.sendEmptyMessage(0);
	}
}
