/*
 * Listener that ShowBuyTipRunnable passes to DialogFactory.createDialog; any click it receives
 * calls showLoadingTask on the activity, reached through ShowBuyTipRunnable's owner.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.content.DialogInterface;

final class BuyTipDialogClickListener implements DialogInterface.OnClickListener {
    final ShowBuyTipRunnable owner;

    BuyTipDialogClickListener(ShowBuyTipRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FontCatPawPayActivity.showLoadingTask(owner.owner.activity);
    }
}
