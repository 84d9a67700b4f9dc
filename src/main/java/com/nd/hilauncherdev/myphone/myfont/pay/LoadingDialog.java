/*
 * Progress dialog that cannot be cancelled. Its constructor shows it and then starts a
 * LoadingThread that runs the given listener and dismisses the dialog when that listener returns
 * or throws.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

public final class LoadingDialog extends ProgressDialog {
    private View.OnClickListener listener;

    private LoadingThread loadingThread = null;


    public LoadingDialog(Context context, String title, View.OnClickListener listener) {
        super(context);
        setCancelable(false);
        this.listener = listener;
        setMessage(title);
        show();
        loadingThread = new LoadingThread(this, this.listener);
        loadingThread.start();
    }
}
