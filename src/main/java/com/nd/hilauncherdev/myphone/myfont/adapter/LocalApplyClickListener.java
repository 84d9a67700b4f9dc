/*
 * Handles the apply button on a local font row. If the font is already current it shows a toast
 * and stops. Otherwise it sets currentFont at once, runs FontApplyBroadcastTask in the background,
 * shows success and rebinds the list.
 */
package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.view.View;

import com.nd.hilauncherdev.common.util.AsyncTaskRunner;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.activity.FontMainActivity;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class LocalApplyClickListener implements View.OnClickListener {

    final FontLocalAdapter adapter;
    private final FontEntity entity;

    LocalApplyClickListener(FontLocalAdapter adapter , FontEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public final void onClick(View v) {
        if(FontManager.getInstance().currentFont.equals(entity.name)){
            FontUtils.showToast(adapter.context, adapter.context.getString(R.string.font_applyed_font_msg));
            return;
        }

        ((FontMainActivity)adapter.context).resetApplyCheck();
        // Set on the UI thread before the task starts, since FontApplyBroadcastTask reads
        // currentFont when it runs.
        FontManager.getInstance().currentFont = entity.name;

        AsyncTaskRunner.execute(new FontApplyBroadcastTask(this , entity));
        // The toast is shown without waiting for the background task to finish.
        FontUtils.showToast(adapter.context, adapter.context.getString(R.string.font_apply_font_succ_msg));

        // Rebinding redraws every checkbox from the new currentFont.
        adapter.notifyDataSetChanged();

    }

}
