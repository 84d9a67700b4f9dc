/*
 * Opens the system wireless settings from NetErrorAndSettingView's button.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.nd.hilauncherdev.myphone.myfont.R;

final class WirelessSettingsClickListener implements View.OnClickListener {

	final NetErrorAndSettingView settingView;

	WirelessSettingsClickListener(NetErrorAndSettingView anErrorAndSettingView) {
		settingView = anErrorAndSettingView;
	}

	public final void onClick(View view) {
		try {
			Intent intent = new Intent(
					Settings.ACTION_WIRELESS_SETTINGS);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a view's context that may not be
			// an activity. If nothing can handle the action, the exception is caught and an error
			// toast is shown instead.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			settingView.getContext().startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(settingView.getContext(),
					R.string.frame_viewfacotry_show_netsetting_err,
					Toast.LENGTH_SHORT).show();
		}
	}

}
