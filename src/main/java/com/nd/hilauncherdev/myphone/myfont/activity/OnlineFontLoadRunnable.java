/*
 * Runs fetchOnlineFonts and tells the activity's handler the outcome: message 100 when a page was
 * parsed, -100 otherwise.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

final class OnlineFontLoadRunnable implements Runnable {
	final FontMainActivity activity;

	OnlineFontLoadRunnable(FontMainActivity mainActivity) {
		activity = mainActivity;
	}

	public final void run() {
		if (activity.fetchOnlineFonts()) {
			activity.handler.sendEmptyMessage(100);
		} else {
			activity.handler.sendEmptyMessage(-100);
		}
	}
}
