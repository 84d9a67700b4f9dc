/*
 * Runs on the thread whose looper it was created on and ends the online list's progress dialog for
 * any message. Only what 400 adds the apply-success toast.
 */
package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.os.Handler;
import android.os.Message;

import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class ApplyResultHandler extends Handler {

    final FontOnlineAdapter adapter;

    ApplyResultHandler(FontOnlineAdapter adapter) {
        this.adapter = adapter;
    }

        @Override
        public final void handleMessage(Message msg) {

            adapter.dismissProgress();

            // Any other what value still closes the dialog but shows nothing.
            switch (msg.what) {
                case 400:{
                    FontUtils.showToast(adapter.context, adapter.context.getString(R.string.font_apply_font_succ_msg));
                }break;
                default:
                    break;
            }
        }

}
