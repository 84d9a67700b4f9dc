/*
 * Click listener that closes the font main screen by finishing FontMainActivity, with no checks
 * and nothing saved.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {

    final FontMainActivity activity;

    CloseClickListener(FontMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
