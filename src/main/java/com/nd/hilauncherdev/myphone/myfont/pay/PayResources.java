/*
 * Static state shared by the pay flow: the first context stored by FontPayLauncher, a price icon
 * with its bounds set, cache paths under the app base dir, and a one-second guard against repeated
 * clicks.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.config.AppConstants;
import com.nd.hilauncherdev.myphone.myfont.R;

/**
 * 支付相关的固定常量、方法
 */
public final class PayResources {
    private static Context context;
    /**
     * Stays null if loading throws; the next loadPriceIcon call tries again.
     */
    public static Drawable priceIcon;

    public static final String rootDir = AppConstants.BASE_DIR;
    public static final String cacheDir = rootDir + "/caches/";
    public static final String spaceDir = cacheDir + "91space/";

    // 界面点击一次后，限制多次点击
    private static long lastClickTime = 0;

    public static void loadPriceIcon(Context context) {
        if (priceIcon == null) {
            try {
                priceIcon = context.getResources()
                        .getDrawable(R.drawable.myphone_font_price_ic);
                priceIcon.setBounds(0, 0, priceIcon.getMinimumWidth(), priceIcon
                        .getMinimumHeight());
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否快速点击
     */
    public static boolean isRapidClick() {
        final long currentTime = System.currentTimeMillis();
        final long timeInterval = currentTime - lastClickTime;
        // A click is rapid only if it comes under 1000 ms after the last accepted one, and rapid
        // clicks don't move lastClickTime. For example, after a click accepted at t=5000, a click
        // at 5600 is rapid and one at 6000 is accepted. The first call is measured from 0, so it
        // is accepted.
        if (0 < timeInterval && timeInterval < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        PayResources.context = context;
    }
}
