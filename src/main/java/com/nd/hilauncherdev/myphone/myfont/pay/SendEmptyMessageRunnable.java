/*
 * Sends message -1 to the stored handler; FontPayLauncher posts this runnable 1000 ms later when
 * fonts are not enabled.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.os.Handler;

final class SendEmptyMessageRunnable implements Runnable {
    private final Handler handler;

    SendEmptyMessageRunnable(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.sendEmptyMessage(-1);
    }
}
