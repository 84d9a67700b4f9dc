/*
 * Fills a font row's name view once its name image loads: it shows the image in place of the text,
 * or restores the name if none came.
 */
package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myfont.fontloader.DrawableCallback;

final class TextViewDrawableCallback implements DrawableCallback {

    final FontOnlineAdapter adapter;
    private final TextView label;

    TextViewDrawableCallback(FontOnlineAdapter adapter , TextView label) {
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public final void onLoaded(Drawable drawable) {
        if(drawable == null){
            label.setBackgroundDrawable(null);
            // Relies on the tag holding the font name, which FontOnlineAdapter.getView sets before
            // the load starts.
            label.setText(label.getTag().toString());
        }else{
            label.setText("");
            label.setBackgroundDrawable(drawable);
        }
    }
}
