/*
 * Handles the "use default font" button on the local tab. If the default is already current, it
 * only shows a toast. Otherwise it marks the default as applied, shows success, and redraws the
 * local list.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.view.View;

import com.nd.hilauncherdev.common.util.AsyncTaskRunner;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class LocalDefaultClickListener implements View.OnClickListener {
	final FontMainActivity activity;

	LocalDefaultClickListener(FontMainActivity mainActivity) {
		activity = mainActivity;
	}

	public final void onClick(View view) {
		if (FontManager.getInstance().currentFont
				.equals(activity.getString(R.string.myphone_font_default))) {
			FontUtils.showToast(activity,
					activity.getString(R.string.font_applyed_font_msg));
		} else {
			activity.applyCheckView
					.setImageResource(R.drawable.common_checkbox_checked);
			// currentFont must be set before the runnable starts, because
			// ApplyFontBroadcastRunnable passes FontManager's currentFont to
			// FontUtils.setDefaultFont.
			FontManager.getInstance().currentFont = activity
					.getString(R.string.myphone_font_default);
			AsyncTaskRunner.execute(new ApplyFontBroadcastRunnable(this));
			FontUtils.showToast(activity,
					activity.getString(R.string.font_apply_font_succ_msg));
			activity.localAdapter.notifyDataSetChanged();
		}
	}
}
