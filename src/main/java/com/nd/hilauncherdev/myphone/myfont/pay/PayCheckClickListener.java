/*
 * Purchase check that runs on a LoadingThread when the activity resumes after a recharge click. If
 * the font is bought and its download has started, it posts PayResultRunnable, which finishes with
 * RESULT_OK. Otherwise it reloads the user's coin info.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.view.View;

final class PayCheckClickListener implements View.OnClickListener
{
    final FontCatPawPayActivity activity;

    PayCheckClickListener(FontCatPawPayActivity fontActivity)
    {
        activity = fontActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (FontCatPawPayActivity.startDownloadIfPurchased(activity))
        {
            activity.handler.post(new PayResultRunnable(this));
        }
        else
        {
            FontCatPawPayActivity.loadUserInfo(activity);
        }
    }
}
