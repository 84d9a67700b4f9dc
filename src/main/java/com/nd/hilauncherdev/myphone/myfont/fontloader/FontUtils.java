/*
 * Collects helpers used across the font feature: building request parameters, scanning font
 * folders and zip files, showing thumbnails and toasts, downloading files, reading and writing the
 * default font in the app database, reading text files and installing a font from a zip.
 * downloadFile is the network step behind AsyncFontImageLoader's thumbnails, and readFileText
 * feeds FontManager's font.json parsing. installFont unpacks an archive into a folder under
 * FontPaths.fontDir, which FontManager.loadFontList later scans. The only state the helpers keep
 * is the shared toast.
 */
package com.nd.hilauncherdev.myphone.myfont.fontloader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.hilauncherdev.common.util.DeviceUtils;
import com.nd.hilauncherdev.common.util.FileUtils;
import com.nd.hilauncherdev.common.util.StringUtils;
import com.nd.hilauncherdev.myphone.myfont.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * 描述: 字体批量处理类
 */
public final class FontUtils {

    /**
     * 提示信息
     */
    private static Toast toast;

    /**
     * The result starts with "&" so it can be appended to a URL that already has a query. Each
     * value is URL-encoded as UTF-8, and a missing IMEI or IMSI is sent as "0". If a step throws,
     * the part built so far is returned, e.g. "&divideversion=1.0&supfirm=".
     */
    public static String buildRequestParams(Context context) {
        //构造网络请求参数
        StringBuilder sb = new StringBuilder();
        sb.append("&divideversion=");
        try {
            sb.append(URLEncoder.encode(DeviceUtils.getVersionName(context), "UTF-8"));

            sb.append("&supfirm=");
            sb.append(URLEncoder.encode(String.valueOf(Build.VERSION.SDK_INT), "UTF-8"));

            sb.append("&imei=");
            String targetId = DeviceUtils.getImei(context);
            if (StringUtils.isEmpty(targetId)) {
                sb.append(URLEncoder.encode("0", "UTF-8"));
            } else {
                sb.append(URLEncoder.encode(targetId, "UTF-8"));
            }

            sb.append("&imsi=");
            targetId = DeviceUtils.getImsi(context);
            if (StringUtils.isEmpty(targetId)) {
                sb.append(URLEncoder.encode("0", "UTF-8"));
            } else {
                sb.append(URLEncoder.encode(targetId, "UTF-8"));
            }

            sb.append("&supphone=");
            sb.append(URLEncoder.encode(Build.MODEL, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 列出所有字体目录
     */
    public static List listFontDirs() {
        // Returns only the names, not the paths, of directories directly inside fontDir. Plain
        // files are ignored, and a missing or unreadable fontDir gives an empty list.
        List files = new ArrayList();

        File[] fileList = new File(FontPaths.fontDir).listFiles();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                File f = fileList[i];
                if (f.isDirectory()) {
                    files.add(f.getName());
                }
            }
        }

        return files;
    }

    /**
     * 列出压缩文件
     */
    public static List listZipFiles(String path) {
        // Walks the tree recursively and collects the absolute paths of files whose name ends in
        // .zip in any letter case, since the name is lower-cased before the test. A missing path
        // gives an empty list, because listFiles returns null for it.
        List fileNames = new ArrayList();

        File[] fileList = new File(path).listFiles();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                File f = fileList[i];
                if (f.isDirectory()) {
                    fileNames.addAll(listZipFiles(f.getPath()));
                } else {
                    String fileName = f.getName().toLowerCase();
                    if (fileName.endsWith(".zip") || fileName.endsWith(".ZIP")) { //仅筛选zip文件
                        fileNames.add(f.getAbsolutePath());
                    }
                }
            }
        }

        return fileNames;
    }

    /**
     * Passes cache=false, so thumbnails shown here never enter the memory map. A drawable returned
     * at once is set directly; otherwise ImageViewCallback sets it when the background load
     * finishes.
     */
    public static void showThumb(Context context, ImageView imgView, String sourceUrl) {
        if (sourceUrl == null || "".equals(sourceUrl)) {
            return;
        }
        Drawable drawable = AsyncFontImageLoader.getInstance().loadDrawable(context, sourceUrl, false, new ImageViewCallback(imgView));
        if (drawable != null) {
            imgView.setImageDrawable(drawable);
        }
    }

    /**
     * 显示提示信息
     */
    public static void showToast(Context context, String message) {
        // One Toast is reused, so a new message replaces the shown text instead of queuing another
        // toast; the context from the first call is the one kept.
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }


