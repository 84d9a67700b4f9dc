/*
 * Queries a new order for the screen's font with code 101 on the click thread, stores it in
 * payOrder and posts PayRequestResultRunnable to act on it.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.view.View;

import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;

final class PayRequestClickListener implements View.OnClickListener {
    final FontCatPawPayActivity activity;

    PayRequestClickListener(FontCatPawPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            activity.payOrder = FontServiceProxy.queryOrder(new StringBuilder(String.valueOf(activity.fontEntity.id)).toString(),
                    101);
            activity.handler.post(new PayRequestResultRunnable(this));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
