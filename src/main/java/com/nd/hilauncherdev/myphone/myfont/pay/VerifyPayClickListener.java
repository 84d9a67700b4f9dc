/*
 * Confirms a payment. It sends the current order's id and the font's id to
 * FontServiceProxy.applyFont on the click thread and posts VerifyResultRunnable with the boolean
 * answer.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.view.View;

import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;

final class VerifyPayClickListener implements View.OnClickListener {
    final FontCatPawPayActivity activity;

    VerifyPayClickListener(FontCatPawPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // payOrder must be set before this click; a null order throws here, the error is
            // printed and nothing is posted.
            final boolean purchased = FontServiceProxy.applyFont(activity.payOrder.getOrderId(),
                    new StringBuilder(String.valueOf(activity.fontEntity.id)).toString());
            activity.handler.post(new VerifyResultRunnable(this, purchased));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
