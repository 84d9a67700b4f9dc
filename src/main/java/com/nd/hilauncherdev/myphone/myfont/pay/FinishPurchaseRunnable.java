package com.nd.hilauncherdev.myphone.myfont.pay;

final class FinishPurchaseRunnable implements Runnable {
    final PurchaseClickListener owner;

    FinishPurchaseRunnable(PurchaseClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Returns -1 (RESULT_OK) before finishing, as FinishPayRunnable does.
        owner.activity.setResultReplaced(-1);
        owner.activity.finish();
    }
}
