// Stand-in for the launcher's download service (<package>.FORWARD_SERVICE): each intent started
// to it downloads downloadUrl into savedDir + savedName for real and broadcasts
// com.nd.android.pandahome2_APK_DOWNLOAD_STATE with its identification and state: 4 waiting,
// 0 downloading with progress, 3 done, 2 failed. Bound, it answers getState(identification).
// Stopped, as when the launcher that runs it is gone, it ends its downloads and reports no more.
package com.nd.hilauncherdev.forward.download;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.forward.download.aidl.DownloadServiceStub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ForwardDownloadService extends DownloadServiceStub {

    public static final String STATE_ACTION = "com.nd.android.pandahome2_APK_DOWNLOAD_STATE";
    public static final int DOWNLOADING = 0;
    public static final int FAILED = 2;
    public static final int DONE = 3;
    public static final int WAITING = 4;

    private final Context context;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** identification to {state, progress} */
    private final Map<String, int[]> states = new ConcurrentHashMap<>();
    private volatile boolean stopped;

    public ForwardDownloadService(Context context) {
        this.context = context;
    }

    public void start(Intent intent) {
        final String identification = intent.getStringExtra("identification");
        final String url = intent.getStringExtra("downloadUrl");
        final File target = new File(intent.getStringExtra("savedDir"), intent.getStringExtra("savedName"));
        report(identification, WAITING, 0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(identification, url, target);
            }
        });
    }

    /** Ends the downloads under way and waits until none runs; false if one still runs after 20 s. */
    public boolean stop() throws InterruptedException {
        stopped = true;
        executor.shutdownNow();
        return executor.awaitTermination(20, TimeUnit.SECONDS);
    }

    @Override
    public String getState(String identification) {
        int[] state = states.get(identification);
        return state == null ? "" : "{\"state\":" + state[0] + ",\"progress\":" + state[1] + "}";
    }

    private void download(String identification, String url, File target) {
        File temp = new File(target.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long length = connection.getContentLengthLong();
            target.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int progress = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (stopped) {
                        throw new InterruptedIOException("stopped");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int now = length > 0 ? (int) (done * 100 / length) : 0;
                    if (now != progress) {
                        progress = now;
                        report(identification, DOWNLOADING, progress);
                    }
                }
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            report(identification, DONE, 100);
        } catch (IOException | RuntimeException e) {
            temp.delete();
            report(identification, FAILED, 0);
        }
    }

    private void report(String identification, int state, int progress) {
        if (stopped) {
            return;
        }
        states.put(identification, new int[] {state, progress});
        context.sendBroadcast(new Intent(STATE_ACTION).putExtra("identification", identification)
                .putExtra("state", state).putExtra("progress", progress));
    }
}