    /**
     * 下载文件URL
     *
     * @param url      源文件地址
     * @param destDir  目的路径
     * @param destName 目的文件名
     */
    public static boolean downloadFile(URL url, String destName, String destDir) {
        // Returns false without touching the network when url or destDir is null, or when a .temp
        // file for the same name already exists in destDir. A null destName falls back to the file
        // name taken from the URL.
        boolean downloaded = false;

        String tempFileName = "";

        if (url == null || destDir == null) {
            return downloaded;
        }

        try {
            if (destName == null) {
                destName = FileUtils.getFileName(url.toString(), true);
            }
            // For example, destName a.png is written as a.png.temp. Because of the exists check
            // below, a leftover temp file stops later attempts for the same name.
            tempFileName = destName + ".temp";

            File tempFile = new File(destDir + "/" + tempFileName);
            if (tempFile.exists()) {
                return downloaded;
            }

            URLConnection connection = url.openConnection();
            // Only the connect phase is limited, to 8000 ms.
            connection.setConnectTimeout(8000);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            InputStream is = connection.getInputStream();
            OutputStream os = null;
            try {
                // When the server declares gzip encoding, the body is unpacked while it is read,
                // so the saved file holds the decoded bytes.
                if (connection.getContentEncoding() != null &&
                        connection.getContentEncoding().equalsIgnoreCase("gzip")) { //GZIP支持
                    is = new GZIPInputStream(connection.getInputStream());
                }

                byte[] buffer = new byte[256];

                os = new FileOutputStream(tempFile);
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            } finally {
                // Both streams are closed even when copying throws. Close errors are only printed,
                // so they don't replace the copy error that is still propagating.
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
                try {
                    is.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
            // Only a complete download gets the final name.
            FileUtils.renameFile(destDir + "/" + tempFileName, destDir + "/" + destName);
            downloaded = true;
        } catch (Exception e) {
            // Any failure deletes the temp file, so that a later call for the same name is not
            // blocked by the exists check.
            e.printStackTrace();
            File f = new File(destDir + "/" + tempFileName);
            if (f.exists()) {
                FileUtils.delete(f.getAbsolutePath());
            }
        }
        return downloaded;
    }

    /**
     * 获取默认字体名称
     */
    public static String getDefaultFont(Context context) {
        // Starts from the string resource, so that value is returned when the database, the Config
        // table or the default_font row is missing. Only the first matching row is read.
        String defaultFontName = context.getString(R.string.myphone_font_default);
        try {
            Context packageContext = context.createPackageContext(context.getPackageName(),
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            String dbPath = packageContext.getDatabasePath("myphone.db").getPath();
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                 Cursor cur = db.rawQuery("select value from Config where id = 'default_font'", null)) {
                while (cur.moveToNext()) {
                    defaultFontName = cur.getString(cur.getColumnIndex("value"));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultFontName;
    }


    /**
     * 设置默认字体名称
     */
    public static String setDefaultFont(Context context, String fontName) {
        // Writes fontName under the default_font key of the Config table in myphone.db. It inserts
        // the row when the query finds none and updates it otherwise, with fontName bound as a
        // parameter. Failures are printed and ignored.
        String defaultFontName = null;
        try {
            Context packageContext = context.createPackageContext(context.getPackageName(),
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            String dbPath = packageContext.getDatabasePath("myphone.db").getPath();
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                 Cursor cur = db.rawQuery("select value from Config where id = 'default_font'", null)) {
                boolean exists = cur.moveToNext();
                if (!exists) { //不存在则插入一条记录，否则进行更新
                    db.execSQL("insert into Config values('default_font', ?)", new Object[]{fontName});
                } else {
                    db.execSQL("UPDATE Config SET value = ? where id = 'default_font'", new Object[]{fontName});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultFontName;
    }


    /**
     * 读取文件内容
     */
    public static String readFileText(String filename) {
        // Decodes the file as GBK and joins its lines without their line breaks, so lines "a" and
        // "b" yield "ab". A missing file or a read error gives an empty string.
        File file = new File(filename);

        if (!file.exists()) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        try {
            String s;
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "gbk"));
            for (s = reader.readLine(); s != null; s = reader.readLine()) {
                sb.append(s);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }


    /**
     * 安装字体
     */
    public static void installFont(String path) {
        // Unpacks the zip into fontDir plus the name FileUtils.getFileName(path, false) returns,
        // followed by a slash. The slash is needed because ZipUtil appends entry names directly to
        // the target directory.
        String destDir = FontPaths.fontDir + FileUtils.getFileName(path, false) + "/";
        FileUtils.createDir(destDir);
        ZipUtil.unzipFile(path, destDir);
    }


}
