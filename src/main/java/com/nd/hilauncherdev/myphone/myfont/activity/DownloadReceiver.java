/*
 * Follows download broadcasts for the font shown on FontDetailActivity and keeps its four button
 * panels in step. A broadcast counts only when its identification extra equals
 * MYPHONE_MYFONT_RESID_ followed by the font's id. Its state extra then picks a branch: states 3,
 * 0 and 2 each have one, and any other state changes nothing. Any exception inside is logged under
 * the FontOnlineAdapter tag and swallowed, so a bad broadcast never reaches the caller.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;

final class DownloadReceiver extends BroadcastReceiver {

    final FontDetailActivity activity;

    DownloadReceiver(FontDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // getStringExtra returns null when the extra is absent, and the equals call on the
            // next line then throws into the catch below.
            String identity = intent.getStringExtra("identification");
            // For example, a font with id 42 matches only identification MYPHONE_MYFONT_RESID_42;
            // broadcasts for other fonts fall through with no change.
            if (identity.equals("MYPHONE_MYFONT_RESID_" + activity.fontEntity.id)) {
                // A missing state extra defaults to 6, which matches no branch, so such a
                // broadcast is ignored.
                int state = intent.getIntExtra("state", 6);
                // State 3: if the font list is loaded, only the downloading flag is set. Otherwise
                // the activity's startDownload installs it.
                if (state == 3) {
                    if (FontManager.fontListLoaded) {
                        FontManager.downloading = true;
                    } else {
                        activity.startDownload();
                    }
                } else if (state == 0) {
                    int progress = intent.getIntExtra("progress", 0);
                    // Progress 100 returns before touching any view, so the panels keep whatever
                    // they showed last. A value such as 37 shows the downloading panel, sets the
                    // bar to 37 and the text to 37%.
                    if (progress == 100) {
                        return;
                    }
                    activity.payLayout
                            .setVisibility(View.GONE);
                    activity.localLayout
                            .setVisibility(View.GONE);
                    activity.undownloadLayout
                            .setVisibility(View.GONE);
                    activity.downloadingLayout
                            .setVisibility(View.VISIBLE);
                    activity.downloadingText.setText(
                            activity.getString(R.string.font_downloading));
                    activity.downloadProgress
                            .setProgress(progress);
                    activity.progressText.setText(progress + "%");
                    return;
                } else if (state == 2) {
                    // Restore the buttons that match the font's current state
                    if (FontManager.getInstance().fontNames.contains(
                            activity.fontEntity.name)) {
                        activity.payLayout.setVisibility(View.GONE);
                        activity.localLayout.setVisibility(View.VISIBLE);
                        activity.undownloadLayout.setVisibility(View.GONE);
                        activity.downloadingLayout
                                .setVisibility(View.GONE);
                        return;
                    } else if (activity.fontEntity.priceType == 1) {
                        // priceType 1 shows the pay panel. Any other value shows the download
                        // panel.
                        activity.payLayout.setVisibility(View.VISIBLE);
                        activity.localLayout.setVisibility(View.GONE);
                        activity.undownloadLayout.setVisibility(View.GONE);
                        activity.downloadingLayout
                                .setVisibility(View.GONE);
                        return;
                    } else {
                        activity.payLayout.setVisibility(View.GONE);
                        activity.localLayout.setVisibility(View.GONE);
                        activity.undownloadLayout.setVisibility(View.VISIBLE);
                        activity.downloadingLayout.setVisibility(View.GONE);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            Log.w("FontOnlineAdapter",
                    "DownloadReceiver.onReceive exception:" + ex.toString());
            return;
        }
    }
}
