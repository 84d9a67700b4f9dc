/*
 * Rebuilds the local font list on a background thread for FontMainActivity.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import com.nd.hilauncherdev.common.util.FileUtils;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

import java.util.Iterator;
import java.util.List;

final class LocalFontLoadRunnable implements Runnable {
	final FontMainActivity activity;

	LocalFontLoadRunnable(FontMainActivity mainActivity) {
		activity = mainActivity;
	}

	public final void run() {
		// Installs each zip in the download directory whose FileUtils.getFileName(name, false) is
		// not among the names from listFontDirs. It then reloads FontManager's list and sends
		// message 200 so the handler can show it.
		final List existingFonts = FontUtils.listFontDirs();
		final List packageNames = FontUtils.listZipFiles(FontPaths.downloadDir);
		for (final Iterator iterator = packageNames.iterator(); iterator
				.hasNext();) {
			final String packageName = (String) iterator.next();
			if (!existingFonts.contains(FileUtils.getFileName(packageName,
					false))) {
				FontUtils.installFont(packageName);
			}
		}
		FontManager.getInstance().loadFontList();
		activity.handler.sendEmptyMessage(200);
	}
}
