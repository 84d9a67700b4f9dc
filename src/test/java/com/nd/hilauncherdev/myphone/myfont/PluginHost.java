/*
 * Prepares a fresh launcher environment before each Robolectric test and gives tests helpers to
 * switch connectivity, lay out lists and pump the main looper. setUp must run first in each test:
 * it refuses to go on while the previous test's downloads or worker tasks remain, installs the
 * catalogue proxy once per JVM, wipes font state and registers the download and billing binders.
 * waitFor is the one loop that both drains the main looper and hands started download intents to
 * the shared download service, so tests that expect a download to move must wait through it.
 */
package com.nd.hilauncherdev.myphone.myfont;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.nd.hilauncherdev.common.util.AsyncTaskRunner;
import com.nd.hilauncherdev.common.util.FileUtils;
import com.nd.hilauncherdev.forward.download.ForwardDownloadService;
import com.nd.hilauncherdev.launcher.LauncherDatabase;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.billing.FontBillingService;
import stubs.catalogue.CatalogueServer;

/**
 * The launcher's side under Robolectric, shared by the start and the tests: a mounted SD card
 * with no fonts on it, the network up, the launcher's database, the catalogue server, which the
 * JVM's http and https proxy settings put behind the list URL's fixed host, and whose certificate
 * the device trusts, the launcher's download
 * service, bound for its action and handed each intent started to it, and the font (billing)
 * service, bound for its action. The earlier test's launcher is gone by then: its downloads end
 * with it and its worker tasks are waited for, so none of them reaches this test's folders, lists
 * or screens.
 */
public final class PluginHost {

    private static CatalogueServer catalogue;
    public static ForwardDownloadService downloads;
    public static FontBillingService billing;

    private PluginHost() {
    }

    public static Application setUp() throws IOException, GeneralSecurityException, InterruptedException {
        // Precedence groups this as (downloads exists and fails to stop) or (tasks not idle within
        // 20000 ms); on the very first run downloads is null, so only the idle wait applies.
        if (downloads != null && !downloads.stop() || !AsyncTaskRunner.awaitIdle(20000)) {
            throw new IllegalStateException("the earlier test's downloads or worker tasks still run");
        }
        Application app = RuntimeEnvironment.getApplication();
        // The server and the proxy properties are JVM-wide, so they are made once and reused by
        // every later test in the same run.
        if (catalogue == null) {
            catalogue = new CatalogueServer("fonts.example");
            // Plain http to any host goes to the server's port and https to its tunnel port, and
            // the default socket factory trusts the server's certificate, so catalogue URLs reach
            // it without changing their host.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(catalogue.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(catalogue.tunnelPort()));
            HttpsURLConnection.setDefaultSSLSocketFactory(catalogue.tls().getSocketFactory());
        }
        // A test may switch the card to removed; resetting it here keeps that from leaking into
        // the next test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setNetwork(true);
        // Deletes every font folder so the local list starts empty; the FontManager singleton
        // outlives each test, so its name and entity lists are cleared as well.
        FileUtils.delete(FontPaths.rootDir);
        FontManager.getInstance().fontNames.clear();
        FontManager.getInstance().fontEntities.clear();
        LauncherDatabase.create(app);
        // Kept in the static field so waitFor can pass started intents to it and the next setUp
        // can stop it.
        downloads = new ForwardDownloadService(app);
        bind(app, new Intent(app.getPackageName() + ".FORWARD_SERVICE"), downloads);
        billing = new FontBillingService("http://fonts.example");
        // The category is added so the registered intent matches the one the plug-in builds; a
        // mismatch would leave the bind unanswered.
        bind(app, new Intent("com.nd.hilauncherdev.myphone.myfont.FontService").addCategory(Intent.CATEGORY_DEFAULT), billing);
        return app;
    }

    /** Serves the service for its intent, sent to the launcher's package as PluginActivity sends it. */
    private static void bind(Application app, Intent intent, IBinder service) {
        // Setting the package makes the intent explicit to the launcher's package; the action
        // string is reused as the component's class name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent.setPackage(app.getPackageName()),
                new ComponentName(app.getPackageName(), intent.getAction()), service);
    }

    public static void setNetwork(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null makes getActiveNetworkInfo return null, which reads as no connection; up
        // reports a connected wifi network.
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Lays a view out on a screen tall enough for every row of a list, as a user would see it. */
    public static void layOut(View view) {
        // 480 px wide and 100000 px tall, both EXACTLY, so a ListView creates a child for every
        // row rather than one screenful, and getChildAt(i) then matches adapter position i.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 100000);
    }

    /**
     * Runs the main looper until the condition holds, while worker threads go on and started
     * service intents reach their services; false after 20 s.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // A wall-clock deadline, because worker threads run in real time while the main looper is
        // only idled by hand.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Drains every intent started since the last pass, not just one, so several downloads
            // all start before the looper runs.
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
                // Robolectric lists bound intents here too; only a started one carries a download.
                if (started.getAction().endsWith(".FORWARD_SERVICE") && started.hasExtra("downloadUrl")) {
                    downloads.start(started);
                }
            }
            // Runs the main-looper tasks queued so far, which delivers results that worker threads
            // posted back, such as progress updates.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller still sees it, and reports failure.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // A timeout returns false rather than throwing; callers wrap the call in assertTrue where
        // the condition is required.
        return false;
    }
}
