/*
 * Entry point of the font purchase flow. startPurchase sets up PayResources once and then either
 * runs PurchaseCheckRunnable on a background runner or refreshes fonts and signals the caller
 * later. The check calls back into openPayPage and updateApplyView.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.nd.hilauncherdev.common.util.AsyncTaskRunner;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;

/**
 * 支付启动流程<br/>
 * 1.启动支付流程，检查是否已经支付<br/>
 * 2.已支付，执行下载<br/>
 * 3.未支付，跳转支付页面进行支付<br/>
 */
public final class FontPayLauncher {
    /**
     * A Handler created with no argument binds to the Looper of the thread that first loads this
     * class, so that thread must have one.
     */
    private static Handler handler = new Handler();

    public static void updateApplyView(Context context, View view) {
        handler.post(new ApplyButtonStateRunnable(view, context));
    }

    static void openPayPage(Context context, FontEntity fontEntity) {
        // The context must be an Activity, because it is cast to start the pay page for a result
        // with request code 30.
        final Intent intent = new Intent(context, FontCatPawPayActivity.class);
        // The entity travels as a Parcelable under the key "FontEntity".
        intent.putExtra("FontEntity", fontEntity);
        ((Activity) context).startActivityForResult(intent, 30);
    }

    /**
     * 启动支付和支付成功后下载字体
     * @param context
     * @param fontEntity
     * @param view
     * @param sendEmptyMessage
     */
    public static void startPurchase(final Context context, final FontEntity fontEntity,
                                     final View view, final Handler sendEmptyMessage) {
        // Only the first call stores a context and loads the icon; later callers' contexts are
        // ignored.
        if (PayResources.getContext() == null) {
            PayResources.setContext(context);
            PayResources.loadPriceIcon(context);
        }
        if (FontServiceProxy.isFontEnabled()) {
            final PayDownloader downloader = new PayDownloader(context);
            AsyncTaskRunner.execute(new PurchaseCheckRunnable(fontEntity, downloader, context, view, sendEmptyMessage));
        } else {
            FontServiceProxy.refreshFonts();
            // No check runs here, so this delayed post alone sends the caller's handler message -1
            // after 1000 ms.
            handler.postDelayed(new SendEmptyMessageRunnable(sendEmptyMessage), 1000L);
        }
    }
}
