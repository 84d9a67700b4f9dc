/*
 * Drawable callback that ignores the result; FontOnlineAdapter.loadPreview passes it when only the
 * load itself is wanted.
 */
package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.myphone.myfont.fontloader.DrawableCallback;

final class NoopDrawableCallback implements DrawableCallback {

    final FontOnlineAdapter adapter;

    NoopDrawableCallback(FontOnlineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoaded(Drawable drawable) {
    }
}
