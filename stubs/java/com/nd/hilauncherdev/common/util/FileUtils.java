// Stand-in for the launcher's file helpers.
package com.nd.hilauncherdev.common.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** The last part of a path or URL, with or without its extension. */
    public static String getFileName(String path, boolean withExtension) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return withExtension || dot < 0 ? name : name.substring(0, dot);
    }

    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    public static boolean renameFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    /** Makes the folder if it is missing and gives its path without a trailing separator. */
    public static String ensureDirectory(String path) {
        File dir = new File(path);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void delete(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
