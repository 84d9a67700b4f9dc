/*
 * Updates FontMainActivity's online and local lists from messages. Codes -100 and 100 end an
 * online page load, 200 refreshes the local list from FontManager, and 555 only redraws the online
 * list. Every message first dismisses the progress dialog. Cases -100 and 100 end with
 * FontMainActivity.finishLoading, while 200 instead clears FontManager's downloading flag, which
 * DownloadReceiver sets.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class MainHandler extends Handler {
    final FontMainActivity activity;

    MainHandler(FontMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.dismissProgress();
        switch (msg.what) {
            // Unlike 100, this case leaves pageIndex unchanged and appends nothing.
            case -100:
                activity.onlineLoadingView.setVisibility(View.GONE);
                // When nothing is loaded yet, -100 shows the network error view. If earlier pages
                // are already shown, they stay visible and only a slow-network toast appears.
                if(activity.onlineFonts.isEmpty())
                {
                    activity.onlineList.setVisibility(View.GONE);
                    activity.netErrorView.setVisibility(View.VISIBLE);
                } else
                {
                    activity.onlineList.setVisibility(View.VISIBLE);
                    activity.netErrorView.setVisibility(View.GONE);
                    FontUtils.showToast(activity, activity.getString(R.string.frame_viewfacotry_net_slowly_text));
                }
                FontMainActivity.finishLoading(activity);
                break;
            case 100:
                activity.onlineLoadingView.setVisibility(View.GONE);
                activity.netErrorView.setVisibility(View.GONE);
                // The list is hidden while parsedFonts is appended and is shown again after
                // notifyDataSetChanged.
                activity.onlineList.setVisibility(View.GONE);
                // 100: the parsed page is appended and pageIndex is advanced before finishLoading
                // is called.
                activity.onlineFonts.addAll(activity.parsedFonts);
                activity.onlineAdapter.notifyDataSetChanged();
                activity.onlineList.setVisibility(View.VISIBLE);
                activity.pageIndex++;
                FontMainActivity.finishLoading(activity);
                break;
            case 200:
                // 200: localFonts is rebuilt from FontManager and both adapters are redrawn.
                activity.noSdcardView.setVisibility(View.GONE);
                activity.localLoadingView.setVisibility(View.GONE);
                activity.localInfoLayout.setVisibility(View.VISIBLE);
                activity.localList.setVisibility(View.VISIBLE);
                // Clearing before addAll keeps localFonts an exact copy of fontEntities, with no
                // duplicates left from earlier refreshes.
                activity.localFonts.clear();
                activity.localFonts.addAll(FontManager.getInstance().fontEntities);
                activity.localList.setVisibility(View.VISIBLE);
                activity.localAdapter.notifyDataSetChanged();
                activity.onlineAdapter.notifyDataSetChanged();
                FontManager.downloading = false;
                return;
            case 555:
                activity.onlineAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
