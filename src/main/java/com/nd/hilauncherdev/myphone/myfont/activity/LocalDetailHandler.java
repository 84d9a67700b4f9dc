/*
 * Finishes the local detail screen's background work on the handler's thread. Every message first
 * dismisses the progress dialog. Then 300 reports a deletion and 400 a successful apply, each with
 * a toast, a result code passed to setResultReplaced, and finishing the activity.
 * LocalDeleteRunnable and LocalApplyRunnable send these codes to the activity's handler.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.os.Handler;
import android.os.Message;

import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class LocalDetailHandler extends Handler {

    final FontLocalDetailActivity activity;

    LocalDetailHandler(FontLocalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.dismissProgress();
        switch (msg.what) {
            case 300:
                FontUtils.showToast(activity, activity.getString(R.string.myphone_delete_success));
                // Result 5 marks a deletion and 55 marks an apply, so the caller can tell the two
                // outcomes apart.
                activity.setResultReplaced(5);
                activity.finish();
                break;
            case 400:
                FontUtils.showToast(activity, activity.getString(R.string.font_apply_font_succ_msg));
                activity.setResultReplaced(55);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
