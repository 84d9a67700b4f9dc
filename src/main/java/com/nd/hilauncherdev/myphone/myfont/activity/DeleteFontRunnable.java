package com.nd.hilauncherdev.myphone.myfont.activity;

import com.nd.hilauncherdev.common.util.FileUtils;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;

import java.util.Iterator;

final class DeleteFontRunnable implements Runnable {
	final FontDetailActivity activity;

	DeleteFontRunnable(FontDetailActivity fontDetailActivity) {
		activity = fontDetailActivity;
	}

	/**
	 * Only the first entry whose name matches is deleted, and the loop breaks right after
	 * removing it, so iteration never continues over the changed list. If nothing matches, no
	 * message is sent.
	 */
	public final void run() {
		Iterator<FontEntity> iterator = FontManager.getInstance().fontEntities.iterator();
		FontEntity entity;
		do {
			if (!iterator.hasNext()) {
				break;
			}
			entity = iterator.next();
			if (entity.name.equals(activity.fontEntity.name)) {
				FileUtils.delete(entity.localPath);
				// The package name is the folder name in localPath. For example, "/s/fonts/abc/"
				// gives "abc", and "abc.zip" is deleted from downloadDir.
				String packageName = entity.localPath.substring(0,
						entity.localPath.lastIndexOf("/"));
				packageName = packageName
						.substring(packageName.lastIndexOf("/") + 1);
				FileUtils.delete(FontPaths.downloadDir
						+ packageName + ".zip");
				FontManager.getInstance().fontNames.remove(activity.fontEntity.name);
				FontManager.getInstance().fontEntities.remove(entity);
				activity.handler.sendEmptyMessage(300);
				break;
			}
		} while (true);
	}
}
