package com.nd.hilauncherdev.myphone.myfont.activity;

import android.view.View;

/**
 * Closes the local font detail screen.
 */
final class FinishClickListener2 implements android.view.View.OnClickListener {

    final FontLocalDetailActivity activity;

    FinishClickListener2(FontLocalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
