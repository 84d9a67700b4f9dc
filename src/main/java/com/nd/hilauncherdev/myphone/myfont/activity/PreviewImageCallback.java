/*
 * Receives the loaded preview drawable for the font detail screen, shows it in the given
 * ImageView, and hides the preview loading indicator.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.DrawableCallback;

final class PreviewImageCallback implements DrawableCallback {
    private final ImageView imageView;
    final FontDetailActivity activity;

    PreviewImageCallback(FontDetailActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onLoaded(Drawable drawable) {
        // A null drawable changes nothing, so the loading indicator stays visible and the image
        // view keeps its earlier visibility.
        if (drawable != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(drawable);
            activity.findViewById(R.id.font_preview_image_loading).setVisibility(View.GONE);
        }
    }
}
