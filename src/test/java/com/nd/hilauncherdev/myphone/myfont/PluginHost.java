package com.nd.hilauncherdev.myphone.myfont;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.nd.hilauncherdev.common.util.FileUtils;
import com.nd.hilauncherdev.launcher.LauncherDatabase;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.catalogue.CatalogueServer;

/**
 * The launcher's side under Robolectric, shared by the start and the tests: a mounted SD card
 * with no fonts on it, the network up, the launcher's database, and the catalogue server, which
 * the JVM's http proxy setting puts behind the list URL's fixed host.
 */
public final class PluginHost {

    private static CatalogueServer catalogue;

    private PluginHost() {
    }

    public static Application setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        if (catalogue == null) {
            catalogue = new CatalogueServer();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(catalogue.port()));
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setNetwork(true);
        FileUtils.delete(FontPaths.rootDir);
        FontManager.getInstance().fontNames.clear();
        FontManager.getInstance().fontEntities.clear();
        LauncherDatabase.create(app);
        return app;
    }

    public static void setNetwork(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds, while worker threads go on; false after 20 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
