/*
 * Puts a loaded thumbnail into the ImageView it was built with; a null drawable leaves the view's
 * current image in place.
 */
package com.nd.hilauncherdev.myphone.myfont.fontloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 带参数ImageView的默认响应方法
 */
final class ImageViewCallback implements DrawableCallback {

    private final ImageView imageView;

    ImageViewCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onLoaded(Drawable drawable) {
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }
}
