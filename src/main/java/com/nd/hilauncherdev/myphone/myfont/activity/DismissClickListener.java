/*
 * A dialog button listener that dismisses its dialog, whichever button was pressed, and does
 * nothing else.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final FontDetailActivity activity;

	DismissClickListener(FontDetailActivity fontDetailActivity) {
		activity = fontDetailActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
