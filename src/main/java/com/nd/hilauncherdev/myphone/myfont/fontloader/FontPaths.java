/*
 * Fixes where the font feature stores its data under the app's base directory. fontDir and
 * downloadDir end with a slash, so callers append names directly; thumbCacheDir does not, so
 * callers add one.
 */
package com.nd.hilauncherdev.myphone.myfont.fontloader;

import com.nd.hilauncherdev.config.AppConstants;

/**
 * 描述: 字体文件存放路径
 */
public final class FontPaths {

    public static final String rootDir = AppConstants.BASE_DIR + "/Fonts";

    //字体主目录
    public static String fontDir = rootDir + "/font/";
    //下载目录
    public static String downloadDir = rootDir + "/download/";
    //缓存目录
    public static final String thumbCacheDir = rootDir + "/.thumb";

    //本地Json文件路径
    public static String localJsonPath = rootDir + "/local.json";


}
