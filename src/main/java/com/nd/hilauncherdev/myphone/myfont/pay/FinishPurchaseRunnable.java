/*
 * Posted by PurchaseClickListener when startDownloadIfPurchased returns true, so the pay screen
 * closes on the activity's handler thread and not inside the click.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.app.Activity;

final class FinishPurchaseRunnable implements Runnable {
    final PurchaseClickListener owner;

    FinishPurchaseRunnable(PurchaseClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Returns RESULT_OK before finishing, as FinishPayRunnable does.
        owner.activity.setResultReplaced(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
