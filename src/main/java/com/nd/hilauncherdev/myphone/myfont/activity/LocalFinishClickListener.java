/*
 * Click listener that finishes the FontLocalDetailActivity it was built with.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.view.View;

/**
 * Closes the local font detail screen.
 */
final class LocalFinishClickListener implements android.view.View.OnClickListener {

    final FontLocalDetailActivity activity;

    LocalFinishClickListener(FontLocalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // No result is set here, so the caller receives whatever result the activity set earlier.
        activity.finish();
    }
}
