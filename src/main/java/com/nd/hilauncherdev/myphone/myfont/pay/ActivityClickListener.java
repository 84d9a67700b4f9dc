/*
 * Click listener that passes any click on its view to FontCatPawPayActivity.loadUserInfo for the
 * activity it was built with.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    final FontCatPawPayActivity activity;

    ActivityClickListener(FontCatPawPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FontCatPawPayActivity.loadUserInfo(activity);
    }
}
