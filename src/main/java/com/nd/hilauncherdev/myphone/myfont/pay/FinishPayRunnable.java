package com.nd.hilauncherdev.myphone.myfont.pay;

final class FinishPayRunnable implements Runnable {
    final BuyClickListener owner;

    FinishPayRunnable(BuyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // -1 is the value of Activity.RESULT_OK, so the caller sees a successful result.
        owner.activity.setResultReplaced(-1);
        owner.activity.finish();
    }
}
