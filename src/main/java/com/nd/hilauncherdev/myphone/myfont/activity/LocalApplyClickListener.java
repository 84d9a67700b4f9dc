/*
 * Handles the apply button on the local font detail screen. It shows a toast and returns when the
 * SD card is missing or when the entity's name already equals FontManager's currentFont. Otherwise
 * it shows a progress dialog and queues LocalApplyRunnable on AsyncTaskRunner to make the switch.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.view.View;

import com.nd.hilauncherdev.common.util.AsyncTaskRunner;
import com.nd.hilauncherdev.common.util.DeviceUtils;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class LocalApplyClickListener implements android.view.View.OnClickListener {

    final FontLocalDetailActivity activity;

    LocalApplyClickListener(FontLocalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!DeviceUtils.isSdCardAvailable()) {
            FontUtils.showToast(activity, activity.getString(R.string.myphone_sd_isnot_exsit_title));
            return;
        }
        // Matching is by name only, so any entity sharing the current font's name counts as
        // already applied.
        if (FontManager.getInstance().currentFont.equals(
                activity.entity.name)) {
            FontUtils.showToast(activity, activity.getString(R.string.font_applyed_font_msg));
            return;
        }
        activity.showProgress("", activity.getString(R.string.font_apply_font_ing_msg));
        AsyncTaskRunner.execute(new LocalApplyRunnable(this));
    }
}
