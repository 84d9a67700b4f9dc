/*
 * Posted on the caller's handler by PurchaseCheckRunnable when the font is not purchased. It shows
 * a toast and opens the pay page, so the stored context must be an Activity.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.content.Context;

import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class OpenPayPageRunnable implements Runnable {
    final PurchaseCheckRunnable owner;
    private final Context context;
    private final FontEntity entity;

    OpenPayPageRunnable(PurchaseCheckRunnable owner, Context context, FontEntity entity) {
        this.owner = owner;
        this.context = context;
        this.entity = entity;
    }

    @Override
    public final void run() {
        FontUtils.showToast(context, context.getString(R.string.toast_into_pay_page_txt));
        FontPayLauncher.openPayPage(context, entity);
    }
}
