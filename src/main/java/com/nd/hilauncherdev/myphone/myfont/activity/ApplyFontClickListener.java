/*
 * Handles the apply button on the font detail screen. It first checks that the SD card is
 * available and that the chosen font is not already the current one, showing a toast and returning
 * if either check fails. Otherwise it shows a progress dialog and hands the work to
 * ApplyFontRunnable on AsyncTaskRunner.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.view.View;

import com.nd.hilauncherdev.common.util.AsyncTaskRunner;
import com.nd.hilauncherdev.common.util.DeviceUtils;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class ApplyFontClickListener implements android.view.View.OnClickListener {

    final FontDetailActivity activity;

    ApplyFontClickListener(FontDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!DeviceUtils.isSdCardAvailable()) {
            FontUtils.showToast(activity, activity.getString(R.string.myphone_sd_isnot_exsit_title));
            return;
        }
        // Fonts are matched by name, because currentFont holds a font name, so tapping apply on
        // the font already in use stops here.
        if (FontManager.getInstance().currentFont.equals(
                activity.fontEntity.name)) {
            FontUtils.showToast(activity, activity.getString(R.string.font_applyed_font_msg));
            return;
        }
        activity.showProgress("", activity.getString(R.string.font_apply_font_ing_msg));
        AsyncTaskRunner.execute(new ApplyFontRunnable(this));
        return;
    }
}
