/*
 * Turns background results into UI steps for FontDetailActivity: a success toast, a result code,
 * then finish.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.os.Handler;
import android.os.Message;

import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontUtils;

final class FontDetailHandler extends Handler {
	final FontDetailActivity detailActivity;

	FontDetailHandler(FontDetailActivity activity) {
		detailActivity = activity;
	}

	public final void handleMessage(Message msg) {
		// The dialog is dismissed before the switch, so messages other than 400 and 300 still
		// close it.
		detailActivity.dismissProgress();
		switch (msg.what) {
		case 400:
			FontUtils.showToast(detailActivity,
					detailActivity.getString(R.string.font_apply_font_succ_msg));
			// Result 55 is the code that FontMainActivity.onActivityResult answers by redrawing
			// its check mark and local list. Result 5 below makes it send messages 200 and 555.
			detailActivity.setResultReplaced(55);
			detailActivity.finish();
			break;
		case 300:
			FontUtils.showToast(detailActivity,
					detailActivity.getString(R.string.myphone_delete_success));
			detailActivity.setResultReplaced(5);
			detailActivity.finish();
			break;
		}
	}
}
