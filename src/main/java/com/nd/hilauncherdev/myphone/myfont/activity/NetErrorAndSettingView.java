/*
 * A layout that, when inflated from XML, shows the network-error view and wires its button to the
 * system wireless settings.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.myphone.myfont.R;

public class NetErrorAndSettingView extends LinearLayout {

	Button retryButton;

	/**
	 * This constructor inflates nothing, so retryButton stays null. Only the two-argument
	 * constructor builds the layout and sets the listener.
	 */
	public NetErrorAndSettingView(Context context) {
		super(context);
	}

	public NetErrorAndSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.mywallpaper_neterror_setting, this, true);

		retryButton = (Button) findViewById(R.id.framework_viewfactory_err_btn);
		retryButton.setOnClickListener(new WirelessSettingsClickListener(this));
	}

}
