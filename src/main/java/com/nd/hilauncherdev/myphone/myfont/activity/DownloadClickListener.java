/*
 * Starts a font download from the detail screen. Without an SD card it only shows a toast.
 * Otherwise it hides the pay, local and undownloaded panels, shows the downloading panel with a
 * waiting label, and queues DownloadRunnable, which calls the activity's downloadFont.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.view.View;

import com.nd.hilauncherdev.common.util.AsyncTaskRunner;
import com.nd.hilauncherdev.common.util.DeviceUtils;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class DownloadClickListener implements android.view.View.OnClickListener {

    final FontDetailActivity activity;

    DownloadClickListener(FontDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!DeviceUtils.isSdCardAvailable()) {
            FontUtils.showToast(activity,
                    activity.getString(R.string.myphone_sd_isnot_exsit_title));
            return;
        }
        // The four panels are switched before the task is queued, so the waiting state shows at
        // once; DownloadReceiver later replaces this label with progress.
        activity.payLayout.setVisibility(View.GONE);
        activity.localLayout.setVisibility(View.GONE);
        activity.undownloadLayout.setVisibility(View.GONE);
        activity.downloadingLayout.setVisibility(View.VISIBLE);
        activity.downloadingText
                .setText(activity.getString(R.string.font_waiting_for));
        // downloadFont runs through AsyncTaskRunner instead of on the click thread.
        AsyncTaskRunner.execute(new DownloadRunnable(this));
        return;
    }
}
