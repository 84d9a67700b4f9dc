/*
 * Handler bound to the looper of the thread that constructs it; it ignores messages, while
 * runnables posted to it run on that thread.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
    final FontCatPawPayActivity activity;

    ActivityHandler(FontCatPawPayActivity fontActivity) {
        super();
        activity = fontActivity;
    }

    @Override
    public final void handleMessage(Message message) {
    }
}
