/*
 * Prepares a free font download. The final download URL is resolved through FontContentCallable
 * while this worker thread blocks. The request then goes to the download service through the
 * FORWARD_SERVICE intent, or a failure broadcast is sent if no URL came back. The identification
 * "MYPHONE_MYFONT_RESID_" + id must match the key FontOnlineAdapter uses for holders and download
 * states.
 */
package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.content.Intent;

import com.nd.hilauncherdev.common.util.FileUtils;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

final class DownloadFontRunnable implements Runnable {

    final OnlineFontClickListener clickListener;
    private final FontEntity entity;

    DownloadFontRunnable(OnlineFontClickListener clickListener, FontEntity entity) {

        this.clickListener = clickListener;
        this.entity = entity;
    }

    @Override
    public final void run() {
        // URL resolution runs on its own single-thread executor while this thread blocks on get;
        // the executor's thread ends with the task.
        Callable<String> callable = new FontContentCallable(clickListener.adapter , entity);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<String> future = executor.submit(callable);
        executor.shutdown();
        // Stays "" if get is interrupted or the callable throws, which sends the run down the
        // failure branch below.
        String finalUrl = "";
        try {
            finalUrl = future.get();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } catch (ExecutionException ex) {
            ex.printStackTrace();
        }
        if ("".equals(finalUrl)) {
            // No link to download: nothing is asked of the download service, and the screens
            // restore their rows as after a failed download.
            clickListener.adapter.context.sendBroadcast(new Intent("com.nd.android.pandahome2_APK_DOWNLOAD_STATE")
                    .putExtra("identification", "MYPHONE_MYFONT_RESID_" + entity.id).putExtra("state", 2));
            return;
        }

        // The saved file name is taken from the resolved URL, not from the entity, so both the
        // request and savedPath use the same name.
        String savedName = FileUtils.getFileName(finalUrl, true);

        // The action is built from the running package name, e.g. package "a.b" gives
        // "a.b.FORWARD_SERVICE".
        Intent forwardIntent = new Intent(clickListener.adapter.context.getPackageName() + ".FORWARD_SERVICE");
        forwardIntent.putExtra("identification", "MYPHONE_MYFONT_RESID_" + entity.id);
        forwardIntent.putExtra("fileType", 2);
        forwardIntent.putExtra("downloadUrl", finalUrl);
        forwardIntent.putExtra("title", entity.name);
        // The directory is ensured before the request. A "/" is appended so the service gets a
        // directory path ending in a separator.
        forwardIntent.putExtra("savedDir", FileUtils.ensureDirectory(FontPaths.downloadDir) + "/");
        forwardIntent.putExtra("savedName", savedName);
        forwardIntent.putExtra("iconPath", "");
        // The size is passed exactly as the entity holds it, the same value the row shows as text.
        forwardIntent.putExtra("totalSize", entity.size);
        clickListener.adapter.context.startService(forwardIntent);

        //记录下载路径
        entity.savedPath = FileUtils.ensureDirectory(FontPaths.downloadDir) + "/" + savedName;

    }

}
