/*
 * The retry button on the online tab's error view reruns loadOnlineFonts, which checks the network
 * again first.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final FontMainActivity activity;

	RetryClickListener(FontMainActivity mainActivity) {
		activity = mainActivity;
	}

	public final void onClick(View view) {
		activity.loadOnlineFonts();
	}
}
