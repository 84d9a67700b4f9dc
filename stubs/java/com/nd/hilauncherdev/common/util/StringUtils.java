// Stand-in for the launcher's string helpers.
package com.nd.hilauncherdev.common.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
