package com.nd.hilauncherdev.myphone.myfont.adapter;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.hilauncherdev.common.util.AsyncTaskRunner;
import com.nd.hilauncherdev.myphone.myfont.R;

import java.util.Iterator;
import java.util.Map;

/**
 * Updates visible rows from download broadcasts, matching each row through adapter.holderIdMap by
 * the "identification" extra.
 */
public class FontOnlineAdapter$DownloadProgressReceiver
  extends BroadcastReceiver
{
  final FontOnlineAdapter adapter;

  public FontOnlineAdapter$DownloadProgressReceiver(FontOnlineAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    try
    {
      // A missing state defaults to 6, which matches no branch, so that broadcast is ignored.
      int state = intent.getIntExtra("state", 6);
      String identification = intent.getStringExtra("identification");
      if (state == 0)
      {
        int progress = intent.getIntExtra("progress", 0);
        // Progress 100 is not drawn. Only the first matching holder is updated.
        if (progress != 100)
        {
          Iterator iterator = this.adapter.holderIdMap.entrySet().iterator();
          while (iterator.hasNext())
          {
            Map.Entry entry = (Map.Entry)iterator.next();
            if (((String)entry.getValue()).equals(identification))
            {
              ((FontViewHolder)entry.getKey()).statusView.setVisibility(0);
              ((FontViewHolder)entry.getKey()).previewImage.setVisibility(8);
              ((FontViewHolder)entry.getKey()).statusView.setCompoundDrawables(null, null, null, null);
              ((FontViewHolder)entry.getKey()).statusView.setText(progress + "%");
              return;
            }
          }
        }
      }
      else if (state == 3)
      {
        // Any earlier dialog is closed before the new non-cancelable one opens.
        this.adapter.dismissProgress();
        if (this.adapter.context != null)
        {
          this.adapter.progressDialog = ProgressDialog.show(this.adapter.context, "", this.adapter.context.getString(R.string.myphone_font_extract_loading_msg));
          this.adapter.progressDialog.setCancelable(false);
        }
        Iterator iterator = this.adapter.holderIdMap.entrySet().iterator();
        while (iterator.hasNext())
        {
          Map.Entry entry = (Map.Entry)iterator.next();
          if (((String)entry.getValue()).equals(identification))
          {
            ((FontViewHolder)entry.getKey()).statusView.setVisibility(8);
            ((FontViewHolder)entry.getKey()).previewImage.setVisibility(0);
            ((FontViewHolder)entry.getKey()).previewImage.setImageResource(R.drawable.btn_setting_selector);
            break;
          }
        }
        DownloadRefreshTask refreshTask = new DownloadRefreshTask(this);
        AsyncTaskRunner.execute(refreshTask);
        return;
      }
      else if (state == 2)
      {
        // State 2 only asks another receiver to reload local fonts, using marker state 555.
        Intent refreshIntent = new Intent("font.need.load.local.action");
        refreshIntent.putExtra("state", 555);
        this.adapter.context.sendBroadcast(refreshIntent);
        return;
      }
    }
    catch (Exception exception)
    {
      // Any failure is logged and that broadcast is dropped.
      Log.w("FontOnlineAdapter", "DownloadReceiver.onReceive exception:" + exception.toString());
    }
  }
}
