/*
 * Holds the views of one local font row so a recycled row skips findViewById; FontLocalAdapter
 * fills the fields on inflate.
 */
package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LocalViewHolder {

    final FontLocalAdapter adapter;
    
    LocalViewHolder(FontLocalAdapter adapter) {
        this.adapter = adapter;
    }

    public ImageView thumbnail;
	public ImageView appliedIcon;
	public TextView sizeText;
    public LinearLayout applyButton;

}
