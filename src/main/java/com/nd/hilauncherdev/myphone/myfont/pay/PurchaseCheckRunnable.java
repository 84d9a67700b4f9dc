/*
 * Runs off the main thread and asks FontServiceProxy.checkPurchase about the font. Element 0 of
 * the answer is read as a Boolean, and element 1 is passed to startFontDownload as the order id.
 * Either branch resets the apply view, and the caller's handler then gets message -1.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;

final class PurchaseCheckRunnable implements Runnable {
    private final FontEntity entity;
    private final PayDownloader downloader;
    private final Context context;
    private final View view;
    private final Handler handler;

    PurchaseCheckRunnable(FontEntity entity, PayDownloader downloader, Context context, View view, Handler handler) {
        this.entity = entity;
        this.downloader = downloader;
        this.context = context;
        this.view = view;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            final String resourceid = new StringBuilder(String.valueOf(entity.id)).toString();
            final Object[] status = FontServiceProxy.checkPurchase(resourceid);
            if (status == null) {
                // A null status returns early, and this is the only path that sends no message -1;
                // the catch still reaches it.
                return;
            }
            if ((Boolean) status[0]) {
                downloader.startFontDownload((String) status[1], resourceid, entity);
                FontPayLauncher.updateApplyView(context, view);
            } else {
                // The pay page opens on the caller's handler because this code runs on a worker
                // thread.
                handler.post(new OpenPayPageRunnable(this, context, entity));
                // 跳转支付页面恢复显示;
                FontPayLauncher.updateApplyView(context, view);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(-1);
    }
}
