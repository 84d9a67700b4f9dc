/*
 * Guards the delete button on the local font detail screen. A missing SD card, or a font whose
 * name equals FontManager's currentFont, gets a toast and no dialog. Any other font leads to the
 * activity's delete confirmation dialog.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.view.View;

import com.nd.hilauncherdev.common.util.DeviceUtils;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class LocalDeleteClickListener implements View.OnClickListener {
    final FontLocalDetailActivity activity;

    LocalDeleteClickListener(FontLocalDetailActivity localDetailActivity) {
        activity = localDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!DeviceUtils.isSdCardAvailable()) {
            FontUtils.showToast(activity,
                    activity.getString(R.string.myphone_sd_isnot_exsit_title));
            return;
        }
        // The font in use cannot be deleted from here; currentFont changes only when another font
        // is applied.
        if (FontManager.getInstance().currentFont.equals(
                activity.entity.name)) {
            FontUtils.showToast(activity,
                    activity.getString(R.string.myphone_font_applying_del_msg));
            return;
        } else {
            activity.showDeleteDialog();
            return;
        }
    }
}
