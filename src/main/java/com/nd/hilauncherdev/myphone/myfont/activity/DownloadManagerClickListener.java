package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.Intent;
import android.view.View;

final class DownloadManagerClickListener implements android.view.View.OnClickListener {
    final FontDetailActivity activity;

    DownloadManagerClickListener(FontDetailActivity fontdetailactivity) {
        activity = fontdetailactivity;
    }

    @Override
    public final void onClick(View v) {
        // Opens the download manager through an implicit action. SHOW_TYPE is sent as 2 for the
        // receiving screen to interpret.
        Intent launchdlm = new Intent("com.nd.android.ihome.downloadmanager.SHOW");
        launchdlm.putExtra("SHOW_TYPE", 2);
        activity.startActivity(launchdlm);
    }
}
