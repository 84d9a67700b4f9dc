/*
 * Opens the download manager screen by starting an activity for the SHOW action with SHOW_TYPE set
 * to 2; what that type selects is decided by the receiving screen.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.Intent;
import android.view.View;

final class DownloadManagerClickListener implements android.view.View.OnClickListener {
    final FontDetailActivity activity;

    DownloadManagerClickListener(FontDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("com.nd.android.ihome.downloadmanager.SHOW");
        intent.putExtra("SHOW_TYPE", 2);
        activity.startActivity(intent);
    }
}
