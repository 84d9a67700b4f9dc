/*
 * Checks where AsyncFontImageLoader gets a thumbnail from (network, the thumbnail cache folder on
 * disk, and its in-memory drawableCache), and checks that FontUtils.downloadFile cleans up when a
 * download fails. loadDrawable returns at once with a drawable it already holds in memory.
 * Otherwise it returns null and later hands the drawable to the callback, here loaded::set. setUp
 * makes the cache folder and empties the memory cache, because the loader is one instance shared
 * by all tests. cutOffAfter builds a URL whose connection fails partway through without any
 * server.
 */
package com.nd.hilauncherdev.myphone.myfont.fontloader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.myphone.myfont.PluginHost;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.catalogue.FontCatalogue;

@RunWith(RobolectricTestRunner.class)
public class AsyncFontImageLoaderTest {

    private Application app;
    /**
     * Atomic, so a drawable set by the callback on any thread is seen by the polling wait.
     */
    private final AtomicReference<Drawable> loaded = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        app = PluginHost.setUp();
        new File(FontPaths.thumbCacheDir).mkdirs();
        // The single loader keeps drawables across tests; without this clear, the first
        // loadDrawable of a test could already hit and return non-null.
        AsyncFontImageLoader.getInstance().drawableCache.clear();
    }

    @Test
    public void aThumbnailIsDownloadedIntoTheCacheFolderThenServedFromMemory() {
        String url = "http://fonts.example/images/name_104.png";

        // Nothing is in memory yet, so the first call returns null and the drawable comes later
        // through the callback.
        assertNull(AsyncFontImageLoader.getInstance().loadDrawable(app, url, loaded::set));

        assertTrue(PluginHost.waitFor(() -> loaded.get() != null));
        // The download is saved in the cache folder under the URL's last path segment.
        assertTrue(new File(FontPaths.thumbCacheDir, "name_104.png").isFile());
        // This time the drawable is served from memory and returned directly.
        assertNotNull(AsyncFontImageLoader.getInstance().loadDrawable(app, url, loaded::set));
    }

    @Test
    public void aThumbnailOnDiskIsReadWithoutTheServerAndAFailedDownloadLeavesNothing() throws Exception {
        String url = "http://fonts.example/images/gone_999.png";
        // For an image the server lacks, downloadFile returns false and no .temp file is left,
        // which is the name checked for a partly written download.
        assertFalse(FontUtils.downloadFile(new URL(url), "gone_999.png", FontPaths.thumbCacheDir));
        assertFalse(new File(FontPaths.thumbCacheDir, "gone_999.png.temp").exists());
        // A connection that breaks after 300 bytes must also give false and leave no file under
        // the final name.
        assertFalse(FontUtils.downloadFile(cutOffAfter(300), "cut_998.png", FontPaths.thumbCacheDir));
        assertFalse(new File(FontPaths.thumbCacheDir, "cut_998.png").exists());

        // The server has no gone_999.png (downloadFile failed above), so a drawable for that URL
        // can only come from this copy on disk. The null first answer shows it was not yet in
        // memory.
        Files.copy(FontCatalogue.image("name_101.png").toPath(), new File(FontPaths.thumbCacheDir, "gone_999.png").toPath());
        assertNull(AsyncFontImageLoader.getInstance().loadDrawable(app, url, loaded::set));
        assertTrue(PluginHost.waitFor(() -> loaded.get() != null));
    }

    /** An image whose connection breaks after the given number of bytes, as a dropped network does. */
    private static URL cutOffAfter(int bytes) throws IOException {
        // The handler makes openConnection return the connection below, so no network is used.
        return new URL(null, "http://fonts.example/images/cut_998.png", new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        // SequenceInputStream first hands out the given number of zero bytes, then
                        // moves to the second stream, whose first read throws as a reset
                        // connection would.
                        return new SequenceInputStream(new ByteArrayInputStream(new byte[bytes]), new InputStream() {
                            @Override
                            public int read() throws IOException {
                                throw new IOException("connection reset");
                            }
                        });
                    }
                };
            }
        });
    }
}
