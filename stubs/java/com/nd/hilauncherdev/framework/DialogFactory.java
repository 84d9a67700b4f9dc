// Stand-in for the launcher's dialog factory: an OK / Cancel dialog; a null listener only closes.
package com.nd.hilauncherdev.framework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogFactory {

    private DialogFactory() {
    }

    public static Dialog createDialog(Context context, String title, String message,
            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, cancelListener).create();
    }
}
