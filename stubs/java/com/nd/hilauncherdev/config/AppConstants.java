// Stand-in for the launcher's constants: its folder on the SD card, made when first read.
package com.nd.hilauncherdev.config;

import java.io.File;

public final class AppConstants {

    /** The SD card of this host lies below java.io.tmpdir. */
    public static final String BASE_DIR = makeBaseDir(System.getProperty("java.io.tmpdir") + "/sdcard/PandaHome2");

    private AppConstants() {
    }

    private static String makeBaseDir(String path) {
        new File(path).mkdirs();
        return path;
    }
}
