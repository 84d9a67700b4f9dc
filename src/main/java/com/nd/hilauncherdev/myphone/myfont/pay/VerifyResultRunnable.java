/*
 * Acts on applyFont's answer on the pay screen's handler. True starts the download for the order
 * and closes the screen with RESULT_OK; false shows an error toast and leaves the screen open.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.app.Activity;

import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class VerifyResultRunnable implements Runnable {
    final VerifyPayClickListener owner;
    private final boolean purchased;

    VerifyResultRunnable(VerifyPayClickListener owner, boolean purchased) {
        this.owner = owner;
        this.purchased = purchased;
    }

    @Override
    public final void run() {
        if (purchased) {
            // startFontDownload blocks this handler's thread while the link is resolved, so the
            // screen closes only after the download has been requested or skipped.
            new PayDownloader(owner.activity.context).startFontDownload(
                    owner.activity.payOrder.getOrderId(), new StringBuilder(String.valueOf(
                            owner.activity.fontEntity.id)).toString(),
                    owner.activity.fontEntity);
            owner.activity.setResultReplaced(Activity.RESULT_OK);
            owner.activity.finish();
        } else {
            FontUtils.showToast(owner.activity.context, owner.activity
                    .getResString(R.string.font_maozhua_buy_error));
        }
    }
}
