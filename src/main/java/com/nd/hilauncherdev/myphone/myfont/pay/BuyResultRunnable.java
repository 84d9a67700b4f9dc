/*
 * Acts on the order that BuyClickListener queried: a non-null payOrder sends the font's id to
 * FontServiceProxy.uninstallFont, and a null one shows an error toast.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class BuyResultRunnable implements Runnable {
    final BuyClickListener owner;

    BuyResultRunnable(BuyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.activity.payOrder != null) {
            FontServiceProxy.uninstallFont(new StringBuilder(String.valueOf(
                    owner.activity.fontEntity.id)).toString());
        } else {
            // Null here can only come from queryOrder returning null, since a throwing query posts
            // nothing.
            FontUtils.showToast(owner.activity.context, owner.activity
                    .getResString(R.string.font_maozhua_buy_error_2));
        }
    }
}
