/*
 * Holds the views of one row for FontOnlineAdapter, along with the adapter passed to its
 * constructor.
 */
package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FontViewHolder {
    public ImageView applyImage;
    public TextView nameView, sizeView, statusView;
    public LinearLayout applyButton;
    final FontOnlineAdapter adapter;

    FontViewHolder(FontOnlineAdapter fontOnlineAdapter) {
        adapter = fontOnlineAdapter;
    }
}
