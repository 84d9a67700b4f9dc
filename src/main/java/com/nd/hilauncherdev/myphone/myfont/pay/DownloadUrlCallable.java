package com.nd.hilauncherdev.myphone.myfont.pay;

import com.nd.hilauncherdev.framework.net.ImageUtils;

import java.util.concurrent.Callable;

/**
 * This is a raw Callable, so call() returns Object. The Future<String> in PayDownloader relies on
 * resolveUrl returning a String.
 */
final class DownloadUrlCallable implements Callable {
    final PayDownloader owner;
    private final String url;

    DownloadUrlCallable(PayDownloader owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final Object call() {
        return ImageUtils.resolveUrl(url);
    }
}
