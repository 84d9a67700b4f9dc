package com.nd.hilauncherdev.myphone.myfont.pay;

final class PayResultRunnable implements Runnable
{
    final PayCheckClickListener checkListener;

    PayResultRunnable(PayCheckClickListener paramPayCheckClickListener)
    {
        checkListener = paramPayCheckClickListener;
    }

    /**
     * -1 is RESULT_OK. It runs through the handler so finish happens on the UI thread.
     */
    @Override
    public final void run()
    {
        FontCatPawPayActivity localFontActivity = checkListener.activity;
        localFontActivity.setResultReplaced(-1);
        checkListener.activity.finish();
    }
}
