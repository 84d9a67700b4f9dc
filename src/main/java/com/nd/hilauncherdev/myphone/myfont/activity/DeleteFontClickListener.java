/*
 * Guards the delete button on the online font detail screen. Deletion is refused with a toast when
 * the SD card is missing, or when the font's name equals FontManager's currentFont. Only when both
 * checks pass does it ask the activity to show its delete confirmation dialog.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.view.View;

import com.nd.hilauncherdev.common.util.DeviceUtils;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class DeleteFontClickListener implements android.view.View.OnClickListener {

    final FontDetailActivity activity;

    DeleteFontClickListener(FontDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!DeviceUtils.isSdCardAvailable()) {
            FontUtils.showToast(activity, activity.getString(R.string.myphone_sd_isnot_exsit_title));
            return;
        }

        if (FontManager.getInstance().currentFont.equals(
                activity.fontEntity.name)) {
            FontUtils.showToast(activity, activity.getString(R.string.myphone_font_applying_del_msg));
            return;
        }

        activity.showDeleteDialog();
    }
}
