package com.nd.hilauncherdev.myphone.myfont.activity;

/**
 * Calls FontDetailActivity.downloadFont for the listener's activity when run by AsyncTaskRunner.
 */
final class DownloadRunnable implements Runnable {
    final DownloadClickListener listener;

    DownloadRunnable(DownloadClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public final void run() {
        listener.activity.downloadFont();
    }
}
