/*
 * Deletes the local detail screen's font. It finds the first entity in FontManager's fontEntities
 * with the same name, deletes its localPath and its downloaded zip, removes it from fontNames and
 * fontEntities, and sends message 300 to the activity's handler. When no entity matches, nothing
 * is deleted and no message is sent.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import com.nd.hilauncherdev.common.util.FileUtils;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;

import java.util.Iterator;

final class LocalDeleteRunnable implements Runnable {

    final FontLocalDetailActivity activity;

    LocalDeleteRunnable(FontLocalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Iterator<FontEntity> iterator = FontManager.getInstance().fontEntities.iterator();
do
        {
            if(!iterator.hasNext())
                break;
            FontEntity fontentity = iterator.next();
            if(fontentity.name.equals(activity.entity.name))
            {
                FileUtils.delete(fontentity.localPath);
                // Also remove the downloaded archive named after the font's folder
                String path = fontentity.localPath.substring(0, fontentity.localPath.lastIndexOf("/"));
                path = FontPaths.downloadDir + path.substring(path.lastIndexOf("/") + 1) + ".zip";
                FileUtils.delete(path);
                FontManager.getInstance().fontNames.remove(fontentity.name);
                FontManager.getInstance().fontEntities.remove(fontentity);
                activity.handler.sendEmptyMessage(300);
                // The loop stops right after the removal, so the iterator is never advanced after
                // fontEntities has changed under it.
                break;
            }
        } while(true);
    }
}
