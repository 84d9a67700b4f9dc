/*
 * Starts a purchase from the font detail screen. Without an SD card it shows a toast. Otherwise,
 * unless the applyText label shows the waiting text, it shows a loading dialog and calls
 * FontPayLauncher.startPurchase with the font, the clicked view and the activity's handler.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.view.View;
import android.widget.TextView;

import com.nd.hilauncherdev.common.util.DeviceUtils;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.pay.FontPayLauncher;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class PayClickListener implements android.view.View.OnClickListener {
    final FontDetailActivity activity;

    PayClickListener(FontDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!DeviceUtils.isSdCardAvailable()) {
            FontUtils.showToast(activity,
                    activity.getString(R.string.myphone_sd_isnot_exsit_title));
        } else if (!((TextView) activity.findViewById(R.id.applyText)).getText()
                .equals(activity.getString(R.string.font_waiting_for))) {
            activity.showProgress("",
                    activity.getString(R.string.txt_loading));
            FontPayLauncher.startPurchase(activity, activity.fontEntity, view,
                    activity.handler);
        }
    }
}
