/*
 * Closes the pay screen after BuyClickListener's startDownloadIfPurchased returns true, setting
 * RESULT_OK through setResultReplaced before finish.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.app.Activity;

final class FinishPayRunnable implements Runnable {
    final BuyClickListener owner;

    FinishPayRunnable(BuyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.setResultReplaced(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
