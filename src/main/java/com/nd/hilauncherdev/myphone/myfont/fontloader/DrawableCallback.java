package com.nd.hilauncherdev.myphone.myfont.fontloader;

import android.graphics.drawable.Drawable;

/**
 * Called on the Looper thread of the LoadResultHandler, and only with a non-null drawable.
 */
public interface DrawableCallback {

    /**
     * 描述: 获取缩略图时的回调接口
     *
     * @param drawable 加载到的缩略图
     */
    void onLoaded(Drawable drawable);

}
