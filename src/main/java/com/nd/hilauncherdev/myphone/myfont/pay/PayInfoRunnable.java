/*
 * Delivers a UserCoinInfo to the pay screen on its handler: a null info shows an error toast, and
 * any other value is shown through showUserInfo.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class PayInfoRunnable implements Runnable {
    final FontCatPawPayActivity activity;
    private final UserCoinInfo info;

    PayInfoRunnable(FontCatPawPayActivity activity, UserCoinInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void run() {
        if (info == null) {
            FontUtils.showToast(activity.context, activity
                    .getResString(R.string.font_maozhua_pay_getinfo_error));
        } else {
            FontCatPawPayActivity.showUserInfo(activity, info);
        }
    }
}
