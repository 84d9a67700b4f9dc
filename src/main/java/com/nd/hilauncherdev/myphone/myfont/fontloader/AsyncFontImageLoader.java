/*
 * Supplies font thumbnail drawables for a URL from three places in turn: a soft-referenced memory
 * map, a file in the thumbnail cache directory, and a network download. loadDrawable answers at
 * once when the memory map can serve it, or when the cache file can serve an entry whose reference
 * was cleared. Otherwise it returns null and runs a ThumbLoadTask on the thread pool. That task
 * checks the cache file, downloads if it is absent, stores the result in drawableCache when
 * caching is on, and posts it through LoadResultHandler to the caller's DrawableCallback.
 */
package com.nd.hilauncherdev.myphone.myfont.fontloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hilauncherdev.common.util.FileUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述: 异步缩略图获取
 */
public final class AsyncFontImageLoader {

    private static final String thumbDir = FontPaths.thumbCacheDir; //图片缓存地址

    private static AsyncFontImageLoader instance;

    private ExecutorService executor;

    /**
     * Maps each thumbnail URL to a SoftReference of its Drawable, so the image memory can be
     * reclaimed; ThumbLoadTask writes it and loadDrawable reads it.
     */
    HashMap drawableCache;

    private HashMap pendingCallbacks;

    //私有构造方法
    private AsyncFontImageLoader() {
        executor = Executors.newCachedThreadPool();
        //执行没有任何限制的任务的线程池。线程池根据需要创建新线程，但会在先前构建的线程可用时重用它们。
        drawableCache = new HashMap();
        pendingCallbacks = new HashMap();
    }

    /**
     * Lazily creates the single shared loader on the first call.
     */
    public static AsyncFontImageLoader getInstance() {
        if (instance == null) {
            instance = new AsyncFontImageLoader();
        }
        return instance;
    }

    /**
     * Maps a URL to its file under the thumbnail cache directory, e.g. a URL whose
     * FileUtils.getFileName result is a.png gives thumbCacheDir + "/a.png". An empty URL or a
     * failing name lookup gives an empty string.
     */
    public static String getThumbPath(String sourceUrl) {
        String path = "";
        if (TextUtils.isEmpty(sourceUrl)) return path;
        try {
            String fileName = FileUtils.getFileName(sourceUrl, true);
            path = thumbDir + "/" + fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Downloads the URL into the cache directory under the same file name getThumbPath uses, then
     * decodes the saved file. Returns null if the download reports failure or anything throws.
     */
    static Drawable downloadThumb(String photoUrl) {
        Drawable drawable = null;
        String fileName = FileUtils.getFileName(photoUrl, true);
        try {
            String destDir = thumbDir;
            File tmpDir = null;
            try {
                tmpDir = new File(destDir);
                if (!tmpDir.exists()) {
                    tmpDir.mkdir();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean downloaded = FontUtils.downloadFile(new URL(photoUrl), fileName, thumbDir);
            if (!downloaded) {
                Log.d("AsyncFontImageLoader", "download online thumb faild!");
            } else {
                drawable = Drawable.createFromPath(thumbDir + "/" + fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Reports false rather than throwing when the path can't be checked.
     */
    static boolean fileExists(String fileName) {
        boolean exists = false;
        try {
            File file = new File(fileName);
            exists = file.exists();
        } catch (Exception e) {
        }
        return exists;
    }

    public final Drawable loadDrawable(Context context, String thumbUrl, DrawableCallback imageCallback) {
        return this.loadDrawable(context, thumbUrl, true, imageCallback);
    }

    /**
     * With cache false the memory map is neither read nor written, so every call goes to the
     * background task. A cached entry whose SoftReference was cleared is decoded straight from the
     * cache file if that file exists, without being put back in the map. A null return means the
     * result, if any, arrives later through imageCallback.
     */
    public final Drawable loadDrawable(Context context, String thumbUrl, boolean cache, DrawableCallback imageCallback) {
        if (TextUtils.isEmpty(thumbUrl)) {
            return null;
        }
        if (cache) {
            if (this.drawableCache.containsKey(thumbUrl)) {
                SoftReference softReference = (SoftReference) drawableCache.get(thumbUrl);
                Drawable drawable = (Drawable) softReference.get();
                if (drawable != null) {
                    return drawable;
                }
                String thumbPath = AsyncFontImageLoader.getThumbPath(thumbUrl);
                if (AsyncFontImageLoader.fileExists(thumbPath)) {
                    return Drawable.createFromPath(thumbPath);
                }
            }
        }
        // The handler is created here on the calling thread, so the callback runs on that thread's
        // Looper; calling from a thread without a Looper throws.
        LoadResultHandler resultHandler = new LoadResultHandler(this, imageCallback, thumbUrl);
        ThumbLoadTask imageTask = new ThumbLoadTask(this, thumbUrl, context, cache, resultHandler);
        this.executor.execute(imageTask);
        return null;
    }

}
