/*
 * Applies the detail screen's font in the background. It records the font name as FontManager's
 * currentFont and passes it to FontUtils.setDefaultFont. It then broadcasts
 * ACTION_MODIFY_APP_NAME_FONT with a style path looked up in fontEntities, and finally sends
 * message 400 to the activity's handler. ApplyFontClickListener queues it only after its checks
 * pass.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.Intent;

import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

import java.util.Iterator;

final class ApplyFontRunnable implements Runnable {
    final ApplyFontClickListener listener;

    ApplyFontRunnable(ApplyFontClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public final void run() {
        // This stays empty when no entity in fontEntities has the font's name, and the broadcast
        // is still sent with that empty path.
        String stylePath = "";
        FontManager.getInstance().currentFont = listener.activity.fontEntity.name;
        FontUtils.setDefaultFont(listener.activity,
                FontManager.getInstance().currentFont);
        Intent intent = new Intent(
                "nd.panda.action.internal.ACTION_MODIFY_APP_NAME_FONT");
        // The first entity with the same name supplies the path as localPath plus iconFontName,
        // joined with no separator added.
        Iterator<FontEntity> iterator = FontManager.getInstance().fontEntities.iterator();

        do {
            if (!iterator.hasNext())
                break;
            FontEntity fontentity = iterator.next();
            if (!fontentity.name
                    .equals(listener.activity.fontEntity.name))
                continue;
            stylePath = fontentity.localPath + fontentity.iconFontName;
            break;
        } while (true);
        intent.putExtra("fontStylePath", stylePath);
        listener.activity.sendBroadcast(intent);
        // The message is sent last, so the handler sees 400 only after currentFont is set and the
        // broadcast has gone out.
        listener.activity.handler.sendEmptyMessage(400);
    }
}
