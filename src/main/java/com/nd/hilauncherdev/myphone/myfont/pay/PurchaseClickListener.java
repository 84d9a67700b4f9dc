/*
 * Handles the purchase click. A purchased font closes the screen through FinishPurchaseRunnable;
 * otherwise an order is queried with code 100 and ShowBuyTipRunnable acts on the result.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.view.View;

import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;

final class PurchaseClickListener implements View.OnClickListener {
    final FontCatPawPayActivity activity;

    PurchaseClickListener(FontCatPawPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (FontCatPawPayActivity.startDownloadIfPurchased(activity)) {
            activity.handler.post(new FinishPurchaseRunnable(this));
        } else {
            // Unlike BuyClickListener, this method has no catch, so a throwing query leaves
            // onClick.
            activity.payOrder = FontServiceProxy.queryOrder(new StringBuilder(String.valueOf(
                    activity.fontEntity.id)).toString(),
                    100);
            activity.handler.post(new ShowBuyTipRunnable(this));
        }
    }
}
