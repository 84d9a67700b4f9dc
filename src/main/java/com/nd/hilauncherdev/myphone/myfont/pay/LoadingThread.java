/*
 * Background worker for LoadingDialog. It calls the listener's onClick with a null view, so
 * listeners must ignore that argument and post view changes to a handler. Any Throwable is
 * printed, and the finally block dismisses the dialog either way.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.view.View;

final class LoadingThread extends Thread {
    private View.OnClickListener listener = null;
    final LoadingDialog dialog;

    public LoadingThread(LoadingDialog dialog, View.OnClickListener listener) {
        super();
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            listener.onClick(null);
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            dismissDialog();
        }
    }

    private void dismissDialog() {
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
