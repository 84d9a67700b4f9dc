/*
 * Unpacks a zip archive entry by entry into a target directory, writes no entry that would land
 * outside that directory, and reports the outcome both through the return value and through the
 * static lastResult field.
 */
package com.nd.hilauncherdev.myphone.myfont.fontloader;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 压缩解压工具类
 */
public final class ZipUtil {

    /**
     * Holds "OK" after a successful unpack or the exception message after a failed one; an
     * OutOfMemoryError leaves the previous value in place.
     */
    public static String lastResult;

    /**
     * 解压文件
     *
     * @param zipfile 压缩文件绝对路径
     * @param destdir 目的路径
     */
    public static ArrayList unzipFile(String zipfile, String destdir) {
        // 解压后的文件路径
        ArrayList files = new ArrayList();
        // destdir must end with a separator, because entry names are appended to it by plain
        // concatenation: destdir /f/abc/ and entry x/a.ttf give /f/abc/x/a.ttf. Returns the
        // absolute paths of the extracted files, or null on any failure; files written before the
        // failure stay on disk.
        try (FileInputStream in = new FileInputStream(zipfile); // 读入流
             ZipInputStream zip = new ZipInputStream(in)) {
            byte buf[] = new byte[256];
            String basePath = new File(destdir).getCanonicalPath();
            while (true) {
                ZipEntry entry = zip.getNextEntry();
                if (entry == null) {
                    break;
                }
                // Backslashes are turned into slashes so that entries with Windows-style
                // separators form real subdirectories.
                String entryName = entry.getName().replace('\\', '/');

                File file = new File(destdir + entryName);
                // Entries that would resolve outside the target, such as ../x, are skipped rather
                // than written.
                if (!isInsideDir(basePath, file)) {
                    zip.closeEntry();
                    continue;
                }
                File parent = file.getParentFile();
                if (entry.isDirectory()) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    zip.closeEntry();
                } else {

                    // 如果上一级目录不存在。则建立一个目录
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    try (FileOutputStream out = new FileOutputStream(file)) {

                        // 增加到解压后的文件列表中
                        files.add(file.getAbsolutePath());
                        int len = 0;
                        while ((len = zip.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        zip.closeEntry();
                    }
                }
            }
            ZipUtil.lastResult = "OK";
            return files;
        } catch (Exception e) {
            e.printStackTrace();
            ZipUtil.lastResult = e.getMessage();
        } catch (OutOfMemoryError e) {
            Log.w("ZipUtil", "OutOfMemoryError:" + zipfile, e);
        }
        return null;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The
     * separator is added to the prefix, so a sibling such as /f/abc2/x does not pass for a file
     * inside /f/abc.
     */
    private static boolean isInsideDir(String basePath, File file) throws IOException {
        String path = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }
}
