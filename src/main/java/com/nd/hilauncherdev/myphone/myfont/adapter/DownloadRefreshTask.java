/*
 * Refreshes fonts after a download; the font list adapter's progress receiver supplies the adapter
 * whose context and handler it uses. When FontManager.onlineMode is false, it installs each zip in
 * the download directory that has no matching font directory, reloads the font list, broadcasts
 * "font.need.load.local.action" and sends empty message 0 to the adapter's handler. When online
 * mode is on, it only sets FontManager.downloading and sends the same message.
 */
package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.content.Intent;

import com.nd.hilauncherdev.common.util.FileUtils;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

import java.util.Iterator;
import java.util.List;

final class DownloadRefreshTask
        implements Runnable {
    final FontOnlineAdapter.DownloadProgressReceiver receiver;

    DownloadRefreshTask(FontOnlineAdapter.DownloadProgressReceiver progressReceiver) {
        receiver = progressReceiver;
    }

    @Override
    public final void run() {
        if (!FontManager.onlineMode) {
            List<String> dirNameList = FontUtils.listFontDirs();
            Iterator<String> iter = FontUtils.listZipFiles(FontPaths.downloadDir).iterator();
            do {
                if (!iter.hasNext())
                    break;
                String path = iter.next();
                // The zip's name from getFileName(path, false) is compared with the listed font
                // directory names, so a zip is installed only when no directory of that name
                // exists yet.
                if (!dirNameList.contains(FileUtils.getFileName(path, false)))
                    FontUtils.installFont(path);
            } while (true);
            // Reloads only after the install loop has finished, so the reloaded list includes the
            // fonts just installed.
            FontManager.getInstance().loadFontList();
            Intent intent = new Intent("font.need.load.local.action");
            receiver.adapter.context.sendBroadcast(intent);
            receiver.adapter.handler.sendEmptyMessage(0);
        } else {
            FontManager.downloading = true;
            receiver.adapter.handler.sendEmptyMessage(0);
        }
    }
}
