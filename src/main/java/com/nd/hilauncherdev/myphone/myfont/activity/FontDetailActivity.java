/*
 * Shows one font's detail screen: it reads a FontEntity copied from the launching intent, loads
 * its preview image, and picks which of four button rows (pay, download, downloading, local) to
 * show. The choice depends on whether the font is installed, on the download service's state for
 * its identification key, and on its priceType. Download-extract and delete work runs off the UI
 * thread through runnables handed this activity, with a non-cancelable progress dialog shown
 * meanwhile. A receiver registered in onCreate and unregistered in onDestroy listens on the same
 * action that downloadFont broadcasts on failure. onPause and onResume toggle the static
 * FontManager.fontListLoaded flag, and onResume starts the extract step when
 * FontManager.downloading is set.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.hilauncherdev.common.util.AsyncTaskRunner;
import com.nd.hilauncherdev.common.util.FileUtils;
import com.nd.hilauncherdev.framework.DialogFactory;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;
import com.nd.hilauncherdev.myphone.myfont.R;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.AsyncFontImageLoader;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontManager;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;
import com.nd.hilauncherdev.forward.download.aidl.DownloadState;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FontDetailActivity extends PluginActivity {

	/**
	 * Built in onCreate through a Parcel round trip, so it is a separate object from the intent's
	 * extra; downloadFont writes savedPath into it.
	 */
	FontEntity fontEntity;

	/**
	 * Each branch that changes the screen's state sets all four rows, so one row is visible at a
	 * time.
	 */
	RelativeLayout payLayout;
	RelativeLayout undownloadLayout;
	RelativeLayout localLayout;
	RelativeLayout downloadingLayout;
	
	TextView downloadingText;
	TextView progressText;
	ProgressBar downloadProgress;
	
	/**
	 * Holds only the dialog from the latest showProgress call; dismissProgress closes that one.
	 */
	private ProgressDialog progressDialog;
	private TextView localApplyText;
	private DownloadReceiver downloadReceiver;

	private MyphoneContainer container;

	Handler handler = new FontDetailHandler(this);

	/**
	 * Does nothing when no dialog was shown or it is already closed, so onDestroy can call it
	 * unconditionally.
	 */
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	final void showProgress(String title, String message) {
		progressDialog = ProgressDialog.show(FontDetailActivity.this, title,
				message);
		// Back presses and outside taps cannot close it, so it stays up until dismissProgress
		// runs.
		progressDialog.setCancelable(false);
	}

	/**
	 * 显示解压进度框，切换到本地字体按钮并在后台处理
	 */
	final void startDownload() {
		showProgress("", getString(R.string.myphone_font_extract_loading_msg));
		payLayout.setVisibility(View.GONE);
		localLayout.setVisibility(View.VISIBLE);
		undownloadLayout.setVisibility(View.GONE);
		downloadingLayout.setVisibility(View.GONE);
		// The runnable gets this activity and runs on AsyncTaskRunner; the extract dialog shown
		// above stays until dismissProgress is called.
		AsyncTaskRunner.execute(new RefreshFontRunnable(FontDetailActivity.this));
	}

	/**
	 * 获取下载地址并交给下载服务下载字体
	 */
	final void downloadFont() {
		// Blocks the calling thread until DownloadUrlCallable returns. On interruption or failure
		// the URL falls back to an empty string and nothing is sent to the service.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		Future<String> future = executor.submit(
				new DownloadUrlCallable(this));
		// Lets the single worker thread end after this one task; it does not cancel the callable
		// that was already submitted.
		executor.shutdown();
		String downloadUrl;
		try {
			downloadUrl = future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			downloadUrl = "";
		} catch (ExecutionException e) {
			e.printStackTrace();
			downloadUrl = "";
		}
		// A callable that itself returns an empty string takes the same path as an exception.
		if ("".equals(downloadUrl)) {
			// The screens restore their rows as after a failed download.
			sendBroadcast(new Intent("com.nd.android.pandahome2_APK_DOWNLOAD_STATE")
					.putExtra("identification", "MYPHONE_MYFONT_RESID_" + fontEntity.id).putExtra("state", 2));
			return;
		}
		String savedName = FileUtils.getFileName(downloadUrl, true);
		// The service action comes from the host package name, e.g. package a.b gives
		// a.b.FORWARD_SERVICE.
		Intent intent = new Intent(getPackageName() + ".FORWARD_SERVICE");
		// The key is the prefix plus the id, e.g. id 42 gives MYPHONE_MYFONT_RESID_42; onCreate
		// queries getDownloadState with the same key.
		intent.putExtra("identification", "MYPHONE_MYFONT_RESID_" + fontEntity.id);
		intent.putExtra("fileType", 2);
		intent.putExtra("downloadUrl", downloadUrl);
		intent.putExtra("title", fontEntity.name);
		intent.putExtra("savedDir", FileUtils.ensureDirectory(FontPaths.downloadDir) + "/");
		intent.putExtra("savedName", savedName);
		intent.putExtra("iconPath", "");
		intent.putExtra("totalSize", fontEntity.size);
		startService(intent);
		// startService returns at once, so savedPath names where the file will be written, not a
		// finished download.
		fontEntity.savedPath = FileUtils.ensureDirectory(FontPaths.downloadDir) + "/" + savedName;
	}

	final void showDeleteDialog() {
		DeleteConfirmClickListener confirmListener = new DeleteConfirmClickListener(this);
		DismissClickListener cancelListener = new DismissClickListener(this);
		DialogFactory.createDialog(this, getString(R.string.common_button_delete),
				getString(R.string.myphone_font_del_comfirm), confirmListener,
				cancelListener).show();
	}

	/**
	 * The non-cancelable dialog stays up while DeleteFontRunnable works until dismissProgress is
	 * called.
	 */
	final void deleteFont() {
		showProgress("", getString(R.string.font_del_font_ing_msg));
		AsyncTaskRunner.execute(new DeleteFontRunnable(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any result returned here goes through this switch; every
		// non-OK result, cancel included, returns to the pay row with the price reset.
		if(resultCode==RESULT_OK){
			payLayout.setVisibility(View.GONE);
			localLayout.setVisibility(View.GONE);
			undownloadLayout.setVisibility(View.GONE);
			downloadingLayout.setVisibility(View.VISIBLE);
			downloadingText.setText(getString(R.string.font_waiting_for));
		}else{
			((TextView)findViewById(R.id.applyText)).setText(""+fontEntity.price);
			payLayout.setVisibility(View.VISIBLE);
			localLayout.setVisibility(View.GONE);
			undownloadLayout.setVisibility(View.GONE);
			downloadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		container = new MyphoneContainer(this);
		setContentView(container);

		// The extra is written into a fresh Parcel and read back through FontEntity.CREATOR; the
		// position is reset to 0 before both the write and the read.
		Parcel parcel = Parcel.obtain();
		parcel.setDataPosition(0);
		// The launching intent must carry a FontEntity extra.
		getIntent().getParcelableExtra("FontEntity").writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		fontEntity = FontEntity.CREATOR.createFromParcel(parcel);
		parcel.recycle();

		View detailLayout = getLayoutInflater().inflate(
				R.layout.myfont_activity_font_detail_layout, null);
		container.buildLayout(fontEntity.name, detailLayout);
		container
				.setLeftClickListener(new FinishClickListener(
						this));
		container.hideRightButton();

		// The spinner shows and the image stays hidden until a preview arrives; a null or empty
		// previewUrl leaves it that way.
		findViewById(R.id.font_preview_image_loading).setVisibility(
				View.VISIBLE);
		ImageView imageView = (ImageView) findViewById(R.id.font_preview_image);
		imageView.setVisibility(View.GONE);

		String targetUrl = fontEntity.previewUrl;

		if (targetUrl != null && !"".equals(targetUrl)) {
			Drawable cacheImage = AsyncFontImageLoader.getInstance().loadDrawable(
					this, targetUrl, new PreviewImageCallback(this, imageView));

			// A non-null return is shown at once; on null the spinner stays and the result is left
			// to PreviewImageCallback, which holds the ImageView.
			if (cacheImage != null) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageDrawable(cacheImage);
				findViewById(R.id.font_preview_image_loading).setVisibility(
						View.GONE);
			}
		}

		localApplyText = (TextView) findViewById(R.id.local_apply_text);
		
		// Fonts are matched by name here and in the row choice below, not by id.
		if (FontManager.getInstance().currentFont.equals(fontEntity.name)) {
			localApplyText.setText(R.string.font_applying_bt);
		}
		
		// These fields must be set before anything calls startDownload or onActivityResult, both
		// of which use them.
		payLayout = (RelativeLayout) findViewById(R.id.pay_bt_layout);
		localLayout = (RelativeLayout) findViewById(R.id.local_bt_layout);
		undownloadLayout = (RelativeLayout) findViewById(R.id.undownload_bt_layout);
		downloadingLayout = (RelativeLayout) findViewById(R.id.downloading_bt_layout);
		
		downloadingText = (TextView) findViewById(R.id.downloading_text);
		progressText = (TextView) findViewById(R.id.progress_text);
		downloadProgress = (ProgressBar) findViewById(R.id.downloading_progressBar);
		
		//下载
		findViewById(R.id.undownload_btn_download).setOnClickListener(
				new DownloadClickListener(this));
		
		//购买
		findViewById(R.id.pay_btn_pay).setOnClickListener(
				new PayClickListener(this));
		
		//下载管理
		downloadingLayout.setOnClickListener(
				new DownloadManagerClickListener(this));

		findViewById(R.id.local_font_bt_apply).setOnClickListener(
				new ApplyFontClickListener(this));
		findViewById(R.id.local_font_del_bt).setOnClickListener(
				new DeleteFontClickListener(this));
		
		// A max of 100 lets the service's progress value fill the bar and also read as a
		// percentage in progressText.
		downloadProgress.setMax(100);
		
		((TextView)findViewById(R.id.applyText)).setText(""+fontEntity.price);
		// Exactly one button row ends up visible. An installed font shows the local row. A known
		// download shows the downloading row. Otherwise priceType 1 shows the pay row and any other
		// value shows the download button.
		if (FontManager.getInstance().fontNames.contains(fontEntity.name)) {
			payLayout.setVisibility(View.GONE);
			localLayout.setVisibility(View.VISIBLE);
			undownloadLayout.setVisibility(View.GONE);
			downloadingLayout.setVisibility(View.GONE);
		} else {
			DownloadState downloadState = FontServiceProxy
					.getDownloadState("MYPHONE_MYFONT_RESID_" + fontEntity.id);
			if (downloadState != null) {
				payLayout.setVisibility(View.GONE);
				localLayout.setVisibility(View.GONE);
				undownloadLayout.setVisibility(View.GONE);
				downloadingLayout.setVisibility(View.VISIBLE);
				
				// State 4 shows the waiting text; state 3 falls back to the pay or download row by
				// the same priceType rule as below; any other state shows progress, e.g. progress
				// 37 fills the bar to 37 of 100 and reads 37%.
				if (downloadState.getState() == 4) {
					downloadingText.setText(getString(R.string.font_waiting_for));
				}else if(downloadState.getState() == 3){
					if (!FontManager.getInstance().fontNames.contains(fontEntity.name)) {
						if(fontEntity.priceType==1){
							payLayout.setVisibility(View.VISIBLE);
							localLayout.setVisibility(View.GONE);
							undownloadLayout.setVisibility(View.GONE);
							downloadingLayout.setVisibility(View.GONE);
						}else{
							payLayout.setVisibility(View.GONE);
							localLayout.setVisibility(View.GONE);
							undownloadLayout.setVisibility(View.VISIBLE);
							downloadingLayout.setVisibility(View.GONE);
						}
					}
				} else {
					downloadingText.setText(getString(R.string.font_downloading));
					downloadProgress.setProgress(downloadState.progress);
					progressText.setText(downloadState.progress+"%");
				}
			} else {
				if(fontEntity.priceType==1){
					payLayout.setVisibility(View.VISIBLE);
					localLayout.setVisibility(View.GONE);
					undownloadLayout.setVisibility(View.GONE);
					downloadingLayout.setVisibility(View.GONE);
				}else{
					payLayout.setVisibility(View.GONE);
					localLayout.setVisibility(View.GONE);
					undownloadLayout.setVisibility(View.VISIBLE);
					downloadingLayout.setVisibility(View.GONE);
				}
			}
		}
			
		// A registration failure is only logged, and the screen then gets no download broadcasts.
		try {
			if (downloadReceiver == null) {
				downloadReceiver = new DownloadReceiver(this);
			}
			IntentFilter filter = new IntentFilter(
					"com.nd.android.pandahome2_APK_DOWNLOAD_STATE");
			registerReceiver(this.downloadReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FontManager.fontListLoaded = false;
		dismissProgress();
		try {
			if (downloadReceiver != null) {
				// Unregistering a receiver whose registration failed throws; the catch absorbs it.
				unregisterReceiver(this.downloadReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The static flag is true while this screen is paused and false while it is resumed or
		// after it is destroyed.
		FontManager.fontListLoaded = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		FontManager.fontListLoaded = false;
		// startDownload does not clear FontManager.downloading, so the extract step starts again
		// on each resume while the flag stays set.
		if (FontManager.downloading) {
			startDownload();
		}
	}

}
