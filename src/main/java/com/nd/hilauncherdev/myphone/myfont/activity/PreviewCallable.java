/*
 * Loads the font's preview image from its previewUrl through ImageUtils.loadDrawable and returns
 * the result to whoever runs this Callable.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import com.nd.hilauncherdev.framework.net.ImageUtils;

import java.util.concurrent.Callable;

final class PreviewCallable implements Callable {

    final FontDetailActivity activity;

    PreviewCallable(FontDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call() {
        return ImageUtils.loadDrawable(activity.fontEntity.previewUrl);
    }
}
