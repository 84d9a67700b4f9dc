/*
 * Dialog button listener that only dismisses the dialog it is attached to, so choosing it leaves
 * the font and the local detail screen as they were.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

    final FontLocalDetailActivity activity;

    CancelDialogListener(FontLocalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
