/*
 * Applies an already installed online font off the UI thread. It stores it as the current and
 * default font, then broadcasts its style path. Finally it posts message 400 so ApplyResultHandler
 * closes the progress dialog and shows the success toast.
 */
package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.content.Intent;

import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class ApplyFontRunnable implements Runnable {

    final OnlineFontClickListener clickListener;
    private final FontEntity entity;

    ApplyFontRunnable(OnlineFontClickListener clickListener , FontEntity entity) {
        this.clickListener = clickListener;
        this.entity = entity;
    }

		@Override
		public void run() {
        // currentFont is set here, on the worker thread, and then read back as the default-font
        // argument.
        FontManager.getInstance().currentFont = entity.name;
        FontUtils.setDefaultFont(clickListener.adapter.context , FontManager.getInstance().currentFont);

			Intent intent = new Intent("nd.panda.action.internal.ACTION_MODIFY_APP_NAME_FONT");
            intent.putExtra("fontStylePath", getStylePath(entity.name));
			clickListener.adapter.context.sendBroadcast(intent);
        // 400 is the only code ApplyResultHandler turns into the success toast.
        clickListener.adapter.handler.sendEmptyMessage(400);

    }

    /**
     * Scans FontManager.fontEntities and returns the first entry whose name matches, joined as
     * localPath + iconFontName. Returns "" when nothing matches, so the broadcast then carries an
     * empty path.
     */
    private String getStylePath(String fontName) {
        for (FontEntity fontEntity : FontManager.getInstance().fontEntities) {
            if (fontEntity.name.equals(fontName)) {
                return fontEntity.localPath + fontEntity.iconFontName;
            }
        }
        return "";
    }
}
