/*
 * Handles the buy click on the pay screen. If startDownloadIfPurchased returns true, the screen
 * closes through FinishPayRunnable; otherwise a new order is queried with code 101 and
 * BuyResultRunnable handles it.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.view.View;

import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;

final class BuyClickListener implements View.OnClickListener {
    final FontCatPawPayActivity activity;

    BuyClickListener(FontCatPawPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (FontCatPawPayActivity.startDownloadIfPurchased(activity)) {
                activity.handler.post(new FinishPayRunnable(this));
            } else {
                // The query runs on the click thread and is stored in payOrder before the post,
                // because BuyResultRunnable reads that field.
                activity.payOrder = FontServiceProxy.queryOrder(new StringBuilder(String.valueOf(
                        activity.fontEntity.id)).toString(),
                        101);
                activity.handler.post(new BuyResultRunnable(this));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
