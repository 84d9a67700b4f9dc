/*
 * Resolves a font entity's download URL into its final form through ImageUtils.resolveUrl.
 * DownloadFontRunnable runs it on a separate executor and waits for the result.
 */
package com.nd.hilauncherdev.myphone.myfont.adapter;

import com.nd.hilauncherdev.framework.net.ImageUtils;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;

import java.util.concurrent.Callable;

final class FontContentCallable implements Callable<String> {

    final FontOnlineAdapter adapter;
    private final FontEntity entity;

    FontContentCallable(FontOnlineAdapter adapter , FontEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public final String call() throws Exception {
        // A thrown exception reaches the caller wrapped in ExecutionException, which
        // DownloadFontRunnable treats as an empty URL.
        return ImageUtils.resolveUrl(entity.downloadUrl);
    }

}
