/*
 * Posted by PayRequestClickListener. A non-null payOrder sends the font's id to
 * FontServiceProxy.uninstallFont; a null one shows the buy_error_1 toast.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class PayRequestResultRunnable implements Runnable {
    final PayRequestClickListener parent;

    PayRequestResultRunnable(PayRequestClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (parent.activity.payOrder != null) {
            FontServiceProxy.uninstallFont(new StringBuilder(String.valueOf(
                    parent.activity.fontEntity.id)).toString());
        } else {
            // Null here means queryOrder returned null, since a throwing query posts nothing.
            FontUtils.showToast(parent.activity.context, parent.activity
                    .getResString(R.string.font_maozhua_buy_error_1));
        }
    }
}
