package com.nd.hilauncherdev.myphone.myfont.activity;

/**
 * Calls FontDetailActivity.startDownload for the listener's activity when run by AsyncTaskRunner.
 */
final class DownloadRunnable implements Runnable {
    final DownloadClickListener listener;

    DownloadRunnable(DownloadClickListener downloadclicklistener) {
        listener = downloadclicklistener;
    }

    @Override
    public final void run() {
        listener.activity.downloadFont();
    }
}
