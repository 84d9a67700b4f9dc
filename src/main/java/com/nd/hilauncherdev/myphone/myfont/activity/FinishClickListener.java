/*
 * A click listener that finishes the FontDetailActivity it was built with, whatever view it is
 * attached to.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final FontDetailActivity activity;

	FinishClickListener(FontDetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}

}
