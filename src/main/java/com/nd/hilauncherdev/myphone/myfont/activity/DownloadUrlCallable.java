/*
 * Turns the download link of the font shown on a FontDetailActivity into a resolved URL through
 * ImageUtils.resolveUrl, as a Callable that an executor can run off the UI thread.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import com.nd.hilauncherdev.framework.net.ImageUtils;

import java.util.concurrent.Callable;

/**
 * Resolves the shown font's download link to the file's own URL, off the calling thread.
 */
final class DownloadUrlCallable implements Callable<String> {

    final FontDetailActivity activity;

    DownloadUrlCallable(FontDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String call() {
        // fontEntity is read when call runs, not when this is built, so a later change to
        // downloadUrl is picked up.
        return ImageUtils.resolveUrl(activity.fontEntity.downloadUrl);
    }
}
