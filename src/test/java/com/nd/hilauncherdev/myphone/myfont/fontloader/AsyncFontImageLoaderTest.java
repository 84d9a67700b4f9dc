package com.nd.hilauncherdev.myphone.myfont.fontloader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.myphone.myfont.PluginHost;

import java.io.File;
import java.net.URL;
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
    private final AtomicReference<Drawable> loaded = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        app = PluginHost.setUp();
        new File(FontPaths.thumbCacheDir).mkdirs();
        AsyncFontImageLoader.getInstance().drawableCache.clear();
    }

    @Test
    public void aThumbnailIsDownloadedIntoTheCacheFolderThenServedFromMemory() {
        String url = "http://fonts.example/images/name_104.png";

        assertNull(AsyncFontImageLoader.getInstance().loadDrawable(app, url, loaded::set));

        assertTrue(PluginHost.waitFor(() -> loaded.get() != null));
        assertTrue(new File(FontPaths.thumbCacheDir, "name_104.png").isFile());
        assertNotNull(AsyncFontImageLoader.getInstance().loadDrawable(app, url, loaded::set));
    }

    @Test
    public void aThumbnailOnDiskIsReadWithoutTheServerAndAFailedDownloadLeavesNothing() throws Exception {
        String url = "http://fonts.example/images/gone_999.png";
        assertFalse(FontUtils.downloadFile(new URL(url), "gone_999.png", FontPaths.thumbCacheDir));
        assertFalse(new File(FontPaths.thumbCacheDir, "gone_999.png.temp").exists());

        Files.copy(FontCatalogue.image("name_101.png").toPath(), new File(FontPaths.thumbCacheDir, "gone_999.png").toPath());
        assertNull(AsyncFontImageLoader.getInstance().loadDrawable(app, url, loaded::set));
        assertTrue(PluginHost.waitFor(() -> loaded.get() != null));
    }
}
