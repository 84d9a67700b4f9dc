package com.nd.hilauncherdev.myphone.myfont.pay;

import com.nd.hilauncherdev.framework.net.ImageUtils;

import java.util.concurrent.Callable;

/**
 * Resolves the font's download link to the file's own URL, off the calling thread.
 */
final class DownloadUrlCallable implements Callable<String> {
    final PayDownloader owner;
    private final String url;

    DownloadUrlCallable(PayDownloader owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final String call() {
        return ImageUtils.resolveUrl(url);
    }
}
