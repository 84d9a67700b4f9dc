/*
 * Dialog button listener that starts deletion of the local detail screen's font by calling
 * FontLocalDetailActivity.deleteFont, ignoring which button index was pressed.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {

    final FontLocalDetailActivity activity;

    ConfirmDeleteListener(FontLocalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.deleteFont();
    }
}
