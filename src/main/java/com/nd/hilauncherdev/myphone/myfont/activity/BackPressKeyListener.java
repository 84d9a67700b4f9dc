/*
 * Makes the back key on FontMainActivity's progress dialog need a double press to close the
 * activity.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nd.hilauncherdev.myphone.myfont.R;

final class BackPressKeyListener implements DialogInterface.OnKeyListener {

	final FontMainActivity activity;

	BackPressKeyListener(FontMainActivity mainActivity) {
		this.activity = mainActivity;
	}

	/**
	 * Only ACTION_DOWN is counted, so each physical press is measured once. For example, with
	 * lastBackPressTime 0, a press at 10000 ms shows the toast and stores 10000, and a press at
	 * 11500 ms finishes the activity.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			// a second back press within two seconds closes the activity
			if (System.currentTimeMillis() - activity.lastBackPressTime > 2000) {
				Toast.makeText(activity, R.string.font_back_exit, Toast.LENGTH_SHORT)
						.show();
				activity.lastBackPressTime = System.currentTimeMillis();
			} else {
				activity.finish();
			}
			// Returning true consumes the key, so the dialog itself never reacts to back.
			return true;
		}
		return false;
	}

}
