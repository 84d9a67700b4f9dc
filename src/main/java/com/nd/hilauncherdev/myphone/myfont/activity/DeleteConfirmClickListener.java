package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.DialogInterface;

final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
	final FontDetailActivity activity;

	DeleteConfirmClickListener(FontDetailActivity fontDetailActivity) {
		activity = fontDetailActivity;
	}

	/**
	 * Hands the click to FontDetailActivity.deleteFont; which button was pressed is ignored.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		activity.deleteFont();
	}
}
