/*
 * Delivers a finished thumbnail load to its DrawableCallback on the thread that created the
 * handler. Only messages with code 1101, the code ThumbLoadTask sends, are passed on, with the
 * message object cast to Drawable.
 */
package com.nd.hilauncherdev.myphone.myfont.fontloader;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * 异步加载的回调Handler
 */
final class LoadResultHandler extends Handler {
    final AsyncFontImageLoader loader;
    private final DrawableCallback callback;
    private final String path;

    LoadResultHandler(AsyncFontImageLoader loader, DrawableCallback callback, String path) {
        this.loader = loader;
        this.callback = callback;
        this.path = path;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1101) {
            this.callback.onLoaded((Drawable) message.obj);
        }
    }
}
