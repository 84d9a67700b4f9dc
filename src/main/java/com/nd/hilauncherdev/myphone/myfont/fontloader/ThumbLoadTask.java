/*
 * Background job that AsyncFontImageLoader submits to its executor to fetch one thumbnail. run
 * prefers the cache file over a download, stores the result in the loader's memory map when
 * useCache is set, and posts it to the handler.
 */
package com.nd.hilauncherdev.myphone.myfont.fontloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * 描述: 缩略图加载类
 */
final class ThumbLoadTask extends Thread {
    final AsyncFontImageLoader loader;
    private final String path;
    private final Context context;
    private final boolean useCache;
    private final Handler handler;

    ThumbLoadTask(AsyncFontImageLoader loader, String path, Context context, boolean useCache, Handler handler) {
        this.loader = loader;
        this.path = path;
        this.context = context;
        this.useCache = useCache;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Drawable drawable = null;
        String thumbPath = AsyncFontImageLoader.getThumbPath(path);
        if (AsyncFontImageLoader.fileExists(thumbPath)) {
            drawable = Drawable.createFromPath(thumbPath);
        } else {
            drawable = AsyncFontImageLoader.downloadThumb(path);
        }
        // A null result, from a failed download or a file that can't be decoded, ends the task
        // with no message, so the caller's callback is never invoked.
        if (drawable == null) {
            return;
        }
        if (this.useCache) {
            this.loader.drawableCache.put(path, new SoftReference(drawable));
        }
        Message message = this.handler.obtainMessage(1101, drawable);
        this.handler.sendMessage(message);
    }
}
