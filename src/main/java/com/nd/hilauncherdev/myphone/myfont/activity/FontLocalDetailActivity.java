/*
 * Shows the detail screen for a font already on the device, reusing the online detail layout with
 * only the local row left, plus apply and delete buttons. The entity is rebuilt from the intent
 * through a Parcel round trip, and the preview is read from its local iconPreviewPath. Deleting
 * asks for confirmation, then runs LocalDeleteRunnable in the background behind a non-cancelable
 * progress dialog that onDestroy closes if it is still open.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.hilauncherdev.common.util.AsyncTaskRunner;
import com.nd.hilauncherdev.framework.DialogFactory;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;

public class FontLocalDetailActivity extends PluginActivity {

	/**
	 * A separate copy built in onCreate; the listeners and runnable handed this activity reach the
	 * font through this field.
	 */
	FontEntity entity;

	private MyphoneContainer container;
	private TextView localApplyText;
	private ProgressDialog progressDialog;
	
	Handler handler = new LocalDetailHandler(this);

	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Each call replaces progressDialog, so dismissProgress closes only the latest dialog; it
	 * cannot be cancelled by the user.
	 */
	final void showProgress(String title, String message) {
		progressDialog = ProgressDialog.show(FontLocalDetailActivity.this,
				title, message);
		progressDialog.setCancelable(false);
	}

	final void showDeleteDialog() {
		ConfirmDeleteListener confirmListener = new ConfirmDeleteListener(this);
		CancelDialogListener cancelListener = new CancelDialogListener(this);
		DialogFactory.createDialog(this, getString(R.string.common_button_delete),
				getString(R.string.myphone_font_del_comfirm), confirmListener,
				cancelListener).show();
	}

	final void deleteFont() {
		showProgress("", getString(R.string.font_del_font_ing_msg));
		// The dialog shown just before stays up until dismissProgress is called.
		AsyncTaskRunner.execute(new LocalDeleteRunnable(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		container = new MyphoneContainer(this);
		setContentView(container);

		Parcel parcel = Parcel.obtain();
		parcel.setDataPosition(0);
		// The launching intent must carry a FontEntity extra; the position is reset before both
		// the write and the read.
		getIntent().getParcelableExtra("FontEntity").writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		entity = FontEntity.CREATOR.createFromParcel(parcel);
		parcel.recycle();

		View detailLayout = getLayoutInflater().inflate(
				R.layout.myfont_activity_font_detail_layout, null);
		container.buildLayout(entity.name, detailLayout);
		container.setLeftClickListener(new LocalFinishClickListener(this));
		container.hideRightButton();

		// The preview comes from the local iconPreviewPath, so there is no loading phase to show.
		findViewById(R.id.font_preview_image_loading).setVisibility(View.GONE);
		ImageView imageView = (ImageView) findViewById(R.id.font_preview_image);
		// setImageURI reads and decodes the image on the UI thread.
		imageView.setImageURI(Uri.parse(entity.iconPreviewPath));
		
		// The shared layout holds the pay, download and downloading rows too; hiding them leaves
		// only the local row.
		findViewById(R.id.pay_bt_layout).setVisibility(View.GONE);
		findViewById(R.id.undownload_bt_layout).setVisibility(View.GONE);
		findViewById(R.id.downloading_bt_layout).setVisibility(View.GONE);
		
		localApplyText = (TextView) findViewById(R.id.local_apply_text);
		// Matching the name against FontManager's currentFont switches the label to the applying
		// text.
		if (FontManager.getInstance().currentFont.equals(
				entity.name)) {
			localApplyText.setText(R.string.font_applying_bt);
		}

		findViewById(R.id.local_font_bt_apply).setOnClickListener(
				new LocalApplyClickListener(this));
		findViewById(R.id.local_font_del_bt).setOnClickListener(
				new LocalDeleteClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a delete dialog that is still showing when the activity is destroyed.
		dismissProgress();
	}


}
