package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.view.View;

final class ApplyButtonClickListener implements View.OnClickListener {

    final FontOnlineAdapter adapter;
    private final FontViewHolder holder;

    ApplyButtonClickListener(FontOnlineAdapter adapter , FontViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Forwards to the apply image's listener so both controls do the same thing.
        holder.applyImage.performClick();
    }
}
