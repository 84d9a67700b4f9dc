/*
 * Applies the local detail screen's font in the background. It stores the entity's name as
 * FontManager's currentFont and passes it to FontUtils.setDefaultFont. It then broadcasts
 * ACTION_MODIFY_APP_NAME_FONT with the style path found in fontEntities and sends message 400 to
 * the activity's handler. LocalApplyClickListener queues it after its checks pass.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.Intent;

import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

import java.util.Iterator;

final class LocalApplyRunnable implements Runnable {
    final LocalApplyClickListener listener;

    LocalApplyRunnable(LocalApplyClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public final void run() {
        // This is left empty when no entity matches, and the broadcast still goes out with that
        // empty path.
        String stylePath = "";
        FontManager.getInstance().currentFont = listener.activity.entity.name;
        FontUtils.setDefaultFont(listener.activity,
                FontManager.getInstance().currentFont);
        Intent intent = new Intent(
                "nd.panda.action.internal.ACTION_MODIFY_APP_NAME_FONT");
        // The first entity with a matching name supplies the path, as localPath followed
        // directly by iconFontName.
        Iterator<FontEntity> iterator = FontManager.getInstance().fontEntities
                .iterator();
        do {
            if (!iterator.hasNext())
                break;
            FontEntity fontentity = iterator.next();
            if (!fontentity.name
                    .equals(listener.activity.entity.name))
                continue;
            stylePath = fontentity.localPath + fontentity.iconFontName;
            break;
        } while (true);
        intent.putExtra("fontStylePath", stylePath);
        listener.activity.sendBroadcast(intent);
        // The message is sent only after currentFont is set and the broadcast is sent, so 400
        // always follows a completed apply.
        listener.activity.handler.sendEmptyMessage(400);
    }
}
