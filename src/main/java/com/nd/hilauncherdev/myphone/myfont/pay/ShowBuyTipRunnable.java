/*
 * Runs on the pay screen's handler after PurchaseClickListener has queried an order. It reads
 * activity.payOrder to choose between a confirm dialog and the buy_error_3 toast.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.app.Dialog;

import com.nd.hilauncherdev.framework.DialogFactory;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class ShowBuyTipRunnable implements Runnable {
    final PurchaseClickListener owner;

    ShowBuyTipRunnable(PurchaseClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Only a non-null order gets the tip dialog. Its listener hands the confirmation back to
        // the activity through showLoadingTask.
        if (owner.activity.payOrder != null) {
            final Dialog buyTipDialog = DialogFactory.createDialog(owner.activity.context,
                    owner.activity.context.getString(R.string.common_tip),
                    owner.activity.context.getString(R.string.font_maozhua_buytip),
                    new BuyTipDialogClickListener(this), null);
            buyTipDialog.show();
        } else {
            FontUtils.showToast(owner.activity.context, owner.activity
                    .getResString(R.string.font_maozhua_buy_error_3));
        }
    }
}
