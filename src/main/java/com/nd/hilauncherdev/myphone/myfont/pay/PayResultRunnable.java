package com.nd.hilauncherdev.myphone.myfont.pay;

import android.app.Activity;

final class PayResultRunnable implements Runnable
{
    final PayCheckClickListener checkListener;

    PayResultRunnable(PayCheckClickListener checkListener)
    {
        this.checkListener = checkListener;
    }

    /**
     * It runs through the handler so finish happens on the UI thread.
     */
    @Override
    public final void run()
    {
        checkListener.activity.setResultReplaced(Activity.RESULT_OK);
        checkListener.activity.finish();
    }
}
