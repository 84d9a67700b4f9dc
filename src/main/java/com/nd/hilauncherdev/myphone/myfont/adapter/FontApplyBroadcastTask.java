package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.content.Intent;

import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

/**
 * Broadcasts the chosen font's style path (localPath + iconFontName), then stores FontManager.currentFont
 * as default. That value is read when run executes, not when the task is built.
 */
final class FontApplyBroadcastTask implements Runnable {

    final LocalApplyClickListener clickListener;
    private final FontEntity entity;

    FontApplyBroadcastTask(LocalApplyClickListener clickListener , FontEntity entity) {
        this.clickListener = clickListener;
        this.entity = entity;
    }

		@Override
		public void run() {
        Intent intent = new Intent("nd.panda.action.internal.ACTION_MODIFY_APP_NAME_FONT");
        intent.putExtra("fontStylePath",
                entity.localPath + entity.iconFontName);
			clickListener.adapter.context.sendBroadcast(intent);
			
        FontUtils.setDefaultFont(clickListener.adapter.context , FontManager.getInstance().currentFont);
	}
}
