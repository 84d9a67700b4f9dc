// Stand-in for the launcher's HTTP helper: HTTP and HTTPS requests through HttpURLConnection, so
// the JVM's proxy settings apply.
package com.nd.hilauncherdev.framework.net;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public final class ImageUtils {

    private static final int TIMEOUT = 8000;

    private final String url;
    private final String charset;

    public ImageUtils(String url, String charset) {
        this.url = url;
        this.charset = charset;
    }

    /** GETs the URL with the given parameters added to its query; null on any failure. */
    public String request(Map params) {
        try {
            StringBuilder target = new StringBuilder(url);
            for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                target.append(target.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
            }
            HttpURLConnection connection = open(target.toString());
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), charset);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Follows redirects and gives the URL they end at; a failure is thrown unchecked. */
    public static String resolveUrl(String url) {
        String current = url;
        try {
            for (int hops = 0; hops < 10; hops++) {
                HttpURLConnection connection = open(current);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("HEAD");
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (code / 100 != 3 || location == null) {
                    return current;
                }
                current = new URL(new URL(current), location).toString();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new UncheckedIOException(new IOException("too many redirects: " + url));
    }

    /** Downloads and decodes an image; null on any failure. */
    public static Drawable loadDrawable(String url) {
        try {
            HttpURLConnection connection = open(url);
            try (InputStream in = connection.getInputStream()) {
                return Drawable.createFromStream(in, url);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }
}
