/*
 * Handles taps on an online row's action image, split by state. An installed font is applied
 * through ApplyFontRunnable behind a progress dialog unless it is already current. A font with no
 * download state, or state 3, is bought when priceType is 1 and otherwise downloaded. Any other
 * state opens FontDetailActivity. An SD card must be present before anything else runs.
 */
package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.common.util.AsyncTaskRunner;
import com.nd.hilauncherdev.common.util.DeviceUtils;
import com.nd.hilauncherdev.forward.download.aidl.DownloadState;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.activity.FontDetailActivity;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;
import com.nd.hilauncherdev.myphone.myfont.pay.FontPayLauncher;

final class OnlineFontClickListener implements View.OnClickListener {

    final FontOnlineAdapter adapter;
	private final FontEntity entity;
    private final int position;
    private final FontViewHolder holder;

    OnlineFontClickListener(FontOnlineAdapter adapter , FontEntity entity , int position , FontViewHolder holder) {
        this.adapter = adapter;
        this.entity = entity;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if(!DeviceUtils.isSdCardAvailable()){
            FontUtils.showToast(adapter.context, adapter.context.getString(R.string.myphone_sd_isnot_exsit_title));
            return;
        }
        // Installed check comes before the download state, so an installed font is never
        // downloaded again from this row.
        if(FontManager.getInstance().fontNames.contains(entity.name)){
            if(FontManager.getInstance().currentFont.equals(entity.name)){
                FontUtils.showToast(adapter.context, adapter.context.getString(R.string.font_applyed_font_msg));
                return;
            }

            // The old dialog is closed first; ApplyResultHandler closes the new one when message
            // 400 arrives.
            adapter.dismissProgress();
            if(adapter.context!=null){
                adapter.progressDialog = ProgressDialog.show(adapter.context, "", adapter.context.getString(R.string.font_apply_font_ing_msg));
                adapter.progressDialog.setCancelable(false);
            }
            AsyncTaskRunner.execute(new ApplyFontRunnable(this , entity));
        }else{
            DownloadState downloadState = FontServiceProxy.getDownloadState("MYPHONE_MYFONT_RESID_" + entity.id);
            // Null means no download was ever started for this id, treated like state 3.
            if(downloadState == null || downloadState.getState() == 3){
                if (entity.priceType == 1) {
                    adapter.dismissProgress();
                    if(adapter.context!=null){
                        adapter.progressDialog = ProgressDialog.show(adapter.context, "", adapter.context.getString(R.string.txt_loading));
                        adapter.progressDialog.setCancelable(false);
                    }
                    // The adapter's handler goes to the purchase flow, and any message it posts
                    // there closes the loading dialog.
                    FontPayLauncher.startPurchase(adapter.context, entity, v , adapter.handler);
                } else {
                    // The row shows the loading icon before the download thread starts, matching
                    // what getView shows for state 4.
                    holder.statusView.setVisibility(View.GONE);
                    holder.applyImage.setVisibility(View.VISIBLE);
                    holder.applyImage.setImageResource(R.drawable.btn_download_loading);
                    adapter.loadPreview(entity);
                    AsyncTaskRunner.execute(new DownloadFontRunnable(this , entity));
                }
            }else{
                Intent forward = new Intent(adapter.context , FontDetailActivity.class);
                // Opened with startActivity, not for a result as onItemClick does, so
                // FontMainActivity gets no result from this path.
                forward.putExtra("FontEntity", adapter.getEntity(position));

                adapter.context.startActivity(forward);
            }
        }
    }

}
